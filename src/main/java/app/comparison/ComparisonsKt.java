/*
 * Public entry points that forward to the comparator builder, the null-aware comparison and the
 * float min/max helpers of the two parent classes.
 */
package app.comparison;

import kotlin.jvm.functions.Function1;

import java.util.Comparator;

public abstract class ComparisonsKt extends FloatComparisonsKt {
    public static Comparator compareBy(Function1... selectors) {
        return ComparatorsKt.compareBySelectors(selectors);
    }

    /**
     * Nulls order before any non-null value, as compareNullable decides.
     */
    public static int compareValues(Comparable a, Comparable b) {
        return ComparatorsKt.compareNullable(a, b);
    }

    public static float maxOf(float a, float... other) {
        return FloatComparisonsKt.maxOfFloats(a, other);
    }

    public static float minOf(float a, float... other) {
        return FloatComparisonsKt.minOfFloats(a, other);
    }
}
