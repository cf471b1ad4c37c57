package app.text;

import kotlin.text.StringsKt;

/** Decimal parsing that answers null for text that is no number in range, by kotlin.text. */
public final class NumberParser {
    private NumberParser() {
    }

    public static Integer toIntOrNull(String s) {
        return StringsKt.toIntOrNull(s);
    }

    public static Integer parseIntOrNull(String s) {
        return StringsKt.toIntOrNull(s);
    }

    public static Integer parseInt(String s) {
        return StringsKt.toIntOrNull(s);
    }

    public static Long toLongOrNull(String s) {
        return StringsKt.toLongOrNull(s);
    }

    public static Long parseLongOrNull(String s) {
        return StringsKt.toLongOrNull(s);
    }

    public static Long parseLong(String s) {
        return StringsKt.toLongOrNull(s);
    }
}
