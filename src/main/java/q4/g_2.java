package q4;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.util.concurrent.Executor;

/** ContextCompat's calls under the names their callers use: a = checkSelfPermission, b = getMainExecutor. */
public final class g_2 {
    private g_2() {
    }

    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static Executor b(Context context) {
        return ContextCompat.getMainExecutor(context);
    }
}
