@file:Suppress("ClassName")

package u9

import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composer
import app.compose.invokeComposable

/** OutlinedTextFieldDefaults as compiled code calls them. */
object oa_2 {
    /** The default outlined text field colours. */
    @JvmStatic
    fun z(composer: Composer): TextFieldColors = invokeComposable(composer) { OutlinedTextFieldDefaults.colors() }
}
