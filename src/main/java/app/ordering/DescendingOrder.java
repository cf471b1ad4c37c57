/*
 * Reverse natural-order comparator that calls b.compareTo(a), so compare(1, 2) is positive and 2
 * sorts before 1.
 */
package app.ordering;

import app.util3.CommonUtils;

import java.util.Comparator;

public final class DescendingOrder implements Comparator {
    public static final DescendingOrder DESCENDING = new DescendingOrder();

    public DescendingOrder() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Comparable comparable = (Comparable) obj;
        Comparable comparable2 = (Comparable) obj2;
        CommonUtils.checkParameterNotNull(comparable, "a");
        CommonUtils.checkParameterNotNull(comparable2, "b");
        return comparable2.compareTo(comparable);
    }

    @Override
    public final Comparator reversed() {
        // Reversing yields the shared ASCENDING instance, pairing the two singletons.
        return AscendingOrder.ASCENDING;
    }
}
