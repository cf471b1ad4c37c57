/*
 * Places bottom-sheet anchors on the given builder: hidden at maxHeight, optionally half-way, and
 * expanded so the sheet's height fits.
 */
package app.compose

import anchors.AnchorsBuilder
import callbacks.Callback1
import core.UnitValue

class SheetAnchorsBuilder(
    @JvmField val maxHeight: Float,
    @JvmField val peekHeight: Long,
    @JvmField val skipPartiallyExpanded: SheetConfig
) : kotlin.jvm.internal.Lambda<Any?>(1), Callback1 {
    override fun invoke(p1: Any?): Any? {
        val builder = p1 as AnchorsBuilder
        builder.at(maxHeight, SheetValue.Hidden)
        // The low 32 bits of the packed size hold the sheet height.
        val i = peekHeight.toInt()
        // With maxHeight 1000 and height 800, the anchors are Hidden 1000, PartiallyExpanded 500
        // and Expanded 200. A height of 300 skips the half anchor.
        if (i > maxHeight / 2 && !skipPartiallyExpanded.enabled)
            builder.at(maxHeight / 2f, SheetValue.PartiallyExpanded)
        if (i != 0) builder.at(Math.max(0f, maxHeight - i), SheetValue.Expanded)
        return UnitValue.instance
    }

}
