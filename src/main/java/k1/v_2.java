/*
 * Runs one composable slot body chosen by kind, with first and second holding that kind's
 * arguments. For a row slot they are a scope and a three-argument lambda, for a dialog a
 * back-stack entry, and for any other destination an entry and an animated scope. Each call first
 * checks whether the composer may skip.
 */
package k1;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.compose.ComposeNavigator;
import androidx.navigation.compose.DialogNavigator;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Composable slot contents of compiled layouts, by kind: 10 runs a row slot with the RowScope,
 * 19 shows a dialog destination's content, 20 shows a composable destination's content in the
 * navigation host's animated scope.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class v_2 implements Function2<Composer, Integer, Unit> {
    // kind decides how invoke casts first and second, so the constructor's arguments must match
    // the kind.
    private final int kind;
    private final Object first;
    private final Object second;

    public v_2(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        // It skips only when the low two bits of changed are 2 and the composer allows skipping:
        // changed 2 gives 2 & 3 = 2 and skips, while changed 0 gives 0 and runs.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        switch (kind) {
            case 10:
                ((Function3) second).invoke(first, composer, 0);
                break;
            // For kind 19, second is the entry, and its destination must be a dialog destination,
            // else the cast throws.
            case 19: {
                NavBackStackEntry entry = (NavBackStackEntry) second;
                ((DialogNavigator.Destination) entry.getDestination()).getContent$navigation_compose_release()
                        .invoke(entry, composer, 0);
                break;
            }
            // Every kind other than 10 and 19 lands here, with first as the entry and second as
            // the AnimatedContentScope.
            default: {
                NavBackStackEntry entry = (NavBackStackEntry) first;
                ((ComposeNavigator.Destination) entry.getDestination()).getContent$navigation_compose_release()
                        .invoke((AnimatedContentScope) second, entry, composer, 0);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
