package app.text;

import kotlin.text.StringsKt;

/** Counted slices of a string (count first, as the callers pass it), by kotlin.text. */
public final class StringUtils2 {
    private StringUtils2() {
    }

    public static String take(int n, String s) {
        return StringsKt.take(s, n);
    }

    public static String prefix(int n, String s) {
        return StringsKt.take(s, n);
    }

    /** The first [n] characters of [s]: a short tag that tells one peer's track from another's. */
    public static String randomString(int n, String s) {
        return StringsKt.take(s, n);
    }

    public static String takeLast(int n, String s) {
        return StringsKt.takeLast(s, n);
    }

    public static String suffix(int n, String s) {
        return StringsKt.takeLast(s, n);
    }

    public static String drop(int n, String s) {
        return StringsKt.drop(s, n);
    }
}
