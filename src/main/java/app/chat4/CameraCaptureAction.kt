/*
 * Callable that first passes visibleState and false to setVisible, then takes one of two paths. If
 * g_2.a returns non-zero for the camera permission string, it launches onPermissionDenied with
 * that string. Otherwise it creates a timestamped file in the cache directory's camera_captures
 * folder and turns it into a FileProvider content URI. It stores that URI in uriState and then
 * launches onResult with it. A kind of 0 targets a .jpg file, and every other kind targets an .mp4
 * file.
 */
package app.chat4

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.core.content.FileProvider
import androidx.activity.result.ActivityResultLauncher as Callback
import app.chat4.MessageActions as CameraPermissionHelper
import q4.g_2
import java.io.File

class CameraCaptureAction(
    val visibleState: MutableState<Any?>,
    val context: Context,
    val onPermissionDenied: Callback<String>,
    val onResult: Callback<Uri>,
    val uriState: MutableState<Uri?>,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                CameraPermissionHelper.setVisible(visibleState, false)
                if (g_2.a(context, "android.permission.CAMERA") != 0) {
                    onPermissionDenied.launch("android.permission.CAMERA")
                } else {
                    val file = File(context.cacheDir, "camera_captures")
                    // mkdirs returns false when the folder already exists; the result is ignored,
                    // so repeat calls are fine.
                    file.mkdirs()
                    // The authority is the package name plus .fileprovider; getUriForFile throws
                    // if no provider with that authority covers this cache path.
                    val uri = FileProvider.getUriForFile(
                        context,
                        "${context.packageName}.fileprovider",
                        File(file, "img-${System.currentTimeMillis()}.jpg"),
                    )
                    // uriState is written before launch, so it already holds the target URI when
                    // launch is called; on the denied path it keeps its old value.
                    uriState.value = uri
                    onResult.launch(uri)
                }
            }

            else -> {
                CameraPermissionHelper.setVisible(visibleState, false)
                if (g_2.a(context, "android.permission.CAMERA") != 0) {
                    onPermissionDenied.launch("android.permission.CAMERA")
                } else {
                    val file = File(context.cacheDir, "camera_captures")
                    file.mkdirs()
                    val uri = FileProvider.getUriForFile(
                        context,
                        "${context.packageName}.fileprovider",
                        File(file, "vid-${System.currentTimeMillis()}.mp4"),
                    )
                    uriState.value = uri
                    onResult.launch(uri)
                }
            }
        }
    }
}
