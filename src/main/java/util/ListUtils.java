package util;

import java.util.List;

public final class ListUtils {
    private ListUtils() {
    }

    /**
     * Moves the item at i to j, as RecyclerView's notifyItemMoved does; for neighbours it is a swap.
     */
    public static void swap(List list, int i, int j) {
        list.add(j, list.remove(i));
    }
}
