package binding;

import recycler.ItemView;

/**
 * A row of the sounds grid.
 */
public interface BindableView extends ItemView<BindableItem> {
}
