package sounds.robin.com.soundsfw3.utils;

import androidx.core.content.FileProvider;

/**
 * FileProvider subclass; inherits all behaviour from FileProvider.
 */
public final class ExternalFileProvider extends FileProvider {
    /**
     * The only Companion instance; the private constructor permits no others.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {}
    }
}
