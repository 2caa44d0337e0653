/*
 * Builds comparators that order objects by a sequence of selector functions, comparing the
 * selected values key by key with nulls first.
 */
package app.comparison;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;

abstract class ComparatorsKt {
    public static Comparator compareBySelectors(Function1... selectors) {
        Intrinsics.checkNotNullParameter(selectors, "selectors");
        // With no selectors every pair would compare equal, so an empty array is refused.
        if (!(selectors.length > 0)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        return (a, b) -> compareWithSelectors(selectors, a, b);
    }

    private static final int compareWithSelectors(Function1[] selectors, Object a, Object b) {
        Intrinsics.checkNotNullParameter(selectors, "$selectors");
        return compareSelectors(a, b, selectors);
    }

    public static int compareNullable(Comparable a, Comparable b) {
        // The same reference, including two nulls, gives 0; a lone null sorts first, so (null, 5)
        // gives -1.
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

    private static final int compareSelectors(Object o1, Object o2, Function1[] selectors) {
        for (Function1 selector : selectors) {
            // The first selector whose values differ decides the order; later selectors only break
            // ties.
            int i = ComparisonsKt.compareValues((Comparable) selector.invoke(o1), (Comparable) selector.invoke(o2));
            if (i != 0) {
                return i;
            }
        }
        return 0;
    }
}
