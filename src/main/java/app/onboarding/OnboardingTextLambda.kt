/*
 * Supplies the text and top-bar content of the onboarding screens as composable lambdas that take
 * a Composer and a changed mask. Each instance carries a kind, and render picks one branch by it:
 * most branches emit a string resource in a theme colour from AppColors, kinds 1 and 9 emit the
 * same back control, and kind 4 and every kind above 10 nest another instance of this class into
 * f0_2. The companion holds one shared instance for each kind from 0 to 11, and render itself
 * reads two of them for the nested titles.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.onboarding

import app.compose.f0_2
import app.compose.g5_2
import app.compose.qb_2
import app.compose.xc_2
import com.bratenor.messenger.foss.R
import androidx.compose.runtime.Composer as o_2
import androidx.compose.runtime.Composer as s_2
import kotlin.jvm.internal.Lambda
import theme.AppColors
import app.core.dc_2
import app.calls.j9_2

class OnboardingTextLambda(
    @JvmField val kind: Int,
) : Lambda<Unit>(2), Function2<o_2, Int, Unit> {
    override fun invoke(composer: o_2, changed: Int) {
        render(composer, changed)
    }

    /**
     * With changed = 2 or 6 the masked value is 2, so a skipping composer jumps to the group end;
     * with changed = 3 the result is 3 and the text is emitted.
     */
    private fun render(composer: o_2, changed: Int) {
        // Nothing changed and the composer may skip: jump to the end of the group.
        if ((changed and 0xb) == 2) {
            val composerImpl = composer as s_2
            if (composerImpl.skipping) {
                composerImpl.skipToGroupEnd()
                return
            }
        }
        // Colours follow the role of the text: titles use textPrimary, the import hint and the
        // invite code placeholder use textHint, and field labels use textSecondary; any kind
        // outside 0 to 10, including negatives, takes the final branch and nests verifyTitle.
        when (kind) {
            0 -> qb_2.b(
                j9_2.x(R.string.onboarding_import_title, composer),
                null,
                AppColors.textPrimary(composer),
                0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                null,
                composer,
                0,
                0,
                131066
            )
            // Kinds 1 and 9 are identical: both pass dc_2.a() and the localised common_back
            // string, tinted textPrimary.
            1 -> g5_2.b(
                dc_2.a(),
                j9_2.x(R.string.common_back, composer),
                null,
                AppColors.textPrimary(composer),
                composer,
                0,
                4
            )
            2 -> qb_2.b(
                j9_2.x(R.string.onboarding_import_hint, composer),
                null,
                AppColors.textHint(composer),
                0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                null,
                composer,
                0,
                0,
                131066
            )
            3 -> qb_2.b(
                j9_2.x(R.string.onboarding_username_title, composer),
                null,
                AppColors.textPrimary(composer),
                0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                null,
                composer,
                0,
                0,
                131066
            )
            // Kind 4 and the final branch pass a title piece of this class to f0_2 together with
            // the background colour through xc_2. Only the title singleton differs between them.
            4 -> f0_2.b(
                usernameTitle,
                null,
                null,
                null,
                0.0f,
                null,
                xc_2.b(AppColors.background(composer), composer),
                composer,
                6,
                190
            )
            5 -> qb_2.b(
                j9_2.x(R.string.onboarding_username_label, composer),
                null,
                AppColors.textSecondary(composer),
                0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                null,
                composer,
                0,
                0,
                131066
            )
            6 -> qb_2.b(
                j9_2.x(R.string.onboarding_invite_code_label, composer),
                null,
                AppColors.textSecondary(composer),
                0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                null,
                composer,
                0,
                0,
                131066
            )
            // The placeholder differs from the other labels only by the extra c4.e_2.c argument
            // and a different final integer.
            7 -> qb_2.b(
                j9_2.x(R.string.onboarding_invite_code_placeholder, composer),
                null,
                AppColors.textHint(composer),
                0L, null, null, c4.e_2.c, 0L, null, null, 0L, 0, false, 0, 0, null,
                null,
                composer,
                0,
                0,
                131002
            )
            // The backup and verify titles share the call shape of the import and username titles
            // and differ only in the string resource.
            8 -> qb_2.b(
                j9_2.x(R.string.onboarding_backup_title, composer),
                null,
                AppColors.textPrimary(composer),
                0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                null,
                composer,
                0,
                0,
                131066
            )
            9 -> g5_2.b(
                dc_2.a(),
                j9_2.x(R.string.common_back, composer),
                null,
                AppColors.textPrimary(composer),
                composer,
                0,
                4
            )
            10 -> qb_2.b(
                j9_2.x(R.string.onboarding_verify_title, composer),
                null,
                AppColors.textPrimary(composer),
                0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                null,
                composer,
                0,
                0,
                131066
            )
            else -> f0_2.b(
                verifyTitle,
                null,
                null,
                null,
                0.0f,
                null,
                xc_2.b(AppColors.background(composer), composer),
                composer,
                6,
                190
            )
        }
    }

    /**
     * The instances for kinds 3 and 10 are also the titles that kinds 4 and 11 nest, so the
     * standalone title and the nested one are the same object.
     */
    companion object {
        @JvmField
        val importTitle: OnboardingTextLambda = OnboardingTextLambda(0)

        @JvmField
        val importBackButton: OnboardingTextLambda = OnboardingTextLambda(1)

        @JvmField
        val importHint: OnboardingTextLambda = OnboardingTextLambda(2)

        @JvmField
        val usernameTitle: OnboardingTextLambda = OnboardingTextLambda(3)

        /**
         * usernameTopBar and verifyTopBar read usernameTitle and verifyTitle only when they
         * render, by which time the companion is fully initialised.
         */
        @JvmField
        val usernameTopBar: OnboardingTextLambda = OnboardingTextLambda(4)

        @JvmField
        val usernameLabel: OnboardingTextLambda = OnboardingTextLambda(5)

        @JvmField
        val inviteCodeLabel: OnboardingTextLambda = OnboardingTextLambda(6)

        @JvmField
        val inviteCodePlaceholder: OnboardingTextLambda = OnboardingTextLambda(7)

        @JvmField
        val backupTitle: OnboardingTextLambda = OnboardingTextLambda(8)

        @JvmField
        val backupBackButton: OnboardingTextLambda = OnboardingTextLambda(9)

        @JvmField
        val verifyTitle: OnboardingTextLambda = OnboardingTextLambda(10)

        @JvmField
        val verifyTopBar: OnboardingTextLambda = OnboardingTextLambda(11)
    }
}
