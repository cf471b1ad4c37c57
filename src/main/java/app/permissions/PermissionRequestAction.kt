/*
 * Click handler that hides a prompt and then starts an activity-result request whose input type
 * depends on the variant.
 */
package app.permissions

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.runtime.MutableState
import androidx.activity.result.contract.ActivityResultContracts
import kotlin.jvm.internal.Lambda

class PermissionRequestAction(
    private val launcher: ActivityResultLauncher<Any>,
    private val state: MutableState<Boolean?>,
    private val variant: Int
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        when (variant) {
            0 -> {
                state.value = false
                launcher.launch("android.permission.POST_NOTIFICATIONS")
            }

            1 -> {
                state.value = false
                launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo))
            }

            else -> {
                state.value = false
                launcher.launch(arrayOf("*/*"))
            }
        }
    }
}
