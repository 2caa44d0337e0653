/*
 * Robolectric tests of MainActivity's layouts per orientation, the ads and rating prompt that
 * depend on how often the app was launched, promo links and the two permission helpers. Launch
 * counts carry over from one launch to the next within a test, so launch builds the requested
 * number of activities in turn and tests check the last. tearDown resets the shared test state
 * after each test. Ads are observed through the log lines "banner requested" and "interstitial
 * shown" and through the banner view's visibility.
 */
package sounds.robin.com.soundsfw3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.robinvanrodeman.sheep.R;

import fragments.AboutFragment;
import fragments.SoundsFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Records each run of a permission listener, tagged with which listener ran.
     */
    private final List<Integer> listenerRuns = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches the app the given number of times and returns the last launch, resumed. */
    private static ActivityController<MainActivity> launch(int times, Intent intent) {
        // Each earlier launch is paused, stopped and destroyed before the next is built, so only
        // the last activity is alive; idling after setup lets posted startup work finish.
        ActivityController<MainActivity> controller = null;
        for (int i = 0; i < times; i++) {
            if (controller != null) {
                controller.pause().stop().destroy();
            }
            controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
            idle();
        }
        return controller;
    }

    private static boolean logged(String message) {
        // Matches whole log messages exactly, under any tag.
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals(message));
    }

    private static void selectAboutTab(MainActivity activity) {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        idle();
    }

    private static TextView snackbarText(Activity activity) {
        return activity.findViewById(com.google.android.material.R.id.snackbar_text);
    }

    /**
     * Sets this app's app-op mode for writing settings, which decides what the activity finds when
     * it checks whether it may change system settings.
     */
    private static void canWriteSettings(int mode) {
        AppOpsManager appOps = RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode(23 /* OP_WRITE_SETTINGS */, Process.myUid(), "com.robinvanrodeman.sheep", mode);
    }

    @Test
    public void startsWithTheSoundsAndAboutTabs() {
        MainActivity activity = launch(1, null).get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Sounds", tabs.getTabAt(0).getText());
        assertEquals("About", tabs.getTabAt(1).getText());
        selectAboutTab(activity);
        // Selecting the second tab moves the pager to page 1.
        assertEquals(1, ((ViewPager2) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsBothFragmentsSideBySideWithoutTheMoreSoundsButton() {
        MainActivity activity = launch(1, null).get();
        // The landscape layout has no tabs, and each fragment sits in its own holder.
        assertNull(activity.findViewById(R.id.tabs));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder_sounds) instanceof SoundsFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder_about) instanceof AboutFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.lin_more_sounds).getVisibility());
    }

    @Test
    public void rotatingRelaysTheSameActivity() {
        ActivityController<MainActivity> controller = launch(1, null);
        MainActivity activity = controller.get();
        RuntimeEnvironment.setQualifiers("land");
        // After the change the controller still holds the same activity, so the activity handles
        // the rotation itself instead of being recreated, yet its content now uses the landscape
        // layout.
        controller.configurationChange(activity.getResources().getConfiguration());
        idle();
        assertSame(activity, controller.get());
        assertNull(activity.findViewById(R.id.tabs));
        assertEquals(View.GONE, activity.findViewById(R.id.lin_more_sounds).getVisibility());
    }

    @Test
    public void afterRotationsTheNewLayoutHasItsTabsPagesBannerAndInterstitial() {
        // Two launches turn the ads on; the banner must stay visible through each layout swap, and
        // the final portrait layout must have its tabs, both pager pages, the sounds list and a
        // working interstitial.
        ActivityController<MainActivity> controller = launch(2, null);
        MainActivity activity = controller.get();
        for (String orientation : new String[]{"port", "land", "port"}) {
            RuntimeEnvironment.setQualifiers(orientation);
            controller.configurationChange(activity.getResources().getConfiguration());
            idle();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.banner).getVisibility());
        }
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        ViewPager2 pager = activity.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getItemCount());
        assertTrue(pager.findViewById(R.id.lst_sounds) != null);
        selectAboutTab(activity);
        assertTrue(logged("interstitial shown"));
    }

    @Test
    public void aboutSharesTheAppThroughAChooser() {
        MainActivity activity = launch(1, null).get();
        selectAboutTab(activity);
        activity.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Soundboard"));
    }

    @Test
    public void bannerAndInterstitialShowFromTheSecondLaunchOn() {
        MainActivity first = launch(1, null).get();
        // On the first launch the banner is hidden, and changing tabs shows no interstitial.
        assertEquals(View.GONE, first.findViewById(R.id.banner).getVisibility());
        selectAboutTab(first);
        assertFalse(logged("interstitial shown"));

        MainActivity second = launch(1, null).get();
        assertEquals(View.VISIBLE, second.findViewById(R.id.banner).getVisibility());
        assertTrue(logged("banner requested"));
        selectAboutTab(second);
        assertTrue(logged("interstitial shown"));
        ((TabLayout) second.findViewById(R.id.tabs)).getTabAt(0).select();
        idle();
        assertEquals(2, ShadowLog.getLogs().stream().filter(log -> log.msg.equals("interstitial shown")).count());
    }

    @Test
    public void theThirdLaunchAsksOnceForARatingAndOpensTheStorePageWhenTheReviewFlowFails() {
        MainActivity third = launch(3, null).get();
        // The third launch hides the banner and asks for a rating in a snackbar instead.
        assertEquals(View.GONE, third.findViewById(R.id.banner).getVisibility());
        assertEquals("Enjoying the app? Please rate it.", snackbarText(third).getText().toString());
        third.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        // The review flow runs through posted tasks and fails here; idling up to 50 times waits
        // for its fallback, which starts a view intent for the store page.
        for (int i = 0; i < 50 && shadowOf(third).peekNextStartedActivity() == null; i++) {
            idle();
        }
        Intent store = shadowOf(third).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.robinvanrodeman.sheep", store.getDataString());

        // The prompt appears only once: the fourth launch has no snackbar, and the banner is back.
        MainActivity fourth = launch(1, null).get();
        assertNull(snackbarText(fourth));
        assertEquals(View.VISIBLE, fourth.findViewById(R.id.banner).getVisibility());
    }

    @Test
    public void aPromoLinkOpensOnceAndItsExtraIsRemoved() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // A launch intent with this extra makes the activity open the URL in a view intent.
        intent.putExtra("app_promo_url", "https://example.org/promo");
        MainActivity activity = launch(1, intent).get();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/promo", opened.getDataString());
        // The extra is removed from the activity's intent, and no second activity is started.
        assertFalse(activity.getIntent().hasExtra("app_promo_url"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storagePermissionRunsTheListenerAtOnceAndAgainOnlyWhenAGrantComesBack() {
        MainActivity activity = launch(1, null).get();
        // In this environment the listener runs at once, without asking.
        activity.requestStoragePermissionOrRun((dialog, which) -> listenerRuns.add(1));
        assertEquals(1, listenerRuns.size());
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        // Request code 1 with a denial does not run the listener, and the same code with a grant
        // runs it again.
        activity.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(1, listenerRuns.size());
        activity.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(2, listenerRuns.size());
    }

    @Test
    public void settingsPermissionAsksAndRunsTheListenerOnlyWhenGranted() {
        MainActivity activity = launch(1, null).get();
        // With the app-op errored the activity cannot write settings, so it starts the system
        // screen for this package for a result and holds the listener back.
        canWriteSettings(AppOpsManager.MODE_ERRORED);
        activity.requestSettingsPermission((dialog, which) -> listenerRuns.add(1));
        assertTrue(listenerRuns.isEmpty());
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, ask.getAction());
        assertEquals("package:com.robinvanrodeman.sheep", ask.getDataString());
        // A canceled result while the permission is still denied runs nothing.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertTrue(listenerRuns.isEmpty());

        activity.requestSettingsPermission((dialog, which) -> listenerRuns.add(1));
        // Permission is granted before the result returns, and the listener runs even though the
        // result code is canceled, so the activity checks the permission itself rather than
        // relying on the result code.
        canWriteSettings(AppOpsManager.MODE_ALLOWED);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, listenerRuns.size());
        // With the permission already held, the next request runs its listener at once.
        activity.requestSettingsPermission((dialog, which) -> listenerRuns.add(2));
        assertEquals(List.of(1, 2), listenerRuns);
    }
}
