/*
 * Accepts an int only when it is 0 through 4; for example 4 passes, while 5 and -1 do not.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.he_2;

public final class SourceValidator implements he_2 {
    public static final SourceValidator INSTANCE = new SourceValidator();

    @Override
    public final boolean a(int value) {
        return value != 0 ? value != 1 ? value != 2 ? value != 3 ? value != 4 ? false : true : true : true : true : true;
    }
}
