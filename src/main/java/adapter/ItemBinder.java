package adapter;

import recycler.ItemView;

/**
 * A row that is bound with its item alone.
 */
public interface ItemBinder extends ItemView<ListItem> {
    void bind(ListItem item);

    /**
     * Lets a row that ignores its position serve the adapter's two-argument bind.
     */
    @Override
    default void bind(ListItem item, int position) {
        bind(item);
    }
}
