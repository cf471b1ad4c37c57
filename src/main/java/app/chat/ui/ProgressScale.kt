package app.chat.ui

// Kinds 1-3 of ClassPathScanner (a progress value as a fraction: a percentage, a model copy or a
// download), moved out of the listed ClassPathScanner.kt, whose other kinds wait on classes written
// nowhere (zip reading, serial descriptors, secure connections).

import app.ai.CopyingProgress
import app.ai.DownloadingProgress

/** The progress of [payload] as a fraction from 0 to 1, read by [kind]; ChatUiKt builds kind 2 for a model copy. */
class ClassPathScanner(
    val payload: Any?,
    val kind: Int,
) : () -> Any? {

    fun getScale(): Float? {
        return when (kind) {
            // Payload is a whole percentage, so 50 becomes 0.5f.
            1 -> (payload as Int) / 100f
            2 -> (payload as CopyingProgress).progress
            else -> (payload as DownloadingProgress).progress
        }
    }

    override fun invoke(): Any? {
        return when (kind) {
            // Kinds 2 and 3 read progress objects; kind 1 reads a percentage.
            1, 2, 3 -> getScale()
            else -> null
        }
    }
}
