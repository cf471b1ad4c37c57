/*
 * Reads a file's text on the IO dispatcher into a Compose state; a null file leaves the state
 * untouched.
 */
package app.diagnostics

import androidx.compose.runtime.MutableState
import files.FileUtils.readFileText as readFileContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun fileContentLoader(file: File?, state: MutableState<String?>) {
    if (file == null) return
    val content = withContext(Dispatchers.IO) { readFileContent(file) }
    state.value = content
}
