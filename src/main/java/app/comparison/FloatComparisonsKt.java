/*
 * Finds the largest or smallest of a first float and any further floats by folding Math.max or
 * Math.min over them.
 */
package app.comparison;

import kotlin.jvm.internal.Intrinsics;

abstract class FloatComparisonsKt extends ComparatorsKt {
    public static float maxOfFloats(float a, float... other) {
        Intrinsics.checkNotNullParameter(other, "other");
        // With no further values the first one is returned unchanged.
        float max = a;
        for (float f : other) {
            // Math.max yields NaN if either side is NaN, so one NaN makes the result NaN.
            max = Math.max(max, f);
        }
        return max;
    }

    public static float minOfFloats(float a, float... other) {
        Intrinsics.checkNotNullParameter(other, "other");
        float min = a;
        for (float f : other) {
            min = Math.min(min, f);
        }
        return min;
    }
}
