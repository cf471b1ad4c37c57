/*
 * Renames Compose's Modifier and Alignment types and exposes their constants as static fields, so
 * Java callers can reach them by short names.
 */
@file:Suppress("ClassName")

package r2

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

// Modifier and Alignment under the names compiled code uses.
typealias r_2 = Modifier
/**
 * The two-axis alignment; h_2 and i_2 are the single-axis kinds that Column and Row take.
 */
typealias e_2 = Alignment
typealias h_2 = Alignment.Horizontal
typealias i_2 = Alignment.Vertical

/** The empty Modifier. */
object o_2 {
    /**
     * The Modifier companion is the empty chain that other modifiers are appended to.
     */
    @JvmField val b: Modifier = Modifier
}

/** Alignment's constants, in their declaration order. */
object b_2 {
    /**
     * a to i are the nine two-axis positions, row by row from top start.
     */
    @JvmField val a = Alignment.TopStart
    @JvmField val b = Alignment.TopCenter
    @JvmField val c = Alignment.TopEnd
    @JvmField val d = Alignment.CenterStart
    @JvmField val e = Alignment.Center
    @JvmField val f = Alignment.CenterEnd
    @JvmField val g = Alignment.BottomStart
    @JvmField val h = Alignment.BottomCenter
    @JvmField val i = Alignment.BottomEnd
    /**
     * j to l are vertical-only, for Row.
     */
    @JvmField val j = Alignment.Top
    @JvmField val k = Alignment.CenterVertically
    @JvmField val l = Alignment.Bottom
    /**
     * m to o are horizontal-only, for Column.
     */
    @JvmField val m = Alignment.Start
    @JvmField val n = Alignment.CenterHorizontally
    @JvmField val o = Alignment.End
}
