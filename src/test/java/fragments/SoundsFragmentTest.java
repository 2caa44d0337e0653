/*
 * Robolectric tests of the sounds grid in MainActivity, covering list layout, playback, looping,
 * sharing, the ringtone action and deletion. setUp makes every fake MediaPlayer report a 1000 ms
 * sound and records each created player in players, in creation order. By position, the grid holds
 * the Sounds header at 0, three built-in sounds at 1 to 3, a divider at 4, the My sounds header at
 * 5 and My clip at 6, and the tests click rows by these positions.
 */
package fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.robinvanrodeman.sheep.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import items.GridDividerItem;
import items.GridHeaderItem;
import listitems.SoundListItem;
import recycler.ItemAdapter;
import sounds.robin.com.soundsfw3.MainActivity;
import sounds.robin.com.soundsfw3.TestSupport;
import sounds.robin.com.soundsfw3.create.CreateSoundActivity;
import sounds.robin.com.soundsfw3.manager.SoundManager;
import sounds.robin.com.soundsfw3.reorder.SoundReorderActivity;

/** The sounds grid inside MainActivity; the custom sound "My clip" is imported before the start. */
@RunWith(RobolectricTestRunner.class)
public class SoundsFragmentTest {
    private final List<MediaPlayer> players = new ArrayList<>();
    private SoundManager manager;
    private File mp3;
    private File custom;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // Durations come from this provider, not from the file; the 1000 ms length lets tests idle
        // past the end of a sound.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        mp3 = File.createTempFile("sound", ".mp3");
        Files.write(mp3.toPath(), raw(R.raw.___sound_2));
        manager = SoundManager.Companion.getInstance(RuntimeEnvironment.getApplication());
        // Imported before the activity starts, so the first load already shows My clip; the
        // returned file is the stored copy that the share, ringtone and delete tests compare
        // against or expect removed.
        custom = manager.importSound(mp3, "My clip", 0.0, 1.0);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs the tasks posted during setup before any view is looked up.
        idle(0);
        list = activity.findViewById(R.id.lst_sounds);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void listsSectionsInOrderAndReloadsOnReturn() throws Exception {
        assertEquals(List.of("Sounds", "Sound 1", "Sound 2", "Sound 10", "-", "My sounds", "My clip"), names());
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup();
        // Headers and the divider span 2, while a sound spans 1.
        assertEquals(List.of(2, 1, 2), List.of(spans.getSpanSize(0), spans.getSpanSize(1), spans.getSpanSize(4)));
        assertEquals(SoundReorderActivity.class.getName(), openedBy(row(0)));
        assertEquals(CreateSoundActivity.class.getName(), openedBy(row(5)));

        // Leaving and returning with the built-in order reversed and a second sound imported shows
        // that the list is rebuilt on return, not only when it is created.
        controller.pause().stop();
        List sounds = manager.getBuiltInSounds();
        manager.saveSoundOrder(List.of(sounds.get(2), sounds.get(1), sounds.get(0)));
        manager.importSound(mp3, "Other", 0.0, 1.0);
        controller.restart().resume();
        // subList(1, 8) skips the leading Sounds header.
        assertEquals(List.of("Sound 10", "Sound 2", "Sound 1", "-", "My sounds", "My clip", "Other"), names().subList(1, 8));
    }

    @Test
    public void tapPlaysOneAtATimeAndTapAgainStops() {
        row(1).performClick();
        assertTrue(players.get(0).isPlaying());
        assertEquals(R.drawable.pause, icon(1));
        // Half of the 1000 ms sound has passed, so the progress bar must have moved.
        idle(500);
        assertTrue(((ProgressBar) row(1).findViewById(R.id.prg_loading)).getProgress() > 0);

        // Tapping another sound releases the first player, leaving it in END, before the new one
        // plays.
        row(2).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertEquals(List.of(R.drawable.play_arrow, R.drawable.pause), List.of(icon(1), icon(2)));
        row(2).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());

