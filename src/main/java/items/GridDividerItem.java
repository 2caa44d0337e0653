package items;

import binding.BindableItem;

/**
 * A line between two sections of the sounds grid.
 */
public final class GridDividerItem implements BindableItem {
}
