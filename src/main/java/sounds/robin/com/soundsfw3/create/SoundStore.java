package sounds.robin.com.soundsfw3.create;

import android.content.Context;

import java.io.File;

/**
 * Holds the clip being made and the range of it to keep, as fractions from 0 to 1.
 */
public final class SoundStore {
    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static SoundStore instance;
    private File file;
    private double startTime;
    /**
     * Starts at 1.0 so that, before any setFile, the range covers the whole clip from 0 to 1.
     */
    private double endTime = 1.0;

    public static SoundStore getInstance(Context context) {
        if (instance == null) {
            instance = new SoundStore();
        }
        return instance;
    }

    public File getFile() {
        return file;
    }

    public double getStartTime() {
        return startTime;
    }

    public double getEndTime() {
        return endTime;
    }

    /**
     * Holds a new clip, whole.
     */
    public void setFile(File file) {
        this.file = file;
        // Each new clip starts whole, so a range chosen for the previous clip never carries over.
        setRange(0.0, 1.0);
    }

    /**
     * The values are stored as given. Keeping 0 <= start <= end <= 1 is up to callers.
     */
    public void setRange(double startTime, double endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
