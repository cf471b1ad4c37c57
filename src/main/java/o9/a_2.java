package o9;

import androidx.activity.compose.ActivityResultRegistryKt;
import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.saveable.SaveableStateHolder;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.compose.NavBackStackEntryProviderKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Navigation entry owners and activity results, as compiled code calls them. */
public final class a_2 {
    private a_2() {}

    /** Provides the entry's lifecycle, view model store and saved state to [content]. */
    public static void c(NavBackStackEntry entry, SaveableStateHolder holder, Function2 content, Composer composer, int changed) {
        NavBackStackEntryProviderKt.LocalOwnersProvider(entry, holder, content, composer, changed);
    }

    /** rememberLauncherForActivityResult(contract, onResult). */
    public static ManagedActivityResultLauncher m(ActivityResultContract contract, Function1 onResult, Composer composer) {
        return ActivityResultRegistryKt.rememberLauncherForActivityResult(contract, onResult, composer, 0);
    }
}
