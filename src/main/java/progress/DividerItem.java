package progress;

import adapter.ListItem;

/**
 * The mark at the start of the timeline; count is the number of labels after it.
 */
public final class DividerItem implements ListItem {
    private final int count;

    public DividerItem(int count) {
        this.count = count;
    }
}
