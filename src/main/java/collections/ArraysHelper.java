/*
 * Each method forwards to one ArraysKt call and returns a new array, list or string without
 * modifying its inputs.
 */
package collections;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

/** Kotlin array extensions in the static form the Java callers use (kotlin.collections.ArraysKt). */
public final class ArraysHelper {
    private ArraysHelper() {
    }

    /**
     * plus and concat make the same call: a new array holding first and then second, so [1,2] and
     * [3] give [1,2,3].
     */
    public static byte[] plus(byte[] first, byte[] second) {
        return ArraysKt.plus(first, second);
    }

    public static byte[] concat(byte[] first, byte[] second) {
        return ArraysKt.plus(first, second);
    }

    public static byte[] copyOfRange(byte[] bytes, int from, int to) {
        return ArraysKt.copyOfRange(bytes, from, to);
    }

    public static List filterNotNull(Object[] items) {
        return ArraysKt.filterNotNull(items);
    }

    /**
     * Limit -1 means no truncation, so "..." never appears and every byte is formatted with no
     * separator.
     */
    public static String toHexString(byte[] bytes, Function1 byteFormatter) {
        return ArraysKt.joinToString(bytes, "", "", "", -1, "...", byteFormatter);
    }
}
