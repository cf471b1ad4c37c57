@file:Suppress("ClassName", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package l1

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer

// Lazy list building under the names compiled code uses (import l1.* for members).
typealias x_2 = LazyListScope
internal typealias i_2 = LazyListIntervalContent

/** items(count, key, contentType) { content }. */
internal fun LazyListIntervalContent.g(count: Int, key: ((Int) -> Any)?, contentType: (Int) -> Any?,
    content: (LazyItemScope, Int, Composer, Int) -> Any?) =
    items(count, key, contentType, itemOf(content))

private fun itemOf(content: (LazyItemScope, Int, Composer, Int) -> Any?): @Composable LazyItemScope.(Int) -> Unit =
    { index -> content(this, index, currentComposer, 0) }

/** item(key) { content } on the list [scope]; bit 0 of [defaults] leaves the key out. */
fun c(scope: LazyListScope, key: Any?, content: (LazyItemScope, Composer, Int) -> Any?, defaults: Int) =
    scope.item(key, null, headerOf(content))

private fun headerOf(content: (LazyItemScope, Composer, Int) -> Any?): @Composable LazyItemScope.() -> Unit =
    { content(this, currentComposer, 0) }
