/*
 * Builds a Column's measure policy from its arrangement and alignment, for callers that pass the
 * composer and changed flags explicitly.
 */
package k1;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

/** A Column's measure policy, as compiled Column calls build it. */
public final class x_2 {
    private x_2() {}

    /**
     * changed is handed on unchanged to columnMeasurePolicy together with the composer.
     */
    public static MeasurePolicy a(Arrangement.Vertical arrangement, Alignment.Horizontal alignment, Composer composer, int changed) {
        return ColumnKt.columnMeasurePolicy(arrangement, alignment, composer, changed);
    }
}
