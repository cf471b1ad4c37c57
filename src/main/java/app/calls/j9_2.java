/*
 * Calls Compose's stringResource with an explicit composer and zero changed flags: one method for
 * plain strings and one with format arguments.
 */
package app.calls;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.res.StringResources_androidKt;

/** Looks up a string resource from compiled Compose code. */
public final class j9_2 {
    /**
     * Only static methods; no instances.
     */
    private j9_2() {
    }

    public static String x(int id, Composer composer) {
        return StringResources_androidKt.stringResource(id, composer, 0);
    }

    public static String y(int id, Object[] formatArgs, Composer composer) {
        return StringResources_androidKt.stringResource(id, formatArgs, composer, 0);
    }
}
