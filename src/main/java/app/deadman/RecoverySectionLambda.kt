/*
 * Renders one small piece of the recovery, dead-man, guardian, hardware wallet, verify, app-lock,
 * cloud password or PIN screens, chosen by the screenId given at construction. The companion
 * builds one shared instance for each id from 0 to 28, so callers reuse a fixed object instead of
 * allocating a lambda per composition. Compose calls invoke with the composer and changed flags;
 * invoke hands off to renderContent, which either skips the group or branches on screenId to emit
 * a single Text or icon button.
 */
package app.deadman

import androidx.compose.runtime.Composer
import app.calls.StringResources
import app.compose.ActionButton
import app.compose.Text
import app.core.AppLockIcon
import app.core.ArrowBackIcon
import app.core.BiometricIcon
import app.core.RemoveIcon
import app.flow.ComposeModifiers
import app.text.CoreThemeColors
import app.effects.ComposeUtils
import com.bratenor.messenger.foss.R
import kotlin.jvm.internal.Lambda

/**
 * Lambda<Unit>(2) records an arity of two, matching the Composer and changed-flags parameters of
 * the function type it implements.
 */
class RecoverySectionLambda(val screenId: Int) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    /**
     * Created once when the companion initialises; each val carries a distinct id, and its name
     * matches the branch that id reaches in renderContent.
     */
    companion object {
        val claimRecoveryPage = RecoverySectionLambda(0)
        val backArrow = RecoverySectionLambda(1)
        val oldAccountAddress = RecoverySectionLambda(2)
        val deadmanTitle = RecoverySectionLambda(3)
        val commonBackLabel = RecoverySectionLambda(4)
        val deadmanPlaceholder = RecoverySectionLambda(5)
        val guardianTitle = RecoverySectionLambda(6)
        val backIcon = RecoverySectionLambda(7)
        val removeAction = RecoverySectionLambda(8)
        val guardianThreshold = RecoverySectionLambda(9)
        val guardianTimelock = RecoverySectionLambda(10)
val hardwalletTitle = RecoverySectionLambda(11)
        val hardwalletBack = RecoverySectionLambda(12)
val verifyTitle = RecoverySectionLambda(13)
        val verifyBack = RecoverySectionLambda(14)
        val biometricLabel = RecoverySectionLambda(15)
        val biometricIcon = RecoverySectionLambda(16)
        val pinLabel = RecoverySectionLambda(17)
        val cloudPasswordTitle = RecoverySectionLambda(18)
        val cloudPasswordBack = RecoverySectionLambda(19)
        val cloudPasswordOld = RecoverySectionLambda(20)
        val cloudPasswordNew = RecoverySectionLambda(21)
        val cloudPasswordConfirm = RecoverySectionLambda(22)
val recoveryTitle = RecoverySectionLambda(23)
        val recoveryBack = RecoverySectionLambda(24)
        val recoveryCreateTab = RecoverySectionLambda(25)
        val recoveryRestoreTab = RecoverySectionLambda(26)
        val pinMinLabel = RecoverySectionLambda(27)
        val pinRepeatLabel = RecoverySectionLambda(28)
    }

    /**
     * The skip test reads only the changed bits from the caller: changed = 2 gives 2 and 0xb = 2,
     * so the group is skipped when the composer allows, while changed = 3 gives 3 and always
     * renders.
     */
    fun renderContent(composer: Composer, changed: Int) {
        // Nothing changed since the last composition: skip this group
        if ((changed and 0xb) == 2 && composer.skipping) {
            // Returning straight after skipToGroupEnd keeps the when below from emitting content
            // into a group the composer has already passed over.
            composer.skipToGroupEnd()
            return
        }
        // Ids 0, 3, 6, 11, 13, 18 and 23 are titles in the title colour and weight; ids 1, 4, 7,
        // 12, 14, 19 and 24 are back-arrow buttons that differ only in where their description
        // text comes from.
        when (screenId) {
            // Ids 0 to 2 use literal English text rather than string resources, so they do not
            // follow the device language.
            0 -> Text(
                "Claim recovery",
                color = ComposeUtils.titleColor(),
                fontWeight = CoreThemeColors.titleWeight
            )
            1 -> ActionButton.Icon(ArrowBackIcon.get(), "Back", tint = ComposeUtils.titleColor())
            2 -> Text("Old account address (0x…)", color = ComposeUtils.secondaryColor())
            3 -> Text(
                StringResources.string(R.string.deadman_title),
                color = ComposeUtils.titleColor(),
                fontWeight = CoreThemeColors.titleWeight
            )
            4 -> ActionButton.Icon(ArrowBackIcon.get(), StringResources.string(R.string.common_back), tint = ComposeUtils.titleColor())
            5 -> Text(StringResources.string(R.string.deadman_step_content_placeholder), color = ComposeUtils.secondaryColor())
            6 -> Text(
                StringResources.string(R.string.guardian_title),
                color = ComposeUtils.titleColor(),
                fontWeight = CoreThemeColors.titleWeight
            )
            7 -> ActionButton.Icon(ArrowBackIcon.get(), StringResources.string(R.string.common_back), tint = ComposeUtils.titleColor())
            8 -> ActionButton.Icon(RemoveIcon.get(), StringResources.string(R.string.common_remove), tint = ComposeUtils.secondaryColor())
            9 -> Text(StringResources.string(R.string.guardian_threshold_label), color = ComposeUtils.secondaryColor())
            10 -> Text(StringResources.string(R.string.guardian_timelock_label), color = ComposeUtils.secondaryColor())
            11 -> Text(
                StringResources.string(R.string.hwallet_title),
                color = ComposeUtils.titleColor(),
                fontWeight = CoreThemeColors.titleWeight
            )
            12 -> ActionButton.Icon(ArrowBackIcon.get(), StringResources.string(R.string.common_back), tint = ComposeUtils.titleColor())
            13 -> Text(
                StringResources.string(R.string.verify_title),
                color = ComposeUtils.titleColor(),
                fontWeight = CoreThemeColors.titleWeight
            )
            14 -> ActionButton.Icon(ArrowBackIcon.get(), StringResources.string(R.string.common_back), tint = ComposeUtils.titleColor())
            // Unlike the other icon buttons, this one passes an extra third argument built from
            // ComposeModifiers.empty and 28, and gives the accent colour positionally.
            15 -> ActionButton.Icon(BiometricIcon.get(), StringResources.string(R.string.applock_biometric), androidx.compose.foundation.layout.d_2.o(ComposeModifiers.empty, 28), ComposeUtils.accentColor())
            // Passes null where every other button passes a description string.
            16 -> ActionButton.Icon(AppLockIcon.get(), null, tint = ComposeUtils.accentColor())
            // Uses the default colour and weight, as do ids 20 to 22, 25 and 26.
            17 -> Text("PIN")
            18 -> Text(StringResources.string(R.string.cloud_pwd_screen_title), color = ComposeUtils.titleColor(), fontWeight = CoreThemeColors.titleWeight)
            19 -> ActionButton.Icon(ArrowBackIcon.get(), StringResources.string(R.string.common_back), tint = ComposeUtils.titleColor())
            20 -> Text(StringResources.string(R.string.cloud_pwd_field_old))
            21 -> Text(StringResources.string(R.string.cloud_pwd_field_new))
            22 -> Text(StringResources.string(R.string.cloud_pwd_field_confirm))
            23 -> Text(
                StringResources.string(R.string.recovery_title),
                color = ComposeUtils.titleColor(),
                fontWeight = CoreThemeColors.titleWeight
            )
            24 -> ActionButton.Icon(ArrowBackIcon.get(), StringResources.string(R.string.common_back), tint = ComposeUtils.titleColor())
            25 -> Text(StringResources.string(R.string.recovery_create_tab))
            26 -> Text(StringResources.string(R.string.recovery_restore_tab))
            // Id 27 and the else branch are secondary-coloured PIN labels; any id not matched
            // above, including 28, negative values or values above 28, reaches else and shows the
            // repeat label.
            27 -> Text(StringResources.string(R.string.recovery_pin_min_label), color = ComposeUtils.secondaryColor())
            else -> Text(StringResources.string(R.string.recovery_pin_repeat_label), color = ComposeUtils.secondaryColor())
        }
    }

    /**
     * Forwards both arguments unchanged, so the function-type entry point and renderContent behave
     * identically.
     */
    override fun invoke(composer: Composer, changed: Int) = renderContent(composer, changed)
}
