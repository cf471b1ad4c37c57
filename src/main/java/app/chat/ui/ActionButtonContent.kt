/*
 * Supplies ready-made button labels: every companion value is a field-less object whose composable
 * render emits one Text, usually from a string resource, sometimes with a color from
 * app.ui.buttons, a bold weight or a small typography style. A caller picks a value and invokes
 * render inside a composable row. The values are separate objects, so several that show the same
 * string can be changed one at a time without touching the rest.
 */
package app.chat.ui

import android.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.bratenor.messenger.foss.R as AppR

/**
 * The implementations below hold no fields, so one shared instance can label any number of
 * buttons.
 */
interface ActionButtonContent {

    /**
     * Has to run during composition because labels are read with stringResource; scope is the
     * RowScope of the row the label sits in.
     */
    @Composable
    fun render(scope: RowScope)

    /**
     * Each value is built once, when the companion is first used, and every access returns that
     * same instance.
     */
    companion object {

        /* ---- Generic buttons ---- */

        val CancelButton = object : ActionButtonContent {
            // Shows the platform cancel string through the bare R import, unlike
            // CancelDialogButton, CancelTertiaryButton and CancelKeyChangeButton, which read the
            // app's cancel resource.
            @Composable
            override fun render(scope: RowScope) {
                Text(text = stringResource(R.string.cancel))
            }
        }

        val CloseButton = object : ActionButtonContent {
            // Same output as DialogCloseButton and GenericCloseButton; with no color argument,
            // Text takes the color from its style or, failing that, the local content color.
            @Composable
            override fun render(scope: RowScope) {
                Text(text = stringResource(AppR.string.common_close))
            }
        }

        val OkButton = object : ActionButtonContent {
            // The color call runs on each composition of render, so the label follows whatever
            // textColorPrimary returns at that moment rather than a stored value.
            @Composable
            override fun render(scope: RowScope) {
                Text(
                    text = stringResource(AppR.string.common_ok),
                    color = app.ui.buttons.textColorPrimary(),
                )
            }
        }

        /* ---- Emergency send ---- */

        val EmergencySendButton = object : ActionButtonContent {
            // The only label here set in bold.
            @Composable
            override fun render(scope: RowScope) {
                Text(
                    text = stringResource(AppR.string.emergency_send),
                    color = app.ui.buttons.textColorPrimary(),
                    fontWeight = FontWeight.Bold,
                )
            }
        }

        /* ---- Bot and helper search ---- */

        val OpenLinkButton = object : ActionButtonContent {
            @Composable
            override fun render(scope: RowScope) {
                Text(text = stringResource(AppR.string.bot_open_link_open))
            }
        }

        val NotNowButton = object : ActionButtonContent {
            // Secondary color, while SearchGoButton in the same group uses the primary color, so
            // the two differ when drawn side by side.
            @Composable
            override fun render(scope: RowScope) {
                Text(
                    text = stringResource(AppR.string.helper_search_not_now),
                    color = app.ui.buttons.textColorSecondary(),
                )
            }
        }

        val SearchGoButton = object : ActionButtonContent {
            @Composable
            override fun render(scope: RowScope) {
                Text(
                    text = stringResource(AppR.string.helper_search_go),
                    color = app.ui.buttons.textColorPrimary(),
                )
            }
        }

        /* ---- Moderation ---- */

        val ModerationCancelButton = object : ActionButtonContent {
            @Composable
            override fun render(scope: RowScope) {
                Text(text = stringResource(AppR.string.moderation_cancel))
            }
        }

        val BlockButton = object : ActionButtonContent {
            // Primary color, whereas ModerationCancelButton leaves the color to Text's default.
            @Composable
            override fun render(scope: RowScope) {
                Text(
                    text = stringResource(AppR.string.moderation_block),
                    color = app.ui.buttons.textColorPrimary(),
                )
            }
        }

        /* ---- Paid messages ---- */

        val PaidTurnOffButton = object : ActionButtonContent {
            @Composable
            override fun render(scope: RowScope) {
                Text(text = stringResource(AppR.string.paid_msg_turn_off))
            }
        }

        val PaidConfirmButton = object : ActionButtonContent {
            // Default color, the same treatment as PaidTurnOffButton.
            @Composable
            override fun render(scope: RowScope) {
                Text(text = stringResource(AppR.string.paid_confirm_yes))
            }
        }

        /* ---- Close / cancel ---- */

        val CloseIconButton = object : ActionButtonContent {
            // A fixed literal rather than a string resource, so it does not follow the app's
            // locale or translations.
            @Composable
            override fun render(scope: RowScope) {
                Text(
                    text = "\u2715",
                    color = app.ui.buttons.textColorSecondary(),
                )
            }
        }

        val CancelSecondaryButton = object : ActionButtonContent {
            // Same common_cancel string as CancelQuaternaryButton and CancelQuinaryButton, but
            // only this one sets a secondary color.
            @Composable
            override fun render(scope: RowScope) {
                Text(
                    text = stringResource(AppR.string.common_cancel),
                    color = app.ui.buttons.textColorSecondary(),
                )
            }
        }

        val CancelDialogButton = object : ActionButtonContent {
            // Identical output to CancelTertiaryButton and CancelKeyChangeButton: the app's cancel
            // resource with the default color.
            @Composable
            override fun render(scope: RowScope) {
                Text(text = stringResource(AppR.string.cancel))
            }
        }

        val DialogCloseButton = object : ActionButtonContent {
            @Composable
            override fun render(scope: RowScope) {
                Text(text = stringResource(AppR.string.common_close))
            }
        }

        /* ---- Mnemonic ---- */

        val MnemonicRevealButton = object : ActionButtonContent {
            @Composable
            override fun render(scope: RowScope) {
                Text(
                    text = stringResource(AppR.string.profile_mnemonic_reveal),
                    color = app.ui.buttons.textColorPrimary(),
                )
            }
        }

        val CancelQuaternaryButton = object : ActionButtonContent {
            // Renders exactly what CancelQuinaryButton renders, common_cancel with the default
            // color.
            @Composable
            override fun render(scope: RowScope) {
                Text(text = stringResource(AppR.string.common_cancel))
            }
        }

        val CancelTertiaryButton = object : ActionButtonContent {
            @Composable
            override fun render(scope: RowScope) {
                Text(text = stringResource(AppR.string.cancel))
            }
        }

        /* ---- Recovery ---- */

        val CancelQuinaryButton = object : ActionButtonContent {
            @Composable
            override fun render(scope: RowScope) {
                Text(text = stringResource(AppR.string.common_cancel))
            }
        }

        val SaveNowButton = object : ActionButtonContent {
            // One of three labels tinted with textColorTertiary, alongside TranscriptionButton and
            // ProfileCloseButton.
            @Composable
            override fun render(scope: RowScope) {
                Text(
                    text = stringResource(AppR.string.recovery_save_now),
                    color = app.ui.buttons.textColorTertiary(),
                )
            }
        }

        val WrittenDownButton = object : ActionButtonContent {
            @Composable
            override fun render(scope: RowScope) {
                Text(
                    text = stringResource(AppR.string.recovery_written_down),
                    color = app.ui.buttons.textColorPrimary(),
                )
            }
        }

        val LaterButton = object : ActionButtonContent {
            // Secondary color, set apart from the primary-colored WrittenDownButton above.
            @Composable
            override fun render(scope: RowScope) {
                Text(
                    text = stringResource(AppR.string.recovery_later),
                    color = app.ui.buttons.textColorSecondary(),
                )
            }
        }

        val TranscriptionButton = object : ActionButtonContent {
            // The only label that sets a typography style, and with CloseIconButton one of two
            // whose text is a hard-coded literal, so it reads the same whatever the device
            // language.
            @Composable
            override fun render(scope: RowScope) {
                Text(
                    text = "\u0410\u0430 \u0422\u0440\u0430\u043d\u0441\u043a\u0440\u0438\u043f\u0446\u0438\u044f",
                    color = app.ui.buttons.textColorTertiary(),
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }

        /* ---- Retry ---- */

        val RetryButton = object : ActionButtonContent {
            // Plain common_retry label with the default color.
            @Composable
            override fun render(scope: RowScope) {
                Text(text = stringResource(AppR.string.common_retry))
            }
        }

        val ProfileCloseButton = object : ActionButtonContent {
            @Composable
            override fun render(scope: RowScope) {
                Text(
                    text = stringResource(AppR.string.profile_close),
                    color = app.ui.buttons.textColorTertiary(),
                )
            }
        }

        /* ---- Group members ---- */

        val RemoveMemberButton = object : ActionButtonContent {
            // The only label colored with textColorDanger.
            @Composable
            override fun render(scope: RowScope) {
                Text(
                    text = stringResource(AppR.string.group_remove_member),
                    color = app.ui.buttons.textColorDanger(),
                )
            }
        }

        val CancelKeyChangeButton = object : ActionButtonContent {
            @Composable
            override fun render(scope: RowScope) {
                Text(text = stringResource(AppR.string.cancel))
            }
        }

        val SafetyNumberButton = object : ActionButtonContent {
            // Renders the common_save resource with the default color.
            @Composable
            override fun render(scope: RowScope) {
                Text(
                    text = stringResource(AppR.string.common_save),
                )
            }
        }

        /* ---- Generic dialog ---- */

        val GenericCloseButton = object : ActionButtonContent {
            @Composable
            override fun render(scope: RowScope) {
                Text(text = stringResource(AppR.string.common_close))
            }
        }

        val PrimaryCloseButton = object : ActionButtonContent {
            // Reads the same as GenericCloseButton but is tinted primary, so the two look
            // different.
            @Composable
            override fun render(scope: RowScope) {
                Text(
                    text = stringResource(AppR.string.common_close),
                    color = app.ui.buttons.textColorPrimary(),
                )
            }
        }
    }
}
