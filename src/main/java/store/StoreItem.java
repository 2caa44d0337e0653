package store;

/**
 * An item of the store list.
 */
public final class StoreItem {
}
