/*
 * Unit tests for the comparison helpers in ComparisonsKt: multi-key ordering with compareBy,
 * null-first compareValues, and the vararg forms of maxOf and minOf.
 */
package app.comparison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.junit.Test;

public class ComparisonsTest {
    @Test
    public void compareByOrdersBySelectorsInTurnWithNullsFirst() {
        Function1<Object, Object> first = row -> ((String[]) row)[0];
        Function1<Object, Object> second = row -> ((String[]) row)[1];
        List<String[]> rows = new ArrayList<>(Arrays.asList(
                new String[]{"b", "1"}, new String[]{null, "2"}, new String[]{"b", null}, new String[]{"a", "3"}));
        // Rows sort by the first column, then the second, with null below any string: null/2
        // leads, a/3 follows, and the two b rows tie on the first key, so b/null comes before b/1.
        rows.sort(ComparisonsKt.compareBy(first, second));
        List<String> order = new ArrayList<>();
        for (String[] row : rows) {
            order.add(row[0] + "/" + row[1]);
        }
        assertEquals(Arrays.asList("null/2", "a/3", "b/null", "b/1"), order);
        // An empty set of selectors fails when the comparator is built, before any sort.
        assertThrows(IllegalArgumentException.class, () -> ComparisonsKt.compareBy());
    }

    @Test
    public void compareValuesPutsNullFirst() {
        assertEquals(0, ComparisonsKt.compareValues(null, null));
        assertTrue(ComparisonsKt.compareValues(null, "a") < 0);
        assertTrue(ComparisonsKt.compareValues("a", null) > 0);
        assertTrue(ComparisonsKt.compareValues("b", "a") > 0);
    }

    @Test
    public void maxOfAndMinOfTakeTheFirstValueAndTheRest() {
        assertEquals(3f, ComparisonsKt.maxOf(1f, 3f, 2f), 0f);
        assertEquals(-2f, ComparisonsKt.minOf(1f, -2f, 0f), 0f);
        // With only the first argument and an empty rest, each returns that argument.
        assertEquals(5f, ComparisonsKt.maxOf(5f), 0f);
        assertEquals(5f, ComparisonsKt.minOf(5f), 0f);
    }
}
