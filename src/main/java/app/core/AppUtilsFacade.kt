package app.core

import android.content.Context
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModel

/** Shared app helpers as the screens call them: AppUtils.*. */
object AppUtils {
    // Strings longer than 10 characters shortened to their first 6 and last 4.
    @JvmStatic
    fun abbreviateMiddle(a: String): String = ScreenUtils.shortenAddress(a)

    @JvmStatic
    fun checkSelfPermission(context: Context, permission: String): Boolean =
        PermissionUtils.hasPermission(context, permission)

    // A view model of a class with a no-argument constructor.
    @JvmStatic
    fun <T : ViewModel> createViewModel(modelClass: Class<T>): T = modelClass.getDeclaredConstructor().newInstance()

    // Keeps the content clear of the system bars and the keyboard.
    @JvmStatic
    fun screenInsets(modifier: Modifier): Modifier = modifier.safeDrawingPadding()

    /** The paid-message prompt of the top-level screen (AppUtils.kt). */
    @androidx.compose.runtime.Composable
    @JvmStatic
    fun PendingPromptScreen() = app.core.PendingPromptScreen()
}
