package groups;

import androidx.compose.runtime.Composer;

/** Steps of hand-written composer code that keeps several remembered values in a row of replace groups. */
public final class GroupHelpers {
    private GroupHelpers() {
    }

    /** Closes the current replace group, opens the next one under [key] and reads its remembered value. */
    public static Object nextRemembered(Composer composer, boolean isNode, int key) {
        if (isNode) {
            composer.endNode();
        } else {
            composer.endReplaceGroup();
        }
        composer.startReplaceGroup(key);
        return composer.rememberedValue();
    }
}
