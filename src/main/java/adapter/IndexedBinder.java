package adapter;

import recycler.ItemView;

/**
 * A row that is bound with its item and its position.
 */
public interface IndexedBinder extends ItemView<ListItem> {
}
