@file:Suppress("ClassName")
@file:OptIn(ExperimentalMaterial3Api::class)

package app.compose

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf

typealias e9_2 = SheetState
typealias f9_2 = SheetValue

/** The sheet's settled value (g) and its anchors (d().a), as the sheet's semantics read them. */
class SheetAnchors(private val state: SheetState) {
    val g: State<SheetValue> = derivedStateOf { state.currentValue }
    fun d(): SheetAnchors = this
    val a: Set<SheetValue>
        get() = buildSet {
            if (state.hasExpandedState) add(SheetValue.Expanded)
            if (state.hasPartiallyExpandedState) add(SheetValue.PartiallyExpanded)
        }
}

fun Set<SheetValue>.containsKey(value: SheetValue) = contains(value)

val SheetState.c: SheetAnchors get() = SheetAnchors(this)

/** A semantics action that runs [action] and reports it handled. */
class d7_2(private val action: () -> Any?, private val kind: Int) : () -> Boolean {
    override fun invoke(): Boolean {
        action()
        return true
    }
}
