package sound;

/**
 * A sound the user can play: built in, or imported by the user.
 */
public abstract class Sound {
    private final String name;

    protected Sound(String name) {
        this.name = name;
    }

    /**
     * Also gives the dialog title and, once encoded, the file name used for shares and ringtones.
     */
    public final String getName() {
        return name;
    }
}
