package sound;

import java.io.File;

/**
 * A sound the user made, stored in a file; duration in milliseconds.
 */
public final class CustomSound extends Sound {
    private final File file;
    private final int duration;

    /**
     * The file is played, shared and copied from where it already is.
     */
    public CustomSound(String name, File file, int duration) {
        super(name);
        this.file = file;
        this.duration = duration;
    }

    public File getFile() {
        return file;
    }

    public int getDuration() {
        return duration;
    }
}
