/*
 * Builder for DetectorOptions, returned by its i method for operation 5; construction defers
 * entirely to ae_2.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.ae_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;

public final class OptionsBuilder extends ae_2 {
    public OptionsBuilder(fe_2 builder) {
        super(builder);
    }
}
