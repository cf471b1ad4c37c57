@file:Suppress("ClassName")
@file:OptIn(ExperimentalMaterial3Api::class)

package f1

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Sheet actions of the bottom sheet's semantics: kind 5 expands the sheet. */
class r_2(private val first: Any?, private val second: Any?, private val third: Any?, private val kind: Int) : () -> Boolean {
    override fun invoke(): Boolean {
        when (kind) {
            5 -> (second as CoroutineScope).launch { (first as SheetState).expand() }
        }
        return true
    }
}

/** Kind 8 moves the bottom sheet to its partially expanded height. */
class x0_2(private val kind: Int, private val first: Any?, private val second: Any?) : () -> Boolean {
    override fun invoke(): Boolean {
        when (kind) {
            8 -> (second as CoroutineScope).launch { (first as SheetState).partialExpand() }
        }
        return true
    }
}
