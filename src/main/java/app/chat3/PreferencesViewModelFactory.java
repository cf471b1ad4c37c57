/*
 * Supplies a PreferencesViewModel to a ViewModelProvider for any requested class, built from the
 * application context of the given context.
 */
package app.chat3;

import android.content.Context;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import kotlin.jvm.internal.Intrinsics;

public final class PreferencesViewModelFactory implements ViewModelProvider.Factory {
    public final Context context;

    public PreferencesViewModelFactory(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        this.context = ctx;
    }

    @Override
    public final <T extends ViewModel> T create(Class<T> modelClass) {
        // Callers must ask for PreferencesViewModel or a supertype. Otherwise the unchecked cast
        // fails only where the result is used.
        Context appCtx = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(appCtx, "getApplicationContext(...)");
        //noinspection unchecked
        return (T) new PreferencesViewModel(appCtx);
    }
}
