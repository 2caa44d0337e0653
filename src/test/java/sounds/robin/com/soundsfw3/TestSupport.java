package sounds.robin.com.soundsfw3;

import java.lang.reflect.Field;

/**
 * The app keeps process-wide singletons, which outlive one test's Application under Robolectric.
 * Tests call reset() after each test, so the next Application starts clean.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static void reset() throws ReflectiveOperationException {
        clear(com.squareup.picasso.Picasso.class, "singleton");
        clear(sounds.robin.com.soundsfw3.manager.SoundManager.class, "instance");
        clear(ads.AdManager.class, "instance");
        clear(util.MediaInfo.class, "instance");
        clear(sounds.robin.com.soundsfw3.create.SoundStore.class, "instance");
        // The count is a primitive long, so it is zeroed instead of set to null, which would throw
        // for a primitive field.
        Field count = frequency.AdCounter.class.getDeclaredField("count");
        count.setAccessible(true);
        count.setLong(null, 0);
    }

    private static void clear(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The receiver is null because only static fields are cleared.
        field.set(null, null);
    }
}
