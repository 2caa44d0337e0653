package util;

import java.util.List;

public final class ListUtils {
    private ListUtils() {
    }

    /**
     * Moves the item at from to to, as RecyclerView's notifyItemMoved does.
     */
    public static void move(List list, int from, int to) {
        // The remove runs first, so to indexes the shortened list. For example, moving 0 to 2 in
        // [a, b, c] gives [b, c, a].
        list.add(to, list.remove(from));
    }
}
