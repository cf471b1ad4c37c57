/*
 * Supplies the small UI pieces of the settings dialogs as no-argument lambdas. Each instance holds
 * an int label, and invoking it emits the piece for that label. The companion exposes one shared
 * instance per label from 0 to 8, so callers can pass a named constant.
 */
package app.diagnostics

import app.calls.StringResources
import app.compose.ActionButton
import app.compose.ButtonColorsKt
import app.compose.Text
import app.core.ArrowBackIcon
import app.effects.toSp
import app.theme.bodyColor
import app.theme.controlColor
import app.theme.titleColor
import com.bratenor.messenger.foss.R

class SettingsDialogLambda(private val label: Int) : Function0<Unit> {
    override fun invoke() = renderDialog()

    /**
     * Labels 0 to 7 each have their own branch; 8 and any other value fall to else and show the
     * storage clear title.
     */
    fun renderDialog() = when (label) {
        0 -> Text(
            text = StringResources.resolve(R.string.logout),
            color = titleColor(),
        )
        1 -> Text(
            text = StringResources.resolve(R.string.settings_logout_confirm),
            color = bodyColor(),
        )
        // The close glyph is a literal character at 18 sp, smaller than the 22 sp stepper glyphs
        // below.
        2 -> Text(
            text = "×",
            color = bodyColor(),
            fontSize = toSp(18),
        )
        3 -> Text(
            text = "–",
            color = controlColor(),
            fontSize = toSp(22),
            fontWeight = ButtonColorsKt.stepperWeight,
        )
        4 -> Text(
            text = "+",
            color = controlColor(),
            fontSize = toSp(22),
            fontWeight = ButtonColorsKt.stepperWeight,
        )
        // No color is passed here, so this text uses Text's default for color.
        5 -> Text(
            text = StringResources.resolve(R.string.share_app_title),
        )
        6 -> {
            run {
                Text(
                    text = StringResources.resolve(R.string.settings_storage),
                    color = titleColor(),
                    fontWeight = ButtonColorsKt.sectionTitleWeight,
                )
            }
        }
        // This is the only branch that emits an ActionButton instead of Text, and it shows the
        // back arrow icon.
        7 -> ActionButton(
            imageVector = ArrowBackIcon(),
            contentDescription = StringResources.resolve(R.string.common_back),
            tint = titleColor(),
        )
        else -> Text(
            text = StringResources.resolve(R.string.settings_storage_clear_title),
            color = titleColor(),
        )
    }

    companion object {
        @JvmField val LogoutTitle = SettingsDialogLambda(0)
        @JvmField val LogoutConfirmText = SettingsDialogLambda(1)
        @JvmField val CloseGlyph = SettingsDialogLambda(2)
        @JvmField val MinusGlyph = SettingsDialogLambda(3)
        @JvmField val PlusGlyph = SettingsDialogLambda(4)
        @JvmField val ShareAppTitle = SettingsDialogLambda(5)
        @JvmField val StorageTitle = SettingsDialogLambda(6)
        @JvmField val BackButton = SettingsDialogLambda(7)
        @JvmField val StorageClearTitle = SettingsDialogLambda(8)
    }
}
