/*
 * Supplies the content of onboarding buttons as composable lambdas that take a RowScope, a
 * Composer and a changed mask. The integer kind fixed at construction picks one branch of render,
 * which emits a label from string resources, a hard-coded debug label or, for kind 5, a copy icon
 * followed by two more calls. render keeps no state beyond kind, so one instance can be reused
 * across compositions. Kinds 0, 3 and 4 call Composer.consume, an internal Compose API, which is
 * what the file-level opt-in covers.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.onboarding

import app.compose.g5_2
import app.compose.qb_2
import app.compose.yc_2
import app.compose.zc_2
import com.bratenor.messenger.foss.R
import androidx.compose.runtime.Composer as o_2
import androidx.compose.runtime.Composer as s_2
import androidx.compose.foundation.layout.RowScope as c1_2
import androidx.compose.ui.graphics.Color
import kotlin.jvm.internal.Lambda
import theme.AppColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import app.calls.j9_2

class OnboardingButtonLambda(
    @JvmField val kind: Int,
) : Lambda<Unit>(3), Function3<c1_2, o_2, Int, Unit> {
    override fun invoke(scope: c1_2, composer: o_2, changed: Int) {
        render(scope, composer, changed)
    }

    /**
     * With changed = 16 the masked value is 16, so a skipping composer jumps past the content;
     * with changed = 17 the result is 17 and the button is emitted again even when skipping is
     * allowed.
     */
    private fun render(scope: c1_2, composer: o_2, changed: Int) {
        // Nothing changed and the composer may skip: jump to the end of the group.
        if ((changed and 0x51) == 16) {
            val composerImpl = composer as s_2
            if (composerImpl.skipping) {
                composerImpl.skipToGroupEnd()
                return
            }
        }
        // Kinds 0, 3 and 4 draw in a fixed ARGB colour literal and pass a value read from the
        // composer through zc_2.a, while the other kinds take theme colours from AppColors; any
        // kind outside 0 to 5, including negatives, falls to the last branch and shows the
        // onboarding_confirm_written label.
        when (kind) {
            0 -> qb_2.b(
                j9_2.x(R.string.onboarding_debug_jump_username, composer),
                null,
                Color(0xFF4A4A55L).value.toLong(),
                0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                (composer as s_2).consume(zc_2.a).l,
                composer,
                384,
                0,
                65530
            )
            1 -> qb_2.b(
                j9_2.x(R.string.common_continue, composer),
                null,
                AppColors.onAccent(composer),
                0L, null, c4.l_2.e, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                null,
                composer,
                196608,
                0,
                131034
            )
            2 -> qb_2.b(
                j9_2.x(R.string.onboarding_verify_skip, composer),
                null,
                AppColors.textSecondary(composer),
                0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                null,
                composer,
                0,
                0,
                131066
            )
            // Kinds 3 and 4 show hard-coded debug text instead of string resources, so these
            // labels are not localised.
            3 -> qb_2.b(
                "[debug] → import hardhat seed + username",
                null,
                Color(0xFF4A4A55L).value.toLong(),
                0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                (composer as s_2).consume(zc_2.a).l,
                composer,
                390,
                0,
                65530
            )
            4 -> qb_2.b(
                "[debug] → random wallet + username",
                null,
                Color(0xFF4A4A55L).value.toLong(),
                0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                (composer as s_2).consume(zc_2.a).l,
                composer,
                390,
                0,
                65530
            )
            // Kind 5 emits three pieces in order: the ContentCopy icon tinted with the accent
            // colour and given a 16f modifier, a call built on a 6f modifier, then the
            // onboarding_copy_temp label in the same accent colour.
            5 -> {
                val icon = Icons.Filled.ContentCopy
                val tint = AppColors.accent(composer)
                val modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier
                g5_2.b(
                    icon,
                    null,
                    androidx.compose.foundation.layout.d_2.o(modifier, 16f),
                    tint,
                    composer,
                    432,
                    0
                )
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.s(modifier, 6f), composer)
                qb_2.b(
                    j9_2.x(R.string.onboarding_copy_temp, composer),
                    null,
                    AppColors.accent(composer),
                    0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null,
                    composer,
                    0,
                    0,
                    131066
                )
            }
            else -> qb_2.b(
                j9_2.x(R.string.onboarding_confirm_written, composer),
                null,
                AppColors.onAccent(composer),
                0L, null, c4.l_2.e, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                null,
                composer,
                196608,
                0,
                131034
            )
        }
    }

    /**
     * Only kinds 1, 2, 5 and 6 have shared instances here; kinds 0, 3 and 4 need a new
     * OnboardingButtonLambda built with that number.
     */
    companion object {
        @JvmField
        val continueButton: OnboardingButtonLambda = OnboardingButtonLambda(1)

        @JvmField
        val skipVerifyButton: OnboardingButtonLambda = OnboardingButtonLambda(2)

        @JvmField
        val copyTempButton: OnboardingButtonLambda = OnboardingButtonLambda(5)

        @JvmField
        val confirmWrittenButton: OnboardingButtonLambda = OnboardingButtonLambda(6)
    }
}
