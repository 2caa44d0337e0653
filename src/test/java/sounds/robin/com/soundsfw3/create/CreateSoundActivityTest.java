/*
 * Drives CreateSoundActivity with a fake microphone that hands out the tone array and a fake
 * MediaPlayer that reports 1000 ms for any source. Every test first records through recordTone,
 * which fills tone, clicks record, waits until the fake source has handed out every sample, then
 * stops. The tone and played fields are shared between the test thread and the recording thread
 * that calls the source. Recording, playback and saving finish off the main thread, so waitUntil
 * polls while idling the main looper. tearDown destroys the activity and clears the app's
 * singletons for the next test.
 */
package sounds.robin.com.soundsfw3.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.RangeSlider;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.tracks.MP3TrackImpl;
import com.robinvanrodeman.sheep.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import progress.ProgressModel;
import recycler.ItemAdapter;
import sound.CustomSound;
import sounds.robin.com.soundsfw3.TestSupport;
import sounds.robin.com.soundsfw3.manager.SoundManager;

@RunWith(RobolectricTestRunner.class)
public class CreateSoundActivityTest {
    /** A 440 Hz tone, 16-bit mono at 32000 Hz, one second unless a test asks for more: 31 bars of 1024 samples a second. */
    private short[] tone = new short[32000];
    /**
     * Samples already handed to the recorder; starts at 0 in each test's fresh instance and only
     * grows.
     */
    private int played;
    private ActivityController<CreateSoundActivity> controller;
    private CreateSoundActivity activity;

