package progress;

import adapter.ListItem;

/**
 * A time label above the histogram, with its width in pixels.
 */
public final class TimelineItem implements ListItem {
    private final int index;
    private final String text;
    private final int width;

    /**
     * width is in pixels and is used by the row as given.
     */
    public TimelineItem(int index, String text, int width) {
        this.index = index;
        this.text = text;
        this.width = width;
    }

    public String getText() {
        return text;
    }

    public int getWidth() {
        return width;
    }
}
