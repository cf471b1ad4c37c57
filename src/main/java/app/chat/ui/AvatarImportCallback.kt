/*
 * Two picker result handlers. The first takes the ActivityResult of a crop screen and passes the
 * cropped image Uri to a callback. The second takes a list of picked Uris and checks them against
 * a count limit and a size limit. It then reads the remaining files on the IO dispatcher and
 * passes Uri and byte pairs on. Both run their callback inside the CoroutineScope they are given,
 * and report problems to the user as toasts.
 */
package app.chat.ui

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.activity.result.ActivityResult
import storage.FileSizes
import com.bratenor.messenger.foss.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class AvatarImportCallback(
        private val scope: CoroutineScope,
        private val context: Context,
        private val onResult: (Uri) -> Unit,
    ) : (Any?) -> Unit {
        override fun invoke(result: Any?) {
            // The cast throws if anything other than an ActivityResult is passed, because the Any?
            // parameter does not enforce the type.
            val activityResult = result as ActivityResult
            if (activityResult.resultCode == Activity.RESULT_OK) {
                // If the Intent or this extra is missing, the value is null and the result is
                // dropped with no message.
                val croppedUri = activityResult.data?.getParcelableExtra<Uri>("com.yalantis.ucrop.OutputUri")
                if (croppedUri != null) {
                    // onResult runs in a coroutine of the given scope, not synchronously inside
                    // invoke.
                    scope.launch {
                        onResult(croppedUri)
                    }
                }
            } else if (activityResult.resultCode == 96) {
                // uCrop reports a failed crop with result code 96
                Toast.makeText(context, context.getString(R.string.profile_avatar_import_failed), Toast.LENGTH_SHORT).show()
            }
        }
    }

internal class AttachmentPickCallback(
        private val context: Context,
        private val scope: CoroutineScope,
        private val onFilesPicked: (List<Pair<Uri, ByteArray>>) -> Unit,
    ) : (List<Uri>) -> Unit {
        override fun invoke(uris: List<Uri>) {
            // An empty selection does nothing.
            if (uris.isEmpty()) return
            // More than 10 Uris rejects the whole batch, not just the extra ones.
            if (uris.size > 10) {
                Toast.makeText(context, "Максимум 10 файлов", Toast.LENGTH_SHORT).show()
                return
            }
            // Files above 25 MB are skipped
            val oversized = uris.filter { (FileSizes.sizeOf(context, it) ?: 0L) > 26214400L }
            if (oversized.isNotEmpty()) {
                // The wording depends on whether every file was too big. For example, if 3 files
                // are picked and 1 is too big, the toast reports 1 skipped.
                Toast.makeText(
                    context,
                    if (oversized.size == uris.size) "Файл больше 25 MB — отправка невозможна"
                    else "Пропущено: " + oversized.size + " файл(ов) больше 25 MB",
                    Toast.LENGTH_LONG,
                ).show()
            }
            // The minus removes every occurrence of an oversized Uri, while duplicate accepted
            // Uris are kept.
            val accepted = uris - oversized.toSet()
            if (accepted.isNotEmpty()) {
                val contentResolver = context.contentResolver
                scope.launch {
                    val files = withContext(Dispatchers.IO) {
                        // Each accepted file is read fully into memory. A Uri whose stream opens
                        // as null is dropped through mapNotNull.
                        accepted.mapNotNull { uri ->
                            contentResolver.openInputStream(uri)?.use { uri to it.readBytes() }
                        }
                    }
                    // This can be called with an empty list if no stream could be opened.
                    onFilesPicked(files)
                }
            }
        }
    }
