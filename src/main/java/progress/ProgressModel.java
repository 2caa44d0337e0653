package progress;

import adapter.ListItem;

/**
 * One bar of a recording's histogram: its height in pixels, and whether it is outside the kept range.
 */
public final class ProgressModel implements ListItem {
    private final int height;
    /**
     * Mutable, so a change of range can grey bars out in place; the row shows this after a notify.
     */
    private boolean disabled;

    public ProgressModel(int height, boolean disabled) {
        this.height = height;
        this.disabled = disabled;
    }

    public int getHeight() {
        return height;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
