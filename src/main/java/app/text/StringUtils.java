/*
 * Forwards string operations from Java to kotlin.text and keeps no state. Some methods reorder
 * arguments so the count or prefix comes first, and some fix an argument for the caller:
 * case-sensitive matching in contains(char), replace and split, and '0' as the pad character. Only
 * isNullOrEmpty and ensurePrefix run their own tests.
 */
package app.text;

import java.util.List;
import kotlin.sequences.Sequence;
import kotlin.text.StringsKt;

/**
 * String helpers the Java code calls, each done by Kotlin's kotlin.text functions. Where callers pass
 * a trailing {@code defaults} int (the mask compiled Kotlin hands to a function with default
 * arguments), the arguments before it already hold the values, so the mask is not read.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isBlank(CharSequence s) {
        return StringsKt.isBlank(s);
    }

    /**
     * True only when some character is not whitespace: "" and "  " give false, while " a " gives
     * true.
     */
    public static boolean hasContent(CharSequence s) {
        return !StringsKt.isBlank(s);
    }

    /**
     * Tested here, so null is accepted; "  " has length 2 and so gives false.
     */
    public static boolean isNullOrEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static CharSequence trim(CharSequence s) {
        return StringsKt.trim(s);
    }

    /**
     * Strips any run of the given characters from the end: trimEnd("a//", '/') gives "a"; with no
     * characters given, nothing is removed.
     */
    public static String trimEnd(String s, char... chars) {
        return StringsKt.trimEnd(s, chars);
    }

    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(s, prefix, ignoreCase);
    }

    public static boolean startsWithIgnoreCase(String s, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(s, prefix, ignoreCase);
    }

    public static boolean startsWithPrefix(String s, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(s, prefix, ignoreCase);
    }

    public static boolean endsWith(String s, String suffix, boolean ignoreCase) {
        return StringsKt.endsWith(s, suffix, ignoreCase);
    }

    /**
     * Either argument may be null: two nulls compare equal, and one null never equals a string.
     */
    public static boolean equals(String a, String b, boolean ignoreCase) {
        return StringsKt.equals(a, b, ignoreCase);
    }

    public static boolean equalsIgnoreCase(String a, String b, boolean ignoreCase) {
        return StringsKt.equals(a, b, ignoreCase);
    }

    public static boolean textEquals(String a, String b, boolean ignoreCase) {
        return StringsKt.equals(a, b, ignoreCase);
    }

    public static boolean contains(CharSequence s, char c) {
        return StringsKt.contains(s, c, false);
    }

    public static boolean contains(CharSequence s, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(s, other, ignoreCase);
    }

    public static boolean containsIgnoreCase(CharSequence s, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(s, other, ignoreCase);
    }

    public static int indexOf(CharSequence s, char c, int startIndex, boolean ignoreCase, int defaults) {
        return StringsKt.indexOf(s, c, startIndex, ignoreCase);
    }

    public static int indexOf(CharSequence s, char c, int startIndex, int defaults) {
        return StringsKt.indexOf(s, c, startIndex, false);
    }

    /**
     * A limit of 0 means no cap; a positive limit n yields at most n pieces, with the rest left in
     * the last, so "a,b,c" split on ',' with limit 2 gives "a" and "b,c"; a negative limit throws
     * IllegalArgumentException.
     */
    public static List<String> split(CharSequence s, char[] delimiters, int limit, int defaults) {
        return StringsKt.split(s, delimiters, false, limit);
    }

    public static Sequence<String> lines(CharSequence s) {
        return StringsKt.lineSequence(s);
    }

    /** Drops [prefix] from the start of [s] where it stands there. */
    public static String removePrefix(String prefix, String s) {
        return StringsKt.removePrefix(s, prefix);
    }

    /** [s] without a leading [prefix]: the hex digits of a "0x" value. */
    public static String ensureHexPrefix(String prefix, String s) {
        return StringsKt.removePrefix(s, prefix);
    }

    /** [s] with [prefix] in front, added where it is missing. */
    public static String ensurePrefix(String prefix, String s) {
        // The check is case-sensitive: ("0x", "ff") gives "0xff", and ("0x", "0xff") comes back
        // unchanged.
        return StringsKt.startsWith(s, prefix, false) ? s : prefix + s;
    }

    /**
     * Pads with '0' on the left up to length: ("7", 3) gives "007"; a string already that long
     * comes back as is, and a negative length throws.
     */
    public static String padLeft(String s, int length) {
        return StringsKt.padStart(s, length, '0');
    }

    public static String replace(String s, String oldValue, String newValue) {
        return StringsKt.replace(s, oldValue, newValue, false);
    }

    public static String replaceChar(String s, char oldChar, char newChar) {
        return StringsKt.replace(s, oldChar, newChar, false);
    }

    public static String substringAfterLast(String s, char delimiter, String missing) {
        return StringsKt.substringAfterLast(s, delimiter, missing);
    }

    /**
     * A count past the end gives the whole string; a negative count throws
     * IllegalArgumentException.
     */
    public static String take(int n, String s) {
        return StringsKt.take(s, n);
    }

    public static String takeLast(int n, String s) {
        return StringsKt.takeLast(s, n);
    }

    /**
     * Throws IllegalArgumentException when limit is negative, the same rule split applies.
     */
    public static void requireNonNegativeLimit(int limit) {
        StringsKt.requireNonNegativeLimit(limit);
    }
}
