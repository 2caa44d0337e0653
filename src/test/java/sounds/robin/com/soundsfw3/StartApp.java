/*
 * Builds one Intent from the system properties, then creates MainActivity once per requested
 * launch, destroying the previous instance before building the next so only the last one is alive.
 * After the last launch it prints that instance's lifecycle state and visible view tree, drains
 * the queue of activities it started, and draws its decor view into a bitmap saved as a PNG. The
 * qualifiers and extras are set before the first launch, so every launch sees the same
 * configuration.
 */
package sounds.robin.com.soundsfw3;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, with Robolectric as its host: launches MainActivity through the manifest's
 * Application, prints the visible views and saves target/start.png. System properties:
 * start.landscape=true, start.promo=URL (the app_promo_url extra), start.launches=N (launch N times).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("start.landscape")) {
            // Set before any activity is built, so the first setup already inflates the landscape
            // resources.
            RuntimeEnvironment.setQualifiers("land");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (System.getProperty("start.promo") != null) {
            intent.putExtra("app_promo_url", System.getProperty("start.promo"));
        }
        // Stays null until the first launch, so start.launches must be at least 1, or
        // controller.get() below has no controller to read.
        ActivityController<MainActivity> controller = null;
        // Counts down from N, so N=3 runs the body three times with launch 3, 2, 1.
        for (int launch = Integer.getInteger("start.launches", 1); launch > 0; launch--) {
            if (controller != null) {
                // Tears down the earlier instance first so two MainActivity instances never run
                // side by side.
                controller.pause().stop().destroy();
            }
            // Each launch gets its own copy of the Intent, built with the same extras.
            controller = Robolectric.buildActivity(MainActivity.class, new Intent(intent)).setup();
            // Runs tasks posted during setup so the printed tree and the started-activity queue
            // include that queued work.
            shadowOf(Looper.getMainLooper()).idle();
        }
        MainActivity activity = controller.get();
        System.out.println(activity.getClass().getName() + " " + activity.getLifecycle().getCurrentState());
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // Each call removes one Intent from the queue, so the loop ends once it returns null.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + started);
        }
        // Uses the decor view's laid-out size; Bitmap.createBitmap rejects a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative path, resolved against the working directory, so the target directory must
        // already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Ids whose top byte is zero carry no package byte, as with View.generateViewId, so they
        // have no entry name to look up and print without a # suffix.
        String id = view.getId() != View.NO_ID && view.getId() >>> 24 != 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            // Each level down adds two spaces of indent.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
