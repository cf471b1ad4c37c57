@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import app.theme.LocalPalette
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.intrinsics.startUndispatchedOrReturn

/** Pane layouts and the small helpers that the panes' compiled code calls as PaneComposables.*. */
object PaneComposables {
    // A lazy value for one thread: no lock is taken.
    @JvmStatic
    fun <T> unsafeLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

    // A result that is completed later, once.
    @JvmStatic
    fun <T> createPending(): CompletableDeferred<T> = CompletableDeferred()

    // Starts the block in the scope's coroutine without dispatch: its value, or
    // COROUTINE_SUSPENDED when it suspended.
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T, R> runInScope(coroutine: Any, receiver: R, block: suspend R.() -> T): Any? =
        (coroutine as ScopeCoroutine<T>).startUndispatchedOrReturn(receiver, block)

    /** A settings row's value or hint at its end, small and in the secondary text colour. */
    @Composable
    @JvmStatic
    fun HintText(text: String) = Text(text, color = LocalPalette.current.textSecondary, fontSize = 13.sp)

    /** The "›" at the end of a row that opens another screen. */
    @Composable
    @JvmStatic
    fun ChevronText() = Text("\u203A", color = LocalPalette.current.textSecondary, fontSize = 22.sp)

    /** The card that groups settings rows. */
    @Composable
    @JvmStatic
    fun SettingsCard(content: @Composable ColumnScope.() -> Unit) = app.common.SettingsCard(content)

    /** The thin line between settings rows. */
    @Composable
    @JvmStatic
    fun HorizontalDivider() = app.ui.SettingsDivider()

    /** A settings row's on/off switch. */
    @Composable
    @JvmStatic
    fun switchToggle(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?) = app.ui.SettingsSwitch(checked, onCheckedChange)
}

// The settings cards' row pieces under the names app.diagnostics.SettingsCardContent imports.
@Composable
fun ChevronText() = PaneComposables.ChevronText()

@Composable
fun HorizontalDivider() = PaneComposables.HorizontalDivider()

/** A settings row; one that opens something ends in a chevron. */
@Composable
fun SettingsItem(title: String, subtitle: String? = null, onClick: (() -> Unit)? = null) =
    app.common.SettingsItem(title, subtitle, onClick, if (onClick != null) ({ ChevronText() }) else null)
