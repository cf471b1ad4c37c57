/*
 * Defines a message with an enabled flag, a label and a tags list, reachable through
 * getDefaultInstance, which returns the one instance created when the class loads.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.hf_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.le_2;

public final class ImageInfo extends fe_2 {
    private static final ImageInfo DEFAULT_INSTANCE;
    private int bitField;
    private boolean enabled;
    private String label;
    private le_2 tags;

    static {
        ImageInfo imageInfo = new ImageInfo();
        DEFAULT_INSTANCE = imageInfo;
        fe_2.d(ImageInfo.class, imageInfo);
    }

    /**
     * Returns the same object on every call, the one operation 6 of i also returns.
     */
    public static ImageInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * tags and label get non-null starting values, with tags on the hf_2.d list every instance
     * shares.
     */
    public ImageInfo() {
        le_2 emptyList = hf_2.d;
        this.tags = emptyList;
        this.label = "";
    }

    @Override
    public final Object i(int operation, fe_2 message) {
        // operations are numbered from 1
        int op = operation - 1;
        if (op != 0) {
            if (op != 2) {
                if (op != 3) {
                    if (op == 4) {
                        // This builder is made from 14 and null instead of from DEFAULT_INSTANCE;
                        // ResultList does the same with 13.
                        return new MessageBuilder(14, null);
                    }
                    if (op != 5) {
                        return null;
                    }
                    return DEFAULT_INSTANCE;
                }
                return new ImageInfo();
            }
            return new if__2(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
        }
        return (byte) 1;
    }
}
