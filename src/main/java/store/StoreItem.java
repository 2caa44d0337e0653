package store;

import binding.BindableItem;

/**
 * An item of the store list.
 */
public final class StoreItem implements BindableItem {
}
