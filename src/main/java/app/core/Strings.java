package app.core;

/** Message text of the index checks: only "%s" is replaced (see PreconditionUtils.format). */
public final class Strings {
    private Strings() {
    }

    public static String format(String template, Object... args) {
        return PreconditionUtils.format(template, args);
    }
}
