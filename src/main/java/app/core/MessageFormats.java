package app.core;

/** Message text of the position checks: only "%s" is replaced (see PreconditionUtils.format). */
public final class MessageFormats {
    private MessageFormats() {
    }

    public static String formatStrict(String template, Object... args) {
        return PreconditionUtils.format(template, args);
    }

    public static String formatLenient(String template, Object... args) {
        return PreconditionUtils.format(template, args);
    }
}
