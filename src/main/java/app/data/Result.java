/*
 * Holds a count, a flag, four typed parts, a bitField of set bits and a value slot read according
 * to kindCase. Static setters write a part and set its bit, hasNote tests another bit, and the
 * boolean getters read value only when kindCase matches. Builders come from newBuilder, which
 * casts the k() result to ConfigBuilder.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;

public final class Result extends fe_2 {
    private static final Result DEFAULT_INSTANCE;
    private int bitField;
    private int count;
    private Header footer;
    private boolean flag;
    private ModelOptions header;
    private LanguageHint margin;
    private ImageMetadata shape;
    private Object value;
    private byte memo = 2;
    private int kindCase = 0;

    @Override
    public final Object i(int methodToInvoke, fe_2 arg) {
        int caseId = methodToInvoke - 1;
        if (caseId != 0) {
            if (caseId != 2) {
                if (caseId != 3) {
                    if (caseId != 4) {
                        if (caseId != 5) {
                            this.memo = arg == null ? (byte) 0 : (byte) 1;
                            return null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new ConfigBuilder(DEFAULT_INSTANCE);
                }
                return new Result();
            }
            Object[] objects = new Object[]{"", "", "", "", "", "", "", "", ""};
            Result defaultInstance = DEFAULT_INSTANCE;
            return new if__2(defaultInstance, "", objects);
        }
        return Byte.valueOf(this.memo);
    }

    /**
     * Throws ClassCastException if k() returns anything other than a ConfigBuilder; request 5 in
     * i() produces that type.
     */
    public static ConfigBuilder newBuilder() {
        Result defaultInstance = DEFAULT_INSTANCE;
        return (ConfigBuilder) defaultInstance.k();
    }

    public final int getCount() {
        return this.count;
    }

    /**
     * Stores header3 in the footer field and sets bit value 1; a null result throws
     * NullPointerException.
     */
    public static void setHeader(Result result, Header header3) {
        result.footer = header3;
        result.bitField |= 1;
    }

    /**
     * Stores modelOptions in the header field and sets bit value 8, e.g. bitField 1 becomes 9.
     */
    public static void setFooter(Result result, ModelOptions modelOptions) {
        result.header = modelOptions;
        result.bitField |= 8;
    }

    public final boolean isEnabled() {
        // Case 6 requires value to hold a non-null Boolean; any other kindCase, including the
        // starting 0, returns false.
        if (this.kindCase == 6) {
            return ((Boolean) this.value).booleanValue();
        }
        return false;
    }

    public final boolean isChecked() {
        // Same rule with case 5; a Result in case 6 reports false here even if value is true.
        if (this.kindCase == 5) {
            return ((Boolean) this.value).booleanValue();
        }
        return false;
    }

    /**
     * Tests bit value 32, which neither setter here sets.
     */
    public final boolean hasNote() {
        return (this.bitField & 32) != 0;
    }

    static {
        Result defaultInstance = new Result();
        DEFAULT_INSTANCE = defaultInstance;
        fe_2.d(Result.class, defaultInstance);
    }
}
