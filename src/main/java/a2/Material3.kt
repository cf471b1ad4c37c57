/*
 * Exposes the Material 3 colour scheme, button colours and scheme colours under short names for
 * composer-style code. The Long-taking overload of n0_2.a runs inside invokeComposable and turns
 * packed colour Longs back into Colors through colorOf. The ColorScheme extensions go the other
 * way: each packs one scheme colour's value into a Long.
 */
@file:Suppress("ClassName", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package a2

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import app.compose.colorOf
import app.compose.invokeComposable
import app.compose.isDefault

// Material 3 under the names compiled code uses; most are the app.compose helpers (import a2.* for members).
typealias qb_2 = app.compose.qb_2
typealias zc_2 = app.compose.zc_2
typealias yc_2 = app.compose.yc_2
typealias xc_2 = app.compose.xc_2
typealias f0_2 = app.compose.f0_2
typealias g5_2 = app.compose.g5_2
typealias a8_2 = app.compose.a8_2
typealias f9_2 = app.compose.f9_2
typealias e9_2 = app.compose.e9_2
typealias l1_2 = ColorScheme

/** The Material colour scheme of the composition. */
object n1_2 {
    /**
     * This holds the CompositionLocal itself, not its current value, so it must be read inside a
     * composition to get the scheme.
     */
    @JvmField val a = LocalColorScheme
}

/** ButtonDefaults.buttonColors with the container (and content) colour given. */
object n0_2 {
    @Composable
    fun a(containerColor: Color): ButtonColors = ButtonDefaults.buttonColors(containerColor = containerColor)

    @JvmStatic
    fun a(containerColor: Long, contentColor: Long, composer: Composer, defaults: Int): ButtonColors = invokeComposable(composer) {
        // When isDefault reports argument 1 (contentColor) as defaulted, contentColor stays at the
        // ButtonDefaults default. Otherwise both colours come from the packed Longs.
        if (isDefault(defaults, 1)) ButtonDefaults.buttonColors(containerColor = colorOf(containerColor))
        else ButtonDefaults.buttonColors(containerColor = colorOf(containerColor), contentColor = colorOf(contentColor))
    }
}

// ColorScheme entries in their declaration order, as packed Longs.
val ColorScheme.a: Long get() = primary.value.toLong()
val ColorScheme.f: Long get() = secondary.value.toLong()
val ColorScheme.n: Long get() = background.value.toLong()
val ColorScheme.p: Long get() = surface.value.toLong()
val ColorScheme.q: Long get() = onSurface.value.toLong()
val ColorScheme.r: Long get() = surfaceVariant.value.toLong()
val ColorScheme.s: Long get() = onSurfaceVariant.value.toLong()
val ColorScheme.w: Long get() = error.value.toLong()
