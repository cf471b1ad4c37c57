package lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/** Composable lambdas for hand-written composer code. */
public final class ComposableLambdas {
    private ComposableLambdas() {
    }

    /** The remembered composable lambda of [block] under [key], typed as the caller's slot needs it. */
    @SuppressWarnings("unchecked")
    public static <T> T rememberLambda(Composer composer, int key, Object block) {
        return (T) ComposableLambdaKt.rememberComposableLambda(key, true, block, composer, 54);
    }
}
