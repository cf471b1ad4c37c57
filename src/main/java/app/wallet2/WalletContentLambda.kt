/*
 * Supplies fourteen shared composable contents for wallet screens, each picked by a fixed index.
 * Most are themed text labels drawn through qb_2.b, and three are icon buttons drawn through
 * ActionButton.draw. A call first tests the changed bits and may return early; otherwise the when
 * on index draws exactly one element. Strings come from StringResources except for one literal
 * hint, and colors come from Palette.
 */
package app.wallet2

import app.compose.qb_2
import app.calls.StringResources
import app.compose.ActionButton
import app.core.ArrowBackIcon
import app.core.ContentCopyIcon
import app.core.RefreshIcon
import com.bratenor.messenger.foss.R
import app.effects.o_2
import app.effects.s_2
import kotlin.jvm.internal.Lambda
import theme.Palette

/**
 * The only state is index, so each companion instance always draws the same element.
 */
class WalletContentLambda(@JvmField val index: Int) : Lambda<Unit>(2), Function2<o_2, Int, Unit> {
        fun render(composer: o_2, changed: Int) {
            // Skip when nothing changed and the composer allows skipping
            if ((changed and 0xb) == 2) {
                // The mask keeps bits 0x1, 0x2 and 0x8, and only the result 2 may skip. For
                // example, changed 2 gives 2, while 3 or 10 give 3 or 10 and always draw. The cast
                // requires composer to be an s_2.
                val composerImpl = composer as s_2
                if (composerImpl.G()) {
                    composerImpl.V()
                    return
                }
            }
            // Indices 0 to 12 have explicit branches; 13 and any other value draw the copy icon.
            when (index) {
                0 -> qb_2.b(StringResources.getString(R.string.wallet_title, composer), null, Palette.textPrimary(composer), 0L, null, null, null, 0L, null, null, 0L,
                        0, false, 0, 0, null, null, composer, 0, 0, 131066)
                1 -> qb_2.b(StringResources.getString(R.string.wallet_tip_amount_label, composer), null, Palette.textSecondary(composer), 0L, null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
                2 -> qb_2.b(StringResources.getString(R.string.wallet_tip_placeholder, composer), null, Palette.textHint(composer), 0L, null, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
                3 -> qb_2.b(StringResources.getString(R.string.wallet_tip_threshold_label, composer), null, Palette.textSecondary(composer), 0L, null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
                4 -> qb_2.b(StringResources.getString(R.string.wallet_revoke_confirm_title, composer), null, Palette.textPrimary(composer), 0L, null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
                5 -> qb_2.b(StringResources.getString(R.string.wallet_revoke_confirm_body, composer), null, Palette.textSecondary(composer), 0L, null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
                6 -> qb_2.b(StringResources.getString(R.string.wallet_recipient_label, composer), null, Palette.textSecondary(composer), 0L, null, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
                7 -> qb_2.b(StringResources.getString(R.string.wallet_address_placeholder, composer), null, Palette.textHint(composer), 0L, null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
                // Icon branches pass a resource string as the second argument, null as the third,
                // and 0 and 4 as the last two, unlike the icon calls in WalletButtonLambda.
                8 -> ActionButton.draw(ArrowBackIcon.getArrowBackIcon(), StringResources.getString(R.string.common_back, composer), null, Palette.textPrimary(composer), composer, 0, 4)
                9 -> qb_2.b(StringResources.getString(R.string.wallet_add_token, composer), null, Palette.textPrimary(composer), 0L, null, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
                // This is the only branch with literal text instead of a resource string. It
                // passes 6 where every other label call passes 0 in that slot.
                10 -> qb_2.b("0x…", null, Palette.textHint(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        null, composer, 6, 0, 131066)
                11 -> qb_2.b(StringResources.getString(R.string.wallet_receive_title, composer), null, Palette.textPrimary(composer), 0L, null, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
                // The refresh icon uses textPrimary, while the copy icon in the else branch uses
                // textSecondary.
                12 -> ActionButton.draw(RefreshIcon.getRefreshIcon(), StringResources.getString(R.string.wallet_refresh, composer), null, Palette.textPrimary(composer), composer, 0, 4)
                else -> ActionButton.draw(ContentCopyIcon.getContentCopyIcon(), StringResources.getString(R.string.common_copy, composer), null, Palette.textSecondary(composer), composer, 0, 4)
            }
        }

        /**
         * Function2 entry point; it forwards both arguments unchanged to render.
         */
        override fun invoke(composer: o_2, changed: Int) {
            render(composer, changed)
        }

        // One shared instance per rendered element
        companion object {
            @JvmField
            val walletTitle = WalletContentLambda(0)
            @JvmField
            val tipAmountLabel = WalletContentLambda(1)
            @JvmField
            val tipPlaceholder = WalletContentLambda(2)
            @JvmField
            val tipThresholdLabel = WalletContentLambda(3)
            @JvmField
            val revokeConfirmTitle = WalletContentLambda(4)
            @JvmField
            val revokeConfirmBody = WalletContentLambda(5)
            @JvmField
            val recipientLabel = WalletContentLambda(6)
            @JvmField
            val addressPlaceholder = WalletContentLambda(7)
            /**
             * backIcon, refreshIcon and copyIcon render ActionButton icons rather than text
             * labels.
             */
            @JvmField
            val backIcon = WalletContentLambda(8)
            @JvmField
            val addTokenTitle = WalletContentLambda(9)
            @JvmField
            val addressHint = WalletContentLambda(10)
            @JvmField
            val receiveTitle = WalletContentLambda(11)
            @JvmField
            val refreshIcon = WalletContentLambda(12)
            /**
             * Index 13 has no explicit branch and reaches the else case of render.
             */
            @JvmField
            val copyIcon = WalletContentLambda(13)
        }}
