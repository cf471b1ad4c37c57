/*
 * Gives the hand-written composer code static accessors for theme colours: each reads the palette
 * in force at the passed composer through paletteOf and returns that entry's packed Long.
 */
package app.theme

import androidx.compose.runtime.Composer

/** Theme colours read with the composer passed in, for the hand-written composer code. */
object ButtonDefaultsKt {
    /**
     * The same composition local as LocalPalette, exposed as a static field for Java callers.
     */
    @JvmField val localColors = LocalPalette
    @JvmStatic fun bubbleOutgoing(composer: Composer): Long = paletteOf(composer).bubbleOutgoing.packed()
    @JvmStatic fun bubbleIncoming(composer: Composer): Long = paletteOf(composer).bubbleIncoming.packed()
    @JvmStatic fun accent(composer: Composer): Long = paletteOf(composer).accent.packed()
    @JvmStatic fun bannerColor(composer: Composer): Long = paletteOf(composer).banner.packed()
    @JvmStatic fun labelColor(composer: Composer): Long = paletteOf(composer).textSecondary.packed()
    /**
     * labelColor, mutedColor and onSurfaceText all read textSecondary, so they always change
     * together.
     */
    @JvmStatic fun mutedColor(composer: Composer): Long = paletteOf(composer).textSecondary.packed()
    @JvmStatic fun onAccent(composer: Composer): Long = paletteOf(composer).onAccent.packed()
    @JvmStatic fun onSurfaceText(composer: Composer): Long = paletteOf(composer).textSecondary.packed()
    /**
     * Reads accent, not primary; secondaryBubble likewise reads bubbleIncoming.
     */
    @JvmStatic fun primaryColor(composer: Composer): Long = paletteOf(composer).accent.packed()
    @JvmStatic fun secondaryBubble(composer: Composer): Long = paletteOf(composer).bubbleIncoming.packed()
    @JvmStatic fun textPrimary(composer: Composer): Long = paletteOf(composer).textPrimary.packed()
    @JvmStatic fun textSecondary(composer: Composer): Long = paletteOf(composer).textSecondary.packed()
}
