package ka;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;

/** Modifier steps of compiled layouts. */
public final class b_2 {
    private b_2() {}

    /** The modifier with its composed parts resolved for this composition. */
    public static Modifier o(Composer composer, Modifier modifier) {
        return ComposedModifierKt.materializeModifier(composer, modifier);
    }

    /** The modifier followed by [other]. */
    public static Modifier d(Modifier modifier, Modifier other) {
        return modifier.then(other);
    }
}
