package util;

import java.util.Collections;
import java.util.List;

public final class ListUtils {
    private ListUtils() {
    }

    public static void swap(List list, int i, int j) {
        Collections.swap(list, i, j);
    }
}
