package app.util3;

/** Short names for two of CommonUtils' checks, as some Java classes call them. */
public final class e_2 {
    private e_2() {
    }

    /** Throws a NullPointerException naming [paramName] when [value] is null. */
    public static void k(Object value, String paramName) {
        CommonUtils.checkParameterNotNull(value, paramName);
    }

    /** Null-safe equality. */
    public static boolean f(Object a, Object b) {
        return CommonUtils.areEqual(a, b);
    }
}
