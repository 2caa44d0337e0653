/*
 * Keeps the app's sound list: built-in sounds found by reflection on the raw resource class, and
 * user-imported custom sounds persisted as JSON in a private SharedPreferences file. A single
 * instance, made on the first Companion.getInstance call, loads the custom sounds once into an
 * in-memory list, and importSound and deleteSound change that list and then write it back in full.
 * Built-in sounds are rebuilt on every getBuiltInSounds call and sorted by a user order saved with
 * saveSoundOrder. Ties fall back to a name comparison that orders trailing numbers numerically.
 * The Companion encodes names for files and storage and decodes them for display.
 */
package sounds.robin.com.soundsfw3.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.ktx.FirebaseCrashlyticsKt;
import com.google.firebase.ktx.Firebase;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.text.StringsKt;

import kotlin.collections.CollectionsKt;

import sound.BuiltInSound;
import sound.CustomSound;
import sound.Sound;
import sound.StoredSound;
import sound.StoredSounds;

import sounds.robin.com.soundsfw3.R;

import json.JsonHelper;

import util.MediaInfo;

/**
 * Handles all kind of sound related features and modules
 */
public final class SoundManager {

    public static final Companion Companion = new Companion(null);
    public static final int LIMIT = 0x8;
    /**
     * Holds the single instance; it stays null until Companion.getInstance first runs.
     */
    private static SoundManager instance;

    /**
     * Create a new .mp3 file for the given sound with given name.
     * The sound will be trimmed to the given range.
     * The sound is added to sound manager.
     *
     * @param inputFile original input sound
     * @param name name of the sound
     * @param start result start as a fraction between 0-1
     * @param end result end as a fraction between 0-1
     * @return output mp3 file
     */
    @NonNull public final File importSound(@NonNull File inputFile, @NonNull String name, double start, double end) {
        try {
            // The file name is the encoded sound name, so two imports with the same name target
            // the same file path.
            File outputFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_MUSIC), Companion.encodeFileName(name) + ".mp3");
            Log.d("SoundManager", "Output file " + outputFile);
            com.googlecode.mp4parser.authoring.tracks.MP3TrackImpl decoder = new com.googlecode.mp4parser.authoring.tracks.MP3TrackImpl(new com.googlecode.mp4parser.FileDataSourceImpl(inputFile));

            // The fractions scale the MP3 sample count: with 1000 samples, start 0.25 and end 0.75
            // give 250.0 and 750.0, which the casts below truncate to samples 250 and 750.
            double batchLengthStart = decoder.getSamples().size() * start;
            double batchLengthEnd = decoder.getSamples().size() * end;

            com.googlecode.mp4parser.authoring.tracks.CroppedTrack trimmedSource = new com.googlecode.mp4parser.authoring.tracks.CroppedTrack(decoder, (long) batchLengthStart, (long) batchLengthEnd);
            com.googlecode.mp4parser.authoring.Movie pipeline = new com.googlecode.mp4parser.authoring.Movie();
            pipeline.addTrack(trimmedSource);
            com.coremedia.iso.boxes.Container outputWriter = new com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder().build(pipeline);
            FileChannel outputChannel = new FileOutputStream(outputFile).getChannel();
            outputWriter.writeContainer(outputChannel);
            outputChannel.close();
            trimmedSource.close();
            decoder.close();

            // The stored duration is whatever MediaInfo measures for the written file, narrowed to
            // int.
            CustomSound customSound = new CustomSound(name, outputFile, (int) MediaInfo.Companion.getInstance(context).lengthOf(outputFile));
            sounds.add(customSound);
            // Saving right after adding keeps SharedPreferences in step with the in-memory list.
            saveCustomSounds(sounds);

