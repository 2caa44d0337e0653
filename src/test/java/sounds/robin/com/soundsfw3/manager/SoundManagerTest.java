/*
 * Exercises the SoundManager singleton against the app's raw tones and files on the Robolectric
 * file system. manager() fetches the current instance on each call, and reloaded() drops it so the
 * next instance is built from what was persisted. The tests cover built-in ordering, imports
 * trimmed to a range, deletion, and the mapping between sound names and file names. tearDown
 * clears all singletons so each test starts from the default built-in order with no custom sounds.
 */
package sounds.robin.com.soundsfw3.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.coremedia.iso.IsoFile;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.tracks.MP3TrackImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import sound.CustomSound;
import sound.Sound;
import sounds.robin.com.soundsfw3.R;
import sounds.robin.com.soundsfw3.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    private SoundManager manager() {
        return SoundManager.Companion.getInstance(context);
    }

    private SoundManager reloaded() {
        // Clearing the instance makes getInstance build a new one from the saved order and the
        // files on disk.
        SoundManager.setInstance(null);
        return manager();
    }

    /** An MP3 clip made for the test: a copy of a built-in tone. */
    private File clip(int rawResId) throws Exception {
        // The import gets its own file in the cache directory instead of reading the raw resource
        // directly.
        File file = File.createTempFile("clip", ".mp3", context.getCacheDir());
        try (InputStream in = context.getResources().openRawResource(rawResId); OutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        }
        return file;
    }

    private static List<String> names(List sounds) {
        List<String> names = new ArrayList<>();
        for (Object sound : sounds) {
            names.add(((Sound) sound).getName());
        }
        return names;
    }

    @Test
    public void builtInSoundsComeInSavedOrderThenByNameWithNumbersAsNumbersThenCustomSounds() throws Exception {
        // Numbers compare as numbers, so 2 comes before 10 even though "Sound 10" sorts before
        // "Sound 2" as plain text.
        assertEquals(Arrays.asList("Sound 1", "Sound 2", "Sound 10"), names(manager().getBuiltInSounds()));
        // subList(2, 3) holds only Sound 10, so the saved order names a single sound.
        manager().saveSoundOrder(manager().getBuiltInSounds().subList(2, 3));
        assertEquals(Arrays.asList("Sound 10"), manager().readSoundOrder());
        manager().importSound(clip(R.raw.___sound_1), "mine", 0.0, 1.0);
        // Saved sounds come first, then the unsaved built-ins by name, then the custom ones.
        assertEquals(Arrays.asList("Sound 10", "Sound 1", "Sound 2", "mine"), names(manager().getAllSounds()));
    }

    @Test
    public void aSavedOrderThatNamesASoundTwiceKeepsItsLaterPlace() {
        List builtIns = manager().getBuiltInSounds();
        // Names Sound 2 twice; its later place, index 2, wins, so Sound 10 moves ahead of it and
        // the unnamed Sound 1 follows.
        manager().saveSoundOrder(Arrays.asList(builtIns.get(1), builtIns.get(2), builtIns.get(1)));
        assertEquals(Arrays.asList("Sound 10", "Sound 2", "Sound 1"), names(manager().getBuiltInSounds()));
    }

    @Test
    public void importTrimsToTheRangeAskedForAndSurvivesAReload() throws Exception {
        File input = clip(R.raw.___sound_10);
        int inputSamples = new MP3TrackImpl(new FileDataSourceImpl(input)).getSamples().size();
        File output = manager().importSound(input, "half clip", 0.25, 0.75);
        manager().importSound(clip(R.raw.___sound_2), "other", 0.0, 1.0);

        try (IsoFile written = new IsoFile(new FileDataSourceImpl(output))) {
            long samples = written.getMovieBox().getBoxes(com.coremedia.iso.boxes.SampleSizeBox.class, true).get(0).getSampleCount();
            // Expects floor(n × 0.75) − floor(n × 0.25) frames. For n = 100 that is 75 − 25 = 50.
            assertEquals((long) (inputSamples * 0.75) - (long) (inputSamples * 0.25), samples);
        }
        // Saved under the external Music directory with the given name plus .mp3.
        assertEquals(new File(context.getExternalFilesDir("Music"), "half clip.mp3"), output);
        List sounds = reloaded().getCustomSounds();
        // After a reload, names are read back from file names, so they come back capitalised.
        assertEquals(Arrays.asList("Half clip", "Other"), names(sounds));
        int half = ((CustomSound) sounds.get(0)).getDuration();
        int other = ((CustomSound) sounds.get(1)).getDuration();
        // Durations within 50 ms either way of 500 and 800.
        assertTrue("half " + half, half > 450 && half < 550);
        assertTrue("other " + other, other > 750 && other < 850);
    }

    @Test
    public void deleteRemovesTheFileAndTheEntryAndAReloadDropsSoundsWhoseFileIsGone() throws Exception {
        File first = manager().importSound(clip(R.raw.___sound_1), "first", 0.0, 1.0);
        File second = manager().importSound(clip(R.raw.___sound_2), "second", 0.0, 1.0);
        manager().deleteSound((Sound) manager().getCustomSounds().get(0));
        assertFalse(first.exists());
        assertEquals(Arrays.asList("second"), names(manager().getCustomSounds()));
        // The live instance keeps the name as given, while a reload decodes it from the file name.
        assertEquals(Arrays.asList("Second"), names(reloaded().getCustomSounds()));

        // Deleting the file behind the manager's back leaves the sound out of the next reload.
        assertTrue(second.delete());
        assertTrue(reloaded().getCustomSounds().isEmpty());
    }

    @Test
    public void fileNamesEncodeSpecialCharactersAndDecodeBackCapitalised() {
        SoundManager.Companion names = SoundManager.Companion;
        // Each special character becomes a word wrapped in underscores.
        assertEquals("wow_exclamation__bracket_left_1_bracket_right__dash_a_questionmark_", names.encodeFileName("wow!(1)-a?"));
        assertEquals("Wow!(1)-a?", names.decodeFileName(names.encodeFileName("wow!(1)-a?")));
        // Underscores decode to spaces, and the first letter is capitalised.
        assertEquals("My clip", names.decodeFileName("my_clip"));
        assertEquals("", names.decodeFileName(""));
        // The last log entry, written by one of the calls above, carries the Crashlytics tag.
        assertEquals("Crashlytics", ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1).tag);
    }
}
