/*
 * Composes a clickable surface and emits one layout node that hosts content. The caller's modifier
 * is extended with MinimumInteractiveModifier.b and passed to Surfaces.surface with textStyle, the
 * computed color, shape and elevation. That result is wrapped by the a_2.l call together with the
 * border value, a ripple, enabled and onClick. The node then receives the measure policy, the
 * local map, the composite key hash and the materialized modifier, in that order.
 */
package app.compose

import androidx.compose.material3.MinimumInteractiveModifier
import kotlin.jvm.internal.Lambda
import z9.ah_2

class ButtonContent(
    @JvmField val modifier: r2.r_2,
    @JvmField val textStyle: y2.u0_2,
    @JvmField val color: Long,
    @JvmField val width: Float,
    @JvmField val shape: f1.z_2,
    @JvmField val border: j1.l_2,
    @JvmField val enabled: Boolean,
    @JvmField val onClick: () -> Unit,
    @JvmField val elevation: Float,
    @JvmField val content: n2.b_2
) : Lambda<Unit>(2), (f2.o_2, Int) -> Unit {

    override fun invoke(composer: f2.o_2, changed: Int) {
        // When bits 0 and 1 of changed equal 2 and G() on the composer returns true, V() is called
        // and nothing below is emitted.
        if ((changed and 3) == 2 && (composer as f2.s_2).G()) {
            (composer as f2.s_2).V()
            return
        }
        val sizedModifier = modifier.l(MinimumInteractiveModifier.b)
        val textStyle2 = textStyle
        val surfaceColor = Surfaces.surfaceColor(color, width, composer)
        val shape2 = shape
        val composerImpl = composer as f2.s_2
        val density = composerImpl.m(q3.x1.f)
        val interactionSource = border
        val clickableModifier = androidx.compose.foundation.a_2.l(
            Surfaces.surface(sizedModifier, textStyle2, surfaceColor, shape2, (density as j4.b_2).a0(elevation)),
            interactionSource,
            Ripples.ripple(false, 0.0f, 0L, composerImpl, 0, 7),
            enabled,
            null,
            onClick,
            24
        )
        val measurePolicy = k1.q_2.e(r2.b_2.a, true)
        val compositeKeyHash = composerImpl.P
        val localMap = composerImpl.o()
        val materialized = ka.b_2.o(composerImpl, clickableModifier)
        val factory = p3.k_2.b
        // Emits the node that hosts the content
        if (composerImpl.a_4 !is f2.f_2) {
            y9.ta_2.s()
            throw NullPointerException()
        }
        composerImpl.f0()
        if (composerImpl.O) {
            composerImpl.n(factory)
        } else {
            composerImpl.o0()
        }
        ah_2.k(composerImpl, measurePolicy, p3.k_2.f)
        ah_2.k(composerImpl, localMap, p3.k_2.e)
        val setCompositeKeyHash = p3.k_2.g
        // The hash is written only when O is set or Q() differs from compositeKeyHash.
        if (composerImpl.O || !zb.e_2.f(composerImpl.Q(), compositeKeyHash)) {
            org.bouncycastle.pqc.crypto.lms.a_2.n(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
        }
        ah_2.k(composerImpl, materialized, p3.k_2.d)
        // content is invoked only after every node property is set, and before s(true) is called.
        content.invoke(composerImpl, 0)
        composerImpl.s(true)
    }
}
