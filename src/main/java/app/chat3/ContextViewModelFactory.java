package app.chat3;

import android.content.Context;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import kotlin.jvm.internal.Intrinsics;

public final class ContextViewModelFactory implements ViewModelProvider.Factory {
    public final Context context;

    public ContextViewModelFactory(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        this.context = ctx;
    }

    /**
     * Ignores modelClass and always builds a SendViewModel. It is given the application context,
     * so it keeps no activity alive.
     */
    @Override
    public final <T extends ViewModel> T create(Class<T> modelClass) {
        Context appCtx = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(appCtx, "getApplicationContext(...)");
        //noinspection unchecked
        return (T) new SendViewModel(appCtx);
    }
}
