package binding;

import recycler.ItemModel;

/**
 * An item of the sounds grid.
 */
public interface BindableItem extends ItemModel {
}
