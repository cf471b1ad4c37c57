/*
 * Static forwarders over CollectionsKt for Java callers. Each method is that one library call,
 * except for the argument order of getOrNull, the ArrayList wrap in plus and the mask in
 * joinToString.
 */
package collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/** Kotlin collection extensions in the static form the Java callers use (kotlin.collections.CollectionsKt). */
public final class CollectionUtils2 {
    private CollectionUtils2() {
    }

    public static Object firstOrNull(List list) {
        return CollectionsKt.firstOrNull(list);
    }

    public static Object first(List list) {
        return CollectionsKt.first(list);
    }

    /**
     * The index comes first here, the reverse of Kotlin's receiver-first order; an index outside
     * the list gives null instead of throwing.
     */
    public static Object getOrNull(int index, List list) {
        return CollectionsKt.getOrNull(list, index);
    }

    public static List toList(Iterable items) {
        return CollectionsKt.toList(items);
    }

    public static Set copyOf(Iterable items) {
        return CollectionsKt.toSet(items);
    }

    public static Set toMutableSet(Iterable items) {
        return CollectionsKt.toMutableSet(items);
    }

    public static byte[] toByteArray(Collection<Byte> bytes) {
        return CollectionsKt.toByteArray(bytes);
    }

    /**
     * Copies the library's result into a new ArrayList, so the caller gets a mutable list holding
     * first's items followed by second's.
     */
    public static ArrayList plus(Iterable first, Iterable second) {
        return new ArrayList(CollectionsKt.plus(first, second));
    }

    public static List drop(Iterable items, int n) {
        return CollectionsKt.drop(items, n);
    }

    /** joinToString with Kotlin's default-argument mask: bit 0 separator, 1 prefix, 2 postfix, 5 transform. */
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix,
                                      CharSequence postfix, Function1 transform, int mask) {
        // Limit -1 and "..." are fixed, so nothing is truncated. For example, mask 33 uses ", "
        // and no transform but keeps the given prefix and postfix.
        return CollectionsKt.joinToString(items,
                (mask & 1) != 0 ? ", " : separator,
                (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix,
                -1, "...",
                (mask & 32) != 0 ? null : transform);
    }
}
