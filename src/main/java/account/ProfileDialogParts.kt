/*
 * Supplies the small composable lambdas and callbacks that the profile screen's compiled code
 * passes around: the top bar, dismiss guards, cancel buttons, shared text and icon singletons, and
 * restart blocks. Several of the dismiss pieces read a busy state, so a dialog cannot be closed
 * while its work runs. ProfileDialogs and DeleteDialogButtons choose what they render from a
 * private kind fixed at construction, and their only instances are the companion fields, so each
 * kind is built once and reused. Each restart class keeps one call's arguments and composes the
 * same ProfileScreenKt function again with them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package account

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import app.compose.invokeComposable
import com.bratenor.messenger.foss.R

// Pieces of the profile screen's top bar and dialogs, as ProfileScreenKt's composer code hands them on.

/** The profile's top bar with its back button; [kind] is the caller's slot and changes nothing. */
class BackButtonLambda(private val onBack: () -> Unit, private val kind: Int) : (Composer, Int) -> Unit {
    @OptIn(ExperimentalMaterial3Api::class)
    override fun invoke(composer: Composer, changed: Int) = invokeComposable(composer) {
        // The title and the back icon come from MessageDescriptors, each called with the current
        // composer and a changed mask of 0.
        TopAppBar(
            title = { MessageDescriptors.descriptorA(currentComposer, 0) },
            navigationIcon = { IconButton(onClick = onBack) { MessageDescriptors.descriptorB(currentComposer, 0) } },
        )
    }
}

/** Closes a dialog unless [busy] holds true. */
class DismissLambda(private val onDismiss: () -> Unit, private val busy: MutableState<Boolean>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        // A dismiss request made while busy is dropped, not deferred: nothing runs later when busy
        // turns false.
        if (!busy.value) onDismiss()
    }
}

/** Hides the dialog of [visible] unless [busy] holds true. */
class GuardedDismissLambda(private val busy: MutableState<Boolean>, private val visible: MutableState<Boolean>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        // This is the same guard as DismissLambda, but it writes the visibility state itself
        // instead of calling a callback.
        if (!busy.value) visible.value = false
    }
}

/** A cancel button that hides the dialog of [visible]; off while [busy]. */
class GuardedDismissButton(private val busy: MutableState<Boolean>, private val visible: MutableState<Boolean>, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = invokeComposable(composer) {
        // The guard is doubled: the button is disabled while busy, and its click handler checks
        // busy again, so a click that arrives just as busy turns true does nothing.
        TextButton(onClick = GuardedDismissLambda(busy, visible, kind), enabled = !busy.value) { MessageDescriptors.descriptorH(this, currentComposer, 0) }
    }
}

/** A cancel button that hides the dialog of [visible]. */
class DismissButtonLambda(private val visible: MutableState<Boolean>, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = invokeComposable(composer) {
        // There is no busy check here; this button hides the dialog whenever it is clicked.
        TextButton(onClick = { visible.value = false }) { MessageDescriptors.descriptorD(this, currentComposer, 0) }
    }
}

/** A cancel button running [onDismiss]; off while [busy]. */
class CancelButtonContent(private val onDismiss: () -> Unit, private val busy: MutableState<Boolean>, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = invokeComposable(composer) {
        // Only the enabled flag guards this button; a click calls onDismiss directly.
        TextButton(onClick = onDismiss, enabled = !busy.value) { MessageDescriptors.descriptorJ(this, currentComposer, 0) }
    }
}

