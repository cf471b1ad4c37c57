package account

import android.content.Context
import android.widget.Toast
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.bratenor.messenger.foss.R

/** Copies [text] to the clipboard and says so (the about screen's version label, on a long press). */
class CopyToClipboardAction(
    private val clipboard: ClipboardManager,
    private val text: String,
    private val context: Context,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        clipboard.setText(AnnotatedString(text))
        Toast.makeText(context, context.getString(R.string.copied), Toast.LENGTH_SHORT).show()
    }
}