            return outputFile;
        } catch (Throwable thrown) {
            // rethrow itself throws the original Throwable unwrapped, checked or not; the throw
            // here only lets the compiler see that this branch never returns.
            throw rethrow(thrown);
        }
    }

    /**
     * Replaces the whole stored custom list: each entry must be a CustomSound and is saved as
     * encoded name, absolute path and duration. The list is wrapped in StoredSounds, turned into
     * JSON and written under customSoundsKey; apply writes to disk asynchronously.
     */
    private final void saveCustomSounds(List list) {
        List listToBeSaved = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) list, 10));

        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            CustomSound item = (CustomSound) iter.next();
            StoredSound storedItem = new StoredSound(Companion.encodeFileName(item.getName()), item.getFile().getAbsolutePath(), item.getDuration());
            listToBeSaved.add(storedItem);
        }
        JsonHelper helper = JsonHelper.Companion.getInstance();
        Intrinsics.checkNotNull(helper);
        String str = helper.toJson(new StoredSounds(listToBeSaved));
        // Mode 0 is Context.MODE_PRIVATE, and using the application context reaches the same
        // preferences file whichever Context was passed in.
        SharedPreferences prefs = this.context.getApplicationContext().getSharedPreferences(prefsName, 0);
        prefs.edit().putString(customSoundsKey, str).apply();
    }

    /**
     * Contains all the user imported sounds.
     */
    private final ArrayList sounds;

    private final Context context;

    /**
     * Name of the shared preferences file.
     */
    @NonNull private final String prefsName;

    /**
     * Preference key to store the custom sounds.
     */
    @NonNull private final String customSoundsKey;

    /**
     * Preference key to store the sound order.
     */
    @NonNull private final String soundOrderKey;

    /**
     * Rebuilds CustomSound objects from the JSON saved by saveCustomSounds. A missing key or a
     * null parse gives an empty list, names are decoded, and entries whose file no longer exists
     * are dropped from the result.
     */
    @NonNull private final List loadCustomSounds() {
        StoredSounds parsedSounds = null;

        SharedPreferences prefs = this.context.getApplicationContext().getSharedPreferences(prefsName, 0);
        String customSoundsStr = prefs.getString(customSoundsKey, null);
        if (customSoundsStr != null) {
            JsonHelper helper = JsonHelper.Companion.getInstance();
            Intrinsics.checkNotNull(helper);
            parsedSounds = (StoredSounds) helper.fromJson(customSoundsStr, StoredSounds.class);
        }
        if (parsedSounds != null) {
            List storedSounds = parsedSounds.getSounds();
            if (storedSounds != null) {
                ArrayList destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(storedSounds, 10));

                // map parsed sounds from StoredSound to CustomSound
                Iterator iter = storedSounds.iterator();
                while (iter.hasNext()) {
                    StoredSound item = (StoredSound) iter.next();
                    // Stored names are encoded, so decoding also capitalizes: a sound imported as
                    // "rain!" is stored as "rain_exclamation_" and comes back as "Rain!".
                    String name = SoundManager.Companion.decodeFileName(item.getName());
                    File file = new File(item.getPath());
                    // getSize returns the value that saveCustomSounds stored from getDuration.
                    CustomSound customSound = new CustomSound(name, file, item.getSize());
                    destination.add(customSound);
                }

                // filter out sounds whose file no longer exists
                ArrayList arr1Final = new ArrayList();
                Iterator existing = destination.iterator();
                while (existing.hasNext()) {
                    Object item = existing.next();
                    if (((CustomSound) item).getFile().exists()) {
                        arr1Final.add(item);
                    }
                }
                return arr1Final;
            }
        }

        return CollectionsKt.emptyList();
    }

    /**
     * Get built-in sound effects
     */
    @NonNull public final List getBuiltInSounds() {
        // The full reflection scan and both sorts run again on every call; nothing is cached.
        return this.loadAllSounds();
    }

    /**
     * Load all built-in sounds present in the application
     *
     * @return All built-in sound resources
     */
    private final List loadAllSounds() {
        // Every public field of R.raw is a candidate, but only names containing "___" count, and
        // each "___" is removed to form the key, so "rain___" becomes "rain".
        Field[] flds = R.raw.class.getFields();
        int len = flds.length;
        HashMap list = new HashMap();
        for (int start = 0; start < len; ++start) {
            String shortenedFileName = flds[start].getName();

            if (StringsKt.contains(shortenedFileName, "___", false)) {
                String trimmedName = StringsKt.replace(shortenedFileName, "___", "", false);

                // When two fields trim to the same key, the first one in getFields order wins, and
                // reflection does not specify that order.
                if (!list.containsKey(trimmedName)) {
                    try {
                        Field f = flds[start];
                        // For a static field getInt ignores its argument and returns the resource
                        // id; fields that cannot be read are skipped.
                        int id = f.getInt(f);
                        list.put(trimmedName, Integer.valueOf(id));
                    }
                    catch(IllegalAccessException exception) { /* noop */ }
                }
            }
        }

        List allColors = new ArrayList(list.size());

        Iterator iterator = list.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();

            String key = (String)entry.getKey();
            int value = ((Number)entry.getValue()).intValue();
            allColors.add(new BuiltInSound(Companion.decodeFileName(key), value, MediaInfo.Companion.getInstance(this.context).formatValue(value)));
        }


        final class NameComparator extends Lambda implements Function2 {
            @Override
            public Object invoke(Object o1, Object o2) {
                return compareNames((BuiltInSound) o1, (BuiltInSound) o2);
            }

            public final Integer compareNames(BuiltInSound builtInSound, BuiltInSound builtInSound2) {
                return SoundManager.compareWithManager(SoundManager.this, builtInSound.getName(), builtInSound2.getName());
            }

            NameComparator() {
                super(2);
            }
        }

        Function2 obj2 = new NameComparator();
		CollectionsKt.sortWith(allColors, (o1, o2) -> compareByName(obj2, o1, o2));


        // position of each sound in the stored order
        HashMap indexMap = new HashMap();
		// Maps each name in the saved order to its position: ["Rain","Birds"] gives Rain→0 and
		// Birds→1, and a name listed twice keeps its last position.
		int i = 0;
		Iterator it = this.readSoundOrder().iterator();
		while (it.hasNext()) {
			Object index = it.next();
			int next = i + 1;
			if (i < 0) {
				CollectionsKt.throwIndexOverflow();
			}
            indexMap.put((String) index, Integer.valueOf(i));
            i = next;
		}

        Function2 comparator = new SoundOrderComparator(indexMap, this);

        // Final order: names from the saved order come first by position, names absent from it
        // follow, and ties are broken by compareSoundNames.
        CollectionsKt.sortWith(allColors, (o1, o2) -> compareByOrder(comparator, o1, o2));

        return allColors;
    }


    /**
     * Adapts a Kotlin Function2 that returns a Number into the int a Comparator needs.
     */
    private static int compareByName(Function2 obj, Object a, Object b) {
        return ((Number)obj.invoke(a, b)).intValue();
    }

    private static int compareByOrder(Function2 obj, Object first, Object second) {
        return ((Number)obj.invoke(first, second)).intValue();
    }

    /**
     * Each name is split on single spaces, its last word is parsed as an int and the other words
     * are rejoined; if both last words are numbers and the leading words match, the numbers
     * decide. So "Bird 2" sorts before "Bird 10", though string order would put "Bird 10" first,
     * while "Bird" vs "Cat 1" falls back to case-sensitive compareTo.
     */
    private final int compareSoundNames(String gNameFirst, String gNameSecond) {
        // Extract the numerical part of the sound names, if it exists
        Integer mbSoundNameSecondNameNumericValue = null;
        Integer numericNameFirst = null;
        String firstExists = CollectionsKt.lastOrNull(StringsKt.split(gNameFirst, new String[]{" "}, false, 0));

        if (firstExists != null) {
            numericNameFirst = StringsKt.toIntOrNull(firstExists);
        }

        String gSpaceSecond = CollectionsKt.lastOrNull(StringsKt.split(gNameSecond, new String[]{" "}, false, 0));
        if (gSpaceSecond != null) {
            mbSoundNameSecondNameNumericValue = StringsKt.toIntOrNull(gSpaceSecond);
        }

        // A limit of -1 joins every word, and a one-word name gives an empty head, so "3" and "12"
        // compare as 3 < 12.
        String gSplitTailFirst = CollectionsKt.joinToString(CollectionsKt.dropLast(StringsKt.split(gNameFirst, new String[]{" "}, false, 0), 1), " ", "", "", -1, "...", null);
        String gSplitTailSecond = CollectionsKt.joinToString(CollectionsKt.dropLast(StringsKt.split(gNameSecond, new String[]{" "}, false, 0), 1), " ", "", "", -1, "...", null);
        boolean restSimilar = Intrinsics.areEqual(gSplitTailFirst, gSplitTailSecond);

        if (numericNameFirst != null && mbSoundNameSecondNameNumericValue != null && restSimilar) {
            // If both names carry a number and the remaining words match, compare numerically
            return Intrinsics.compare(numericNameFirst.intValue(), mbSoundNameSecondNameNumericValue.intValue());
        }

        // Otherwise, compare alphabetically
        return gNameFirst.compareTo(gNameSecond);
    }

    /* read sound order */
    @NonNull public final List readSoundOrder() {
        // Returns the saved name list from soundOrderKey, or an empty list when the key is
        // missing, JsonHelper has no instance, or parsing yields null.
        List names;
        SharedPreferences prefs = this.context.getApplicationContext().getSharedPreferences(prefsName, 0);
        String str = prefs.getString(soundOrderKey, null);
        if (str == null) {
            names = CollectionsKt.emptyList();
        } else {
            names = null;
            if (JsonHelper.Companion.getInstance() != null) {
                // The TypeToken gives Gson the element type List<String>; JsonHelper only decides
                // whether the parse runs.
                names = new GsonBuilder().create().fromJson(str, new TypeToken<List<String>>() {}.getType());
            }
            if (names == null) {
                names = CollectionsKt.emptyList();
            }
        }
        return names;
    }

    /**
     * Only a CustomSound has a file to delete. The sound is then removed from the list by equals,
     * and the list is saved again even when nothing was removed.
     */
    public final void deleteSound(@NonNull Sound sound) {
        CustomSound customSoundCast = sound instanceof CustomSound ? (CustomSound)sound : null;

        if (customSoundCast != null) {
            File file1 = customSoundCast.getFile();

            if (file1 != null) {
                file1.delete();
            }
        }

        this.sounds.remove(sound);
        saveCustomSounds(this.sounds);
    }

    /**
     * Returns the internal list itself, so changes made by the caller alter the manager's state
     * and are saved on the next import or delete.
     */
    public final List getCustomSounds() {
        return (List)this.sounds;
    }

    /* write sound order */
    public final void saveSoundOrder(@NonNull List sounds) {
        // Stores only names, in list order; readSoundOrder feeds these names to
        // SoundOrderComparator, so they must match what getName returns for built-in sounds.
        List namesCollection = sounds;

        Collection namesCollected = new ArrayList(CollectionsKt.collectionSizeOrDefault(namesCollection, 10));
        Iterator iter = namesCollection.iterator();
        while (iter.hasNext()) {
            Sound sound = (Sound) iter.next();
            namesCollected.add(sound.getName());
        }

        JsonHelper helper = JsonHelper.Companion.getInstance();
        String names = helper != null ? helper.toJson(namesCollected) : null;

        SharedPreferences prefs = this.context.getApplicationContext().getSharedPreferences(prefsName, 0);

        // If JsonHelper has no instance, null is written, which SharedPreferences treats as
        // removing the key, so readSoundOrder then returns an empty list.
        prefs.edit().putString(soundOrderKey, names).apply();
    }


    /**
     * Returns all sounds.
     * The resulting array contains first built-in sounds, followed by custom sounds.
     *
     * @return All sounds
     */
    @NonNull public final List getAllSounds() {
        // Returns a new list: built-in sounds sorted as in loadAllSounds, then custom sounds in
        // list order.
        return CollectionsKt.plus((Collection) this.getBuiltInSounds(), (Iterable) this.getCustomSounds());
    }

	/**
	 * Custom sounds are loaded from storage only here; after that the in-memory list is the
	 * source.
	 */
	private SoundManager(Context context) {
		this.context = context;
		this.sounds = new ArrayList();
		this.prefsName = "sounds_shared_pref";
		this.customSoundsKey = "custom_sounds";
		this.soundOrderKey = "sound_order";
		this.sounds.addAll(this.loadCustomSounds());
	}

    public static final SoundManager getInstance() {
        return instance;
    }

    /**
     * Static entry point so the comparators in this package can reach the private
     * compareSoundNames.
     */
    public static final int compareWithManager(SoundManager sa, String gNameFirst, String gNameSecond) {
        return sa.compareSoundNames(gNameFirst, gNameSecond);
    }

    public static final void setInstance(SoundManager sm) {
        instance = sm;
    }

    /**
     * The marker argument is ignored; this is the constructor that Companion.getInstance uses.
     */
    public SoundManager(Context context, DefaultConstructorMarker marker) {
        this(context);
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so any Throwable, checked ones included, leaves
        // unwrapped; the method never returns normally.
        throw (T) thrown;
    }

    public static final class Companion {
        private Companion () {
        }

        public Companion (DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The first Context passed creates the instance, which keeps it; later calls return that
         * instance and ignore their argument.
         */
        public final SoundManager getInstance(@NonNull Context context) {
            if (SoundManager.getInstance() == null) {
                SoundManager.setInstance(new SoundManager(context, null));
            }

			SoundManager instance = SoundManager.getInstance();
            Intrinsics.checkNotNull(instance);
            return instance;
        }

        /**
         * Reverses encodeFileName for display: it capitalizes the first character in the default
         * locale, turns each token back into its character, and only then turns the remaining
         * underscores into spaces, so "big_bang_exclamation_" becomes "Big bang!". An empty name
         * makes substring throw; the exception is recorded with Crashlytics and the input is
         * returned unchanged.
         */
        @NonNull
        public final String decodeFileName(@NonNull String filename) {
            String decodedStr;
            try {
                // capitalize
                String capedStr = filename.substring(0, 1);
                Locale locale = Locale.getDefault();
                String upperCase = capedStr.toUpperCase(locale);
                capedStr = filename.substring(1);
                decodedStr = upperCase + capedStr;

                // restore special characters, then replace _ with space
                decodedStr = StringsKt.replace(decodedStr, "_asterisk_", "*", false);
                decodedStr = StringsKt.replace(decodedStr, "_questionmark_", "?", false);
                decodedStr = StringsKt.replace(decodedStr, "_double_point_", ":", false);
                decodedStr = StringsKt.replace(decodedStr, "_exclamation_", "!", false);
                decodedStr = StringsKt.replace(decodedStr, "_tripple_points_", "...", false);
                decodedStr = StringsKt.replace(decodedStr, "_comma_", ",", false);
                decodedStr = StringsKt.replace(decodedStr, "_singlequote_", "'", false);
                decodedStr = StringsKt.replace(decodedStr, "_bracket_right_", ")", false);
                decodedStr = StringsKt.replace(decodedStr, "_bracket_left_", "(", false);
                decodedStr = StringsKt.replace(decodedStr, "_dash_", "-", false);
                decodedStr = StringsKt.replace(decodedStr, "_slash_", "/", false);
                // This runs last so that the underscores inside tokens like "_comma_" are consumed
                // by the replacements above first.
                decodedStr = StringsKt.replace(decodedStr, "_", " ", false);
            } catch (Exception exception) {
                FirebaseCrashlyticsKt.getCrashlytics(Firebase.INSTANCE).recordException(exception);
                decodedStr = filename;
            }
            return decodedStr;
        }

        /**
         * Encode file name
         */
        @NonNull
        public final String encodeFileName(@NonNull String filename) {
            // Spaces and existing underscores are kept as they are, so an underscore in a name
            // decodes as a space: "a_b" comes back as "A b".
            String join;
            join = StringsKt.replace(filename, "*", "_asterisk_", false);
            join = StringsKt.replace(join, "?", "_questionmark_", false);
            join = StringsKt.replace(join, ":", "_double_point_", false);
            join = StringsKt.replace(join, "!", "_exclamation_", false);
            join = StringsKt.replace(join, "...", "_tripple_points_", false);
            join = StringsKt.replace(join, ",", "_comma_", false);
            join = StringsKt.replace(join, "'", "_singlequote_", false);
            join = StringsKt.replace(join, ")", "_bracket_right_", false);
            join = StringsKt.replace(join, "(", "_bracket_left_", false);
            // replace dash
            join = StringsKt.replace(join, "-", "_dash_", false);
            join = StringsKt.replace(join, "/", "_slash_", false);
            return join;
        }
    }
}
