package app.comparison;

import cc.l_2;

import dc.n_2;

import java.util.Comparator;

abstract class ComparatorsKt {
    public static Comparator compareBySelectors(l_2... selectors) {
        n_2.e(selectors, "selectors");
        if (!(selectors.length > 0)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        return (a, b) -> compareWithSelectors(selectors, a, b);
    }

    private static final int compareWithSelectors(l_2[] selectors, Object a, Object b) {
        n_2.e(selectors, "$selectors");
        return compareSelectors(a, b, selectors);
    }

    public static int compareNullable(Comparable a, Comparable b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }

    private static final int compareSelectors(Object o1, Object o2, l_2[] selectors) {
        for (l_2 selector : selectors) {
            int i = ComparisonsKt.compareValues((Comparable) selector.b(o1), (Comparable) selector.b(o2));
            if (i != 0) {
                return i;
            }
        }
        return 0;
    }
}
