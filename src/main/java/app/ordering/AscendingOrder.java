/*
 * Natural-order comparator: both arguments are cast to Comparable, checked under the names a and
 * b, and compared with a.compareTo(b).
 */
package app.ordering;

import app.util3.CommonUtils;

import java.util.Comparator;

public final class AscendingOrder implements Comparator {
    public static final AscendingOrder ASCENDING;

    static {
        ASCENDING = new AscendingOrder();
    }

    public AscendingOrder() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Comparable comparable = (Comparable) obj;
        Comparable comparable2 = (Comparable) obj2;
        CommonUtils.checkParameterNotNull(comparable, "a");
        CommonUtils.checkParameterNotNull(comparable2, "b");
        return comparable.compareTo(comparable2);
    }

    @Override
    public final Comparator reversed() {
        // Returns the shared descending instance rather than wrapping this one, so reversing twice
        // gives back ASCENDING.
        return DescendingOrder.DESCENDING;
    }
}