    @Before
    public void setUp() {
        // Each read copies the next chunk of tone. For example, size 1024 with 31744 of 32000
        // already played gives 256, and once the tone is used up every read returns 0.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean isBlocking) {
                int count = Math.min(size, tone.length - played);
                System.arraycopy(tone, played, buffer, offset, count);
                played += count;
                return count;
            }
        });
        // Duration 1000 ms and no preparation delay for every data source.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Granted up front so recording starts without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        controller = Robolectric.buildActivity(CreateSoundActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        controller.pause().stop().destroy();
        TestSupport.reset();
    }

    @Test
    public void recordThenStopGivesMp3AndBarsForItsLengthWithLabelsOverTheirBars() throws Exception {
        // Replaced before recordTone, which fills whatever array tone holds at that moment.
        tone = new short[4 * 32000];
        recordTone();
        SoundStore store = SoundStore.getInstance(activity);
        MP3TrackImpl mp3 = new MP3TrackImpl(new FileDataSourceImpl(store.getFile()));
        // Converts the track duration from timescale units to ms and allows 100 ms either way
        // around 4000.
        assertEquals(4000, mp3.getDuration() * 1000 / mp3.getTrackMetaData().getTimescale(), 100);
        assertEquals(Arrays.asList(0.0, 1.0), Arrays.asList(store.getStartTime(), store.getEndTime()));
        // One bar per 1024 samples: 4 × 32000 = 128000 samples, and 128000 / 1024 = 125.
        assertEquals(125, bars().size());
        assertLabelsOverTheirBars();
        ((RecyclerView) activity.findViewById(R.id.lst_progress)).scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertLabelsOverTheirBars();
        RecyclerView timeline = activity.findViewById(R.id.lst_timeline);
        TextView second = timeline.getChildAt(2).findViewById(R.id.txt_timestamp);
        assertEquals("00:38", second.getText().toString());
    }

    /** Each shown label's left edge is within 1 px of the first of its 12 bars. */
    private void assertLabelsOverTheirBars() {
        RecyclerView timeline = activity.findViewById(R.id.lst_timeline);
        RecyclerView.LayoutManager list = ((RecyclerView) activity.findViewById(R.id.lst_progress)).getLayoutManager();
        int checked = 0;
        for (int i = 0; i < timeline.getChildCount(); i++) {
            View label = timeline.getChildAt(i);
            int position = timeline.getChildAdapterPosition(label);
            // The label at adapter position p sits over bar (p − 1) × 12, so p = 3 pairs with bar
            // 24. Position 0 has no bar, and bars not laid out come back null and are skipped.
            View bar = position > 0 ? list.findViewByPosition((position - 1) * 12) : null;
            if (bar != null) {
                int[] labelAt = new int[2];
                int[] barAt = new int[2];
                label.getLocationInWindow(labelAt);
                bar.getLocationInWindow(barAt);
                assertEquals("label " + position, barAt[0], labelAt[0], 1);
                checked++;
            }
        }
        // Needs at least two matched pairs, so the check cannot pass without comparing anything.
        assertTrue(checked > 1);
    }

    @Test
    public void rangeDisablesBarsOutsideIt() throws Exception {
        // The default one-second tone gives 31 bars, so the 0.25 to 0.75 range leaves bars 0–7 and
        // 23–30 disabled.
        recordTone();
        ((RangeSlider) activity.findViewById(R.id.range_slider)).setValues(0.25f, 0.75f);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < bars().size(); i++) {
            assertEquals("bar " + i, i < 8 || i > 22, bars().get(i).isDisabled());
        }
        RecyclerView list = activity.findViewById(R.id.lst_progress);
        SoundProgressListItemView first = (SoundProgressListItemView) list.getChildAt(0);
        // Bar 0 is outside the range, so its tint has to equal the disabled colour.
        assertEquals(first.getBgColorDisabled(), first.getProgressChild().getBackgroundTintList().getDefaultColor());
    }

    @Test
    public void playAndPauseFollowTheStateMachine() throws Exception {
        recordTone();
        click(R.id.btn_play);
        // Waiting on pause, the fourth button, signals that playback has started. While playing,
        // only stop, pause and reset are enabled.
        waitUntil(() -> buttons().get(3));
        assertEquals(Arrays.asList(false, true, false, true, true, false), buttons());
        click(R.id.btn_pause);
        // After pause, play is enabled again and save returns.
        waitUntil(() -> buttons().get(2));
        assertEquals(Arrays.asList(false, true, true, false, true, true), buttons());
    }

    @Test
    public void saveWithNameAddsTrimmedSoundAndBlankNameCannotSave() throws Exception {
        recordTone();
        ((RangeSlider) activity.findViewById(R.id.range_slider)).setValues(0.25f, 0.75f);
        click(R.id.btn_save);
        SaveSoundDialog dialog = (SaveSoundDialog) activity.getSupportFragmentManager().findFragmentByTag("save");
        dialog.getTxtInput().setText("  ");
        // A name of only spaces must leave save disabled and the loading spinner hidden.
        dialog.getTxtInput().onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(dialog.getBtnSave().isEnabled());
        assertEquals(View.GONE, dialog.getPrgLoading().getVisibility());
        dialog.getTxtInput().setText("Who's there?!");
        dialog.getBtnSave().performClick();
        // A second save request right after the click; the log count below shows that only one
        // output file gets written.
        dialog.getTxtInput().onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil(activity::isFinishing);
        // Gives a second write, if one had started, time to log before the count.
        Thread.sleep(300);
        assertEquals(1, ShadowLog.getLogs().stream().filter(log -> log.msg.startsWith("Output file")).count());
        CustomSound sound = (CustomSound) SoundManager.Companion.getInstance(activity).getCustomSounds().get(0);
        assertEquals("Who's there?!", sound.getName());
        assertEquals(SoundManager.Companion.encodeFileName("Who's there?!") + ".mp3", sound.getFile().getName());
        // Half of the one-second recording, with 60 ms allowed either way around 500.
        assertEquals(500, sound.getDuration(), 60);
    }

    @Test
    public void rotatingWhileSavingKeepsTheNewScreenOpenWithoutACrash() throws Exception {
        recordTone();
        click(R.id.btn_save);
        SaveSoundDialog dialog = (SaveSoundDialog) activity.getSupportFragmentManager().findFragmentByTag("save");
        dialog.getTxtInput().setText("Knock");
        List<Throwable> crashes = new ArrayList<>();
        // Records crashes from any thread, since the save finishes in the background; the handler
        // is cleared again before the assertions.
        Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
        dialog.getBtnSave().performClick();
        // Recreates the activity during the save, as a rotation does, and switches to the new
        // instance.
        activity = controller.recreate().get();
        // Waits on SoundManager rather than the screen, since the save was started by the old
        // instance.
        waitUntil(() -> !SoundManager.Companion.getInstance(activity).getCustomSounds().isEmpty());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(Collections.emptyList(), crashes);
        assertFalse(activity.isFinishing());
    }

    private void recordTone() throws InterruptedException {
        for (int i = 0; i < tone.length; i++) {
            // A 440 Hz sine with a peak of 16000. At i = 0 the value is 0.
            tone[i] = (short) (16000 * Math.sin(2 * Math.PI * 440 * i / 32000));
        }
        click(R.id.btn_record);
        // Stops only after the fake source has handed out every sample, so the recording holds the
        // whole tone.
        waitUntil(() -> played == tone.length);
        click(R.id.btn_stop);
        // Play becoming enabled marks the stopped state.
        waitUntil(() -> buttons().get(2));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click posted to the main thread before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<ProgressModel> bars() {
        return ((ItemAdapter) ((RecyclerView) activity.findViewById(R.id.lst_progress)).getAdapter()).getItems();
    }

    /** Enabled: record, stop, play, pause, reset, save. */
    private List<Boolean> buttons() {
        return Arrays.stream(new int[] {R.id.btn_record, R.id.btn_stop, R.id.btn_play, R.id.btn_pause, R.id.btn_reset, R.id.btn_save})
                .mapToObj(id -> activity.findViewById(id).isEnabled()).collect(Collectors.toList());
    }

    /**
     * Polls every 5 ms for up to 5 s, idling the main looper on each pass so results posted by
     * background work can land. On timeout it fails with "timed out". StateMachineControllerTest
     * reuses it.
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
