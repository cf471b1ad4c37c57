/*
 * Builds a ChatViewModel for a ViewModelProvider whatever class is asked for, using the
 * application context rather than the context passed in.
 */
package app.chat3;

import android.content.Context;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import kotlin.jvm.internal.Intrinsics;

public final class ChatViewModelFactory implements ViewModelProvider.Factory {
    public final Context context;

    public ChatViewModelFactory(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        this.context = ctx;
    }

    @Override
    public final <T extends ViewModel> T create(Class<T> modelClass) {
        // The application context outlives activities, so the view model cannot keep a short-lived
        // context alive.
        Context appCtx = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(appCtx, "getApplicationContext(...)");
        //noinspection unchecked
        return (T) new ChatViewModel(appCtx);
    }
}
