/*
 * Carries a count, a nested ScanConfig and a bit field. i maps code minus one to a branch: code 3
 * gives an if__2 built from the default instance and an array holding ModeVerifier.INSTANCE, code
 * 4 a new instance, code 5 a MessageBuilder and code 6 the default.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;

public final class ImageMetadata extends fe_2 {
    private int bitField0;
    private int count;
    private ScanConfig info;
    private static final ImageMetadata DEFAULT_INSTANCE = new ImageMetadata();

    static {
        fe_2.d(ImageMetadata.class, DEFAULT_INSTANCE);
    }

    public ImageMetadata() {
    }

    @Override
    public final Object i(int method, fe_2 arg) {
        int i = method - 1;
        if (i == 0) {
            return (byte) 1;
        }
        if (i == 2) {
            Object[] objects = {"", "", ModeVerifier.INSTANCE, ""};
            ImageMetadata defaultInstance = ImageMetadata.DEFAULT_INSTANCE;
            return new if__2(defaultInstance, "", objects);
        }
        if (i == 3) {
            return new ImageMetadata();
        }
        if (i == 4) {
            return new MessageBuilder(DEFAULT_INSTANCE);
        }
        // Code 2, and every code outside 1 to 6, yields null.
        if (i != 5) {
            return null;
        }
        return DEFAULT_INSTANCE;
    }
}
