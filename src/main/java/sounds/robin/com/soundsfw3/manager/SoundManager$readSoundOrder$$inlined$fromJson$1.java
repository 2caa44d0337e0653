package sounds.robin.com.soundsfw3.manager;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The stored sound order's type: a list of sound names.
 */
public final class SoundManager$readSoundOrder$$inlined$fromJson$1 extends TypeToken<List<String>> {
}
