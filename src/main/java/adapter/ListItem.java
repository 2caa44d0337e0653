package adapter;

import recycler.ItemModel;

/**
 * An item of the create screen's lists.
 */
public interface ListItem extends ItemModel {
}
