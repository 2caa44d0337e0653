package util;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * List filtering for Java callers.
 */
public final class Filters {
    private Filters() {
    }

    /**
     * The items for which the predicate returns true, in order.
     */
    public static List select(List items, Function1 predicate) {
        // This is always a new list, even when every item passes or the input is empty. The input
        // is only read.
        List selected = new ArrayList();
        for (Object item : items) {
            // The unboxing cast throws if the predicate returns null or a non-Boolean.
            if ((Boolean) predicate.invoke(item)) {
                selected.add(item);
            }
        }
        return selected;
    }
}