        // A third player is made, and idling 1100 ms goes past its 1000 ms length, so completion
        // releases it and resets the icon.
        row(1).performClick();
        idle(1100);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(2)).getState());
        assertEquals(R.drawable.play_arrow, icon(1));
    }

    @Test
    public void loopButtonLoopsItemAndPlayer() {
        row(1).performClick();
        loop().performClick();
        assertTrue(loop().isActivated());
        // 2500 ms is more than two lengths of the sound, so it can still be playing only because
        // it loops.
        idle(2500);
        assertTrue(players.get(0).isPlaying());
        assertTrue(players.get(0).isLooping());

        loop().performClick();
        assertFalse(loop().isActivated());
        assertFalse(players.get(0).isLooping());
    }

    @Test
    public void shareSendsTheBytesThroughAContentUri() throws Exception {
        // A built-in sound shows its actions on long click, while the custom row's extra button
        // opens the same list; share is item 0 in both.
        row(1).performLongClick();
        assertArrayEquals(raw(R.raw.___sound_1), shared());
        row(6).findViewById(R.id.btn_extra).performClick();
        assertArrayEquals(Files.readAllBytes(custom.toPath()), shared());
    }

    @Test
    public void setAsRingtoneMakesTheSoundTheDefault() throws Exception {
        // The device's MediaStore tells RingtoneManager, which asks under the user's id, a row's type.
        ShadowContentResolver.registerProviderInternal("0@media", new FileProvider() {
            @Override
            public String getType(Uri uri) {
                return "audio/mpeg";
            }
        });
        Uri row = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1); // the first insert
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        resolver.registerOutputStream(row, written);

        // Action 1 sets the sound as ringtone: it inserts a MediaStore row under Ringtones, writes
        // the file's bytes into that row and makes it the default.
        row(6).performLongClick();
        choose(1);
        ContentValues values = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals("Ringtones", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertTrue(values.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        assertArrayEquals(Files.readAllBytes(custom.toPath()), written.toByteArray());
        assertEquals(row, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void deleteRemovesCustomSoundsOnly() {
        row(1).performLongClick();
        // A built-in sound gets two actions only, and Delete appears third for a custom sound.
        assertEquals(2, actions().getCount());
        row(6).performLongClick();
        assertEquals("Delete", actions().getItemAtPosition(2));
        choose(2);
        assertFalse(names().contains("My clip"));
        assertFalse(custom.exists());
    }

    private static byte[] raw(int id) throws Exception {
        return RuntimeEnvironment.getApplication().getResources().openRawResource(id).readAllBytes();
    }

    private List<String> names() {
        idle(0);
        List<String> names = new ArrayList<>();
        for (Object item : ((ItemAdapter) list.getAdapter()).getItems()) {
            // A header gives its title, the divider a dash, and any other item, taken as a sound,
            // its name.
            names.add(item instanceof GridHeaderItem ? ((GridHeaderItem) item).getTitle()
                    : item instanceof GridDividerItem ? "-" : ((SoundListItem) item).getSound().getName());
        }
        return names;
    }

    /**
     * RecyclerView binds only rows near the screen, so it scrolls and lays out first; otherwise
     * findViewHolderForAdapterPosition can return null.
     */
    private View row(int position) {
        list.scrollToPosition(position);
        idle(0);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private View loop() {
        return row(1).findViewById(R.id.btn_loop);
    }

    private int icon(int position) {
        return shadowOf(((ImageView) row(position).findViewById(R.id.img_play_state)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Clicks a header's secondary button and returns the class of the activity it started.
     */
    private String openedBy(View header) {
        header.findViewById(R.id.btn_secondary).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private ListView actions() {
        idle(0);
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    /**
     * Clicks the action at that index in the latest dialog, then runs the work it posted.
     */
    private void choose(int action) {
        actions().performItemClick(null, action, 0);
        idle(0);
    }

    /**
     * Picks share, checks the sound goes out as an audio/mpeg stream in a chooser through a
     * content URI, and returns the bytes read back through that URI.
     */
    private byte[] shared() throws Exception {
        choose(0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/mpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // Not closed: Robolectric closes a descriptor only with java.io opened to it.
        return activity.getContentResolver().openInputStream(uri).readAllBytes();
    }

    /**
     * Advances the main looper's clock by millis and runs every task due by then, so 0 runs only
     * what is already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
