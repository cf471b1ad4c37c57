/*
 * Builds a Row's measure policy from its arrangement and alignment, for callers that pass the
 * composer and changed flags explicitly.
 */
package k1;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

/** A Row's measure policy, as compiled Row calls build it. */
public final class z0_2 {
    private z0_2() {}

    /**
     * changed is handed on unchanged to rowMeasurePolicy together with the composer.
     */
    public static MeasurePolicy a(Arrangement.Horizontal arrangement, Alignment.Vertical alignment, Composer composer, int changed) {
        return RowKt.rowMeasurePolicy(arrangement, alignment, composer, changed);
    }
}
