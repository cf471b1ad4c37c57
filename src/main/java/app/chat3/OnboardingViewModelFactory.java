/*
 * Supplies an OnboardingViewModel to a ViewModelProvider for any requested class, built from the
 * application context of the given context.
 */
package app.chat3;

import android.content.Context;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import kotlin.jvm.internal.Intrinsics;

public final class OnboardingViewModelFactory implements ViewModelProvider.Factory {
    public final Context context;

    public OnboardingViewModelFactory(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        this.context = ctx;
    }

    @Override
    public final <T extends ViewModel> T create(Class<T> modelClass) {
        // Passing the application context stops the view model from holding the original context,
        // which may be an Activity.
        Context appCtx = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(appCtx, "getApplicationContext(...)");
        //noinspection unchecked
        return (T) new OnboardingViewModel(appCtx);
    }
}
