/*
 * Holds one saved custom sound's name, file path and size, all fixed at construction; StoredSounds
 * keeps a list of them.
 */
package sound;

/**
 * A custom sound as saved in preferences.
 */
public final class StoredSound {
    private final String name;
    private final String path;
    private final int size;

    public StoredSound(String name, String path, int size) {
        this.name = name;
        this.path = path;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getSize() {
        return size;
    }
}
