package sound;

import java.util.List;

/**
 * The saved list of custom sounds.
 */
public final class StoredSounds {
    private final List<StoredSound> sounds;

    /**
     * Wraps the list so the whole set is saved as one JSON object.
     */
    public StoredSounds(List<StoredSound> sounds) {
        this.sounds = sounds;
    }

    public List<StoredSound> getSounds() {
        return sounds;
    }
}
