/*
 * Zero-argument function that passes the stored text to the stored action; every kind branch,
 * outer and inner, makes that same call.
 */
package app.chat4

/** Calls the action with the stored text. */
class TextActionRunnable(private val kind: Int, text: String, action: (String) -> Unit) : () -> Unit {
    private val action = action
    private val text = text

    override fun invoke() = when (kind) {
        0 -> when (kind) {
            0 -> action(text)
            else -> action(text)
        }
        else -> when (kind) {
            0 -> action(text)
            else -> action(text)
        }
    }
}
