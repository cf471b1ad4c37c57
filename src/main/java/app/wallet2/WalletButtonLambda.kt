/*
 * Supplies the composable content for a set of wallet buttons, with one shared instance per
 * content selected by a fixed index. Each invocation first tests the changed bits and may return
 * early. Otherwise it draws a themed text label through qb_2.b or, for the send and receive
 * contents, an arrow icon followed by a label. The two arrow vectors are built on first use and
 * kept in static cache fields, so later compositions reuse them. Callers use the companion
 * instances rather than constructing new ones.
 */
package app.wallet2

import app.compose.qb_2
import androidx.compose.foundation.layout.d_2
import app.calls.StringResources
import app.compose.ActionButton
import app.core.ArrowUpwardIcon
import app.core.IconCache
import app.flow.ComposeModifiers
import app.ui4.ButtonScope
import com.bratenor.messenger.foss.R
import e3.f_2
import e3.g_2
import e3.i0_2
import app.effects.o_2
import app.effects.s_2
import graphics.ColorStop
import kotlin.jvm.internal.Lambda
import theme.Palette
import vector.IconBuilder
import y2.w0_2

/**
 * index picks the branch in renderButton: 0 to 10 each have their own branch, and any other value,
 * including 11, falls to the guardians link label.
 */
class WalletButtonLambda(@JvmField val index: Int) : Lambda<Unit>(3), Function3<ButtonScope, o_2, Int, Unit> {
        /**
         * Called only through invoke with the same arguments, so the changed bits come straight
         * from the caller.
         */
        fun renderButton(buttonScope: ButtonScope, composer: o_2, changed: Int) {
            val modifier: ComposeModifiers = ComposeModifiers.instance
            // Skip when nothing changed and the composer allows skipping
            if ((changed and 0x51) == 16) {
                // The mask keeps bits 0x01, 0x10 and 0x40, and only the result 16 may skip. For
                // example, changed 0x10 gives 0x10 and may skip, while 0x11 gives 0x11 and always
                // draws. The cast requires composer to be an s_2 at runtime.
                val composerImpl = composer as s_2
                if (composerImpl.G()) {
                    composerImpl.V()
                    return
                }
            }
            // Every label branch passes the same trailing arguments to qb_2.b and differs only in
            // its string resource and Palette color.
            when (index) {
                0 -> qb_2.b(StringResources.getString(R.string.wallet_hardware, composer), null, Palette.textPrimary(composer), 0L, null, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
                1 -> qb_2.b(StringResources.getString(R.string.wallet_revoke_confirm, composer), null, Palette.danger(composer), 0L, null, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
                // Same string and color as branch 4, so cancelLabel and secondCancelLabel render
                // identically.
                2 -> qb_2.b(StringResources.getString(R.string.common_cancel, composer), null, Palette.textSecondary(composer), 0L, null, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
                3 -> qb_2.b(StringResources.getString(R.string.wallet_max, composer), null, Palette.accent(composer), 0L, null, null, null, 0L, null, null, 0L,
                        0, false, 0, 0, null, null, composer, 0, 0, 131066)
                4 -> qb_2.b(StringResources.getString(R.string.common_cancel, composer), null, Palette.textSecondary(composer), 0L, null, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
                5 -> qb_2.b(StringResources.getString(R.string.common_copy, composer), null, Palette.accent(composer), 0L, null, null, null, 0L, null, null, 0L,
                        0, false, 0, 0, null, null, composer, 0, 0, 131066)
                6 -> qb_2.b(StringResources.getString(R.string.common_close, composer), null, Palette.textSecondary(composer), 0L, null, null, null, 0L, null, null, 0L,
                        0, false, 0, 0, null, null, composer, 0, 0, 131066)
                // Send content draws the up-arrow icon, then the call with 8, then the send label,
                // in that order.
                7 -> {
                    // The icon vector is built once and cached
                    var icon: f_2? = ArrowUpwardIcon.cachedIcon
                    // Whichever call first finds the cache empty builds the vector; later calls
                    // skip straight to drawing.
                    if (icon == null) {
                        val builder = IconBuilder("Filled.ArrowUpward", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val defaultFill = i0_2.a
                        val fill = w0_2(ColorStop.defaultColor)
                        val path = g_2()
                        // All path coordinates lie in the 24 by 24 viewport passed to IconBuilder
                        // above.
                        path.h(4.0f, 12.0f)
                        path.g(1.41f, 1.41f)
                        path.f(11.0f, 7.83f)
                        path.l(20.0f)
                        path.e(2.0f)
                        path.l(7.83f)
                        path.g(5.58f, 5.59f)
                        path.f(20.0f, 12.0f)
                        path.g(-8.0f, -8.0f)
                        path.g(-8.0f, 8.0f)
                        path.a()
                        // Adds the finished path with the fill made from ColorStop.defaultColor;
                        // build() then yields the icon that is cached.
                        IconBuilder.addPath(builder, path.a, 0, fill)
                        icon = builder.build()
                        // Once stored, later compositions reuse this icon object. Until this store
                        // runs, each call rebuilds the vector.
                        ArrowUpwardIcon.cachedIcon = icon
                    }
                    // The icon and the label each read onAccent from the palette separately.
                    val color: Long = Palette.onAccent(composer)
                    ActionButton.draw(icon, null, d_2.o(modifier, 20), color, composer, 432, 0)
                    androidx.compose.foundation.layout.a_2.d(d_2.s(modifier, 8), composer)
                    qb_2.b(StringResources.getString(R.string.wallet_send, composer), null, Palette.onAccent(composer), 0L, null, null, null, 0L, null, null,
                            0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
                }
                // Receive content follows branch 7 with a down arrow and textPrimary color. It
                // uses its own cache field, IconCache.cachedIcon, so the two arrows never share a
                // slot.
                8 -> {
                    // The icon vector is built once and cached
                    var icon: f_2? = IconCache.cachedIcon
                    if (icon == null) {
                        val builder = IconBuilder("Filled.ArrowDownward", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val defaultFill = i0_2.a
                        val fill = w0_2(ColorStop.defaultColor)
                        val path = g_2()
                        path.h(20.0f, 12.0f)
                        path.g(-1.41f, -1.41f)
                        path.f(13.0f, 16.17f)
                        path.l(4.0f)
                        path.e(-2.0f)
                        path.m(12.17f)
                        path.g(-5.58f, -5.59f)
                        path.f(4.0f, 12.0f)
                        path.g(8.0f, 8.0f)
                        path.g(8.0f, -8.0f)
                        path.a()
                        IconBuilder.addPath(builder, path.a, 0, fill)
                        icon = builder.build()
                        IconCache.cachedIcon = icon
                    }
                    // Both the icon and the label below use textPrimary.
                    val color2: Long = Palette.textPrimary(composer)
                    ActionButton.draw(icon, null, d_2.o(modifier, 20), color2, composer, 432, 0)
                    androidx.compose.foundation.layout.a_2.d(d_2.s(modifier, 8), composer)
                    qb_2.b(StringResources.getString(R.string.wallet_receive, composer), null, Palette.textPrimary(composer), 0L, null, null, null, 0L, null,
                            null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
                }
                9 -> qb_2.b(StringResources.getString(R.string.wallet_add_token, composer), null, Palette.accent(composer), 0L, null, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
                10 -> qb_2.b(StringResources.getString(R.string.wallet_recovery_link, composer), null, Palette.textPrimary(composer), 0L, null, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
                else -> qb_2.b(StringResources.getString(R.string.wallet_guardians_link, composer), null, Palette.textPrimary(composer), 0L, null, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
            }
        }

        /**
         * Function3 entry point; it forwards all three arguments unchanged to renderButton.
         */
        override fun invoke(buttonScope: ButtonScope, composer: o_2, changed: Int) {
            renderButton(buttonScope, composer, changed)
        }

        // One shared instance per button content
        companion object {
            @JvmField
            val hardwareLabel = WalletButtonLambda(0)
            @JvmField
            val revokeConfirmLabel = WalletButtonLambda(1)
            @JvmField
            val cancelLabel = WalletButtonLambda(2)
            @JvmField
            val maxLabel = WalletButtonLambda(3)
            @JvmField
            val secondCancelLabel = WalletButtonLambda(4)
            @JvmField
            val copyLabel = WalletButtonLambda(5)
            @JvmField
            val closeLabel = WalletButtonLambda(6)
            /**
             * Indices 7 and 8 are the only contents that draw an icon as well as text.
             */
            @JvmField
            val sendContent = WalletButtonLambda(7)
            @JvmField
            val receiveContent = WalletButtonLambda(8)
            @JvmField
            val addTokenLabel = WalletButtonLambda(9)
            @JvmField
            val recoveryLinkLabel = WalletButtonLambda(10)
            /**
             * Index 11 has no branch of its own and is served by the else case.
             */
            @JvmField
            val guardiansLinkLabel = WalletButtonLambda(11)
        }}
