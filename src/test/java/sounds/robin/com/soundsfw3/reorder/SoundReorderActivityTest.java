/*
 * Tests the reorder screen, which each test builds in its field initializers. Moves call
 * ReorderItemTouchCallback.onMove directly instead of replaying a drag. Each move is checked
 * twice: against the names the list shows and against the order SoundManager has saved. The saved
 * order is shared through the SoundManager singleton, so a MainActivity built later shows it too.
 * tearDown clears the singletons so the next test starts from name order.
 */
package sounds.robin.com.soundsfw3.reorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.robinvanrodeman.sheep.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sounds.robin.com.soundsfw3.MainActivity;
import sounds.robin.com.soundsfw3.TestSupport;
import sounds.robin.com.soundsfw3.manager.SoundManager;

@RunWith(RobolectricTestRunner.class)
public class SoundReorderActivityTest {
    /**
     * JUnit builds a new test object per test, so each test gets a fresh activity.
     */
    private final SoundReorderActivity activity = Robolectric.buildActivity(SoundReorderActivity.class).setup().get();
    private final RecyclerView list = activity.findViewById(R.id.lst_sounds);

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    private List<String> shownNames(RecyclerView recyclerView) {
        // Runs pending adapter updates first so the rows read match the latest move.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            TextView name = recyclerView.getChildAt(i).findViewById(R.id.txt_name);
            // Children without a txt_name view are left out of the names.
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private void move(int from, int to) {
        // Both positions need laid-out view holders, since findViewHolderForAdapterPosition gives
        // null for rows that are not laid out.
        new ReorderItemTouchCallback(activity).onMove(list, list.findViewHolderForAdapterPosition(from),
                list.findViewHolderForAdapterPosition(to));
    }

    @Test
    public void movingTheThirdSoundToTheTopSavesTheOrderThatTheSoundsListShows() {
        assertEquals(Arrays.asList("Sound 1", "Sound 2", "Sound 10"), shownNames(list));
        View handle = list.getChildAt(2).findViewById(R.id.img_drag_handle);
        long now = SystemClock.uptimeMillis();
        // A press on the drag handle at (1, 1) starts a drag, which dims the row to alpha 0.5.
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(0.5f, list.getChildAt(2).getAlpha(), 0f);

        // Moves in adjacent steps, 2 to 1 then 1 to 0, the way a drag passes each row.
        move(2, 1);
        move(1, 0);
        assertEquals(Arrays.asList("Sound 10", "Sound 1", "Sound 2"), shownNames(list));
        assertEquals(Arrays.asList("Sound 10", "Sound 1", "Sound 2"), SoundManager.Companion.getInstance(activity).readSoundOrder());

        // A new MainActivity reads the same saved order through the SoundManager singleton.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList("Sound 10", "Sound 1", "Sound 2"), shownNames(main.findViewById(R.id.lst_sounds)));
    }

    @Test
    public void aMoveTwoRowsDownSavesTheOrderShown() {
        // One jump across two rows, unlike the adjacent steps in the first test.
        move(0, 2);
        assertEquals(Arrays.asList("Sound 2", "Sound 10", "Sound 1"), shownNames(list));
        assertEquals(shownNames(list), SoundManager.Companion.getInstance(activity).readSoundOrder());
    }

    @Test
    public void resetPutsBackAndSavesNameOrder() {
        move(0, 1);
        assertEquals(Arrays.asList("Sound 2", "Sound 1", "Sound 10"), shownNames(list));
        // Reset goes back to name order with numbers compared as numbers, and saves that order
        // too.
        activity.findViewById(R.id.btn_reset).performClick();
        assertEquals(Arrays.asList("Sound 1", "Sound 2", "Sound 10"), shownNames(list));
        assertEquals(Arrays.asList("Sound 1", "Sound 2", "Sound 10"), SoundManager.Companion.getInstance(activity).readSoundOrder());
    }

    @Test
    public void theBackArrowClosesTheScreen() {
        MaterialToolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Clicks every ImageButton child of the toolbar, which includes the navigation arrow.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}