/** Texts and icons of the profile screen's bars and dialogs; MessageDescriptors holds their composable lambdas. */
class ProfileDialogs private constructor(private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = invokeComposable(composer) {
        // Kinds 0 to 6 match the companion instances in order, and 6 or any other value falls to
        // the username field label.
        when (kind) {
            0 -> Text(stringResource(R.string.settings_profile))
            1 -> Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.common_back))
            2 -> Text(stringResource(R.string.logout))
            3 -> Text(stringResource(R.string.settings_logout_confirm))
            // The delete title is the only one drawn in the scheme's error colour.
            4 -> Text(stringResource(R.string.account_delete_row), color = MaterialTheme.colorScheme.error)
            5 -> Text(stringResource(R.string.profile_edit_name))
            else -> Text(stringResource(R.string.onboarding_username_label))
        }
    }

    companion object {
        @JvmField val profileTitleDialog = ProfileDialogs(0)
        @JvmField val backButtonDialog = ProfileDialogs(1)
        @JvmField val logoutTitleDialog = ProfileDialogs(2)
        @JvmField val logoutBodyDialog = ProfileDialogs(3)
        @JvmField val deleteTitleDialog = ProfileDialogs(4)
        @JvmField val usernameDialog = ProfileDialogs(5)
        @JvmField val usernameFieldDialog = ProfileDialogs(6)
    }
}

/** Labels of the profile dialogs' buttons. */
class DeleteDialogButtons private constructor(private val kind: Int) : (RowScope, Composer, Int) -> Unit {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) = invokeComposable(composer) {
        // Only kinds 0 and 2 have their own text; kinds 1, 3 and 4 all render the common cancel
        // label.
        when (kind) {
            0 -> Text(stringResource(R.string.logout), color = MaterialTheme.colorScheme.error)
            2 -> Text(stringResource(R.string.account_delete_row), color = MaterialTheme.colorScheme.error)
            else -> Text(stringResource(R.string.common_cancel))
        }
    }

    companion object {
        @JvmField val logoutButton = DeleteDialogButtons(0)
        @JvmField val cancelConfirmButton = DeleteDialogButtons(1)
        @JvmField val deleteConfirmButton = DeleteDialogButtons(2)
        /**
         * dismissButton and cancelButton are separate instances that show the same cancel text as
         * cancelConfirmButton.
         */
        @JvmField val dismissButton = DeleteDialogButtons(3)
        @JvmField val cancelButton = DeleteDialogButtons(4)
    }
}

// Restart blocks: each composes its function again with the arguments it was first called with.

class ProfileScreenRestart(
    private val onBack: () -> Unit, private val onLogout: () -> Unit, private val onAction: () -> Unit,
    private val changed: Int, private val defaults: Int,
) : (Composer, Int) -> Unit {
    /**
     * The stored changed mask gets bit 0 set and goes through updateChangedFlags, while defaults
     * is passed on as first given. For example, changed 6 becomes 7 before the update.
     */
    override fun invoke(composer: Composer, force: Int) =
        ProfileScreenKt.ProfileScreen(updateChangedFlags(changed or 1), defaults, composer, onBack, onLogout, onAction)
}

/**
 * This keeps UsernameDialog's three arguments and its changed mask; kind is stored but not passed
 * on.
 */
class StringCallbacksRestart(
    private val current: String, private val onDismiss: () -> Unit, private val onSaved: (String) -> Unit,
    private val changed: Int, private val kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) =
        ProfileScreenKt.UsernameDialog(current, onDismiss, onSaved, composer, updateChangedFlags(changed or 1))
}

/**
 * color is kept as a packed Long and defaults is kept too, so a row first composed without a
 * colour restarts the same way.
 */
class IconTextRowRestart(
    private val icon: ImageVector, private val label: String, private val color: Long, private val onClick: () -> Unit,
    private val changed: Int, private val defaults: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) =
        ProfileScreenKt.ProfileActionRow(icon, label, color, onClick, composer, updateChangedFlags(changed or 1), defaults)
}

/**
 * WalletQrCode takes the changed mask and the composer before the address, an argument order
 * different from the other restarts here.
 */
class StringArgRestart(private val address: String, private val changed: Int, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) =
        ProfileScreenKt.WalletQrCode(updateChangedFlags(changed or 1), composer, address)
}
