/*
 * Each function reads the palette through paletteOf with the given composer and returns one colour
 * packed into a Long, so the colour can travel as a plain number.
 */
@file:Suppress("ClassName")

package if_

import androidx.compose.runtime.Composer
import app.theme.packed
import app.theme.paletteOf

/** Theme colours read with the composer passed in (packed Longs), under the names compiled code uses. */
object b_2 {
    /**
     * Several names read the same colour: a and j give surface, c and h give accent, and k and n
     * give textSecondary.
     */
    @JvmStatic fun a(composer: Composer): Long = paletteOf(composer).surface.packed()
    @JvmStatic fun b(composer: Composer): Long = paletteOf(composer).divider.packed()
    @JvmStatic fun c(composer: Composer): Long = paletteOf(composer).accent.packed()
    @JvmStatic fun d(composer: Composer): Long = paletteOf(composer).textPrimary.packed()
    @JvmStatic fun e(composer: Composer): Long = paletteOf(composer).onAccent.packed()
    @JvmStatic fun h(composer: Composer): Long = paletteOf(composer).accent.packed()
    @JvmStatic fun i(composer: Composer): Long = paletteOf(composer).dialog.packed()
    @JvmStatic fun j(composer: Composer): Long = paletteOf(composer).surface.packed()
    @JvmStatic fun k(composer: Composer): Long = paletteOf(composer).textSecondary.packed()
    @JvmStatic fun n(composer: Composer): Long = paletteOf(composer).textSecondary.packed()
}
