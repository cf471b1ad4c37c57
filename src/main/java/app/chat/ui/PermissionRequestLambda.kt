package app.chat.ui

import android.Manifest
import androidx.compose.runtime.MutableState

/**
 * Handles a permission result. Kind 0 needs both camera and microphone from a multi-permission
 * request; other kinds take a single grant result. [onDenied] runs when permission is missing.
 */
internal class PermissionRequestLambda(
    private val onDenied: () -> Unit,
    private val granted: MutableState<Boolean>,
    private val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val grants = p1 as Map<String, Boolean>
                // Both grants must be true. A key missing from the map counts as denied.
                val ok = grants[Manifest.permission.CAMERA] == true &&
                    grants[Manifest.permission.RECORD_AUDIO] == true
                granted.value = ok
                if (!ok) onDenied()
            }
            else -> {
                // A denial calls onDenied but leaves granted unchanged, so an earlier true stays.
                if (p1 as Boolean) granted.value = true else onDenied()
            }
        }
    }
}
