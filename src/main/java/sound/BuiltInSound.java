package sound;

/**
 * A sound shipped as a raw resource; duration in milliseconds.
 */
public final class BuiltInSound extends Sound {
    private final int rawResId;
    private final long duration;

    /**
     * rawResId names the raw resource that is played and copied for sharing and ringtones.
     */
    public BuiltInSound(String name, int rawResId, long duration) {
        super(name);
        this.rawResId = rawResId;
        this.duration = duration;
    }

    public int getRawResId() {
        return rawResId;
    }
}
