/*
 * Runs ModelImporter as a suspend block on the IO dispatcher, then checks its result and
 * ImportSupport.progressFlow. A readable file should be copied into filesDir/imported under a
 * sanitized name, leave no .part file and be reported done with its path. A missing source should
 * give null and ImportFailed.
 */
package app.ai

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ModelImporterTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    private fun import(uri: Uri, name: String): Any? = runBlocking {
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.IO, ModelImporter(context, uri, name, null) as suspend CoroutineScope.() -> Any?)
    }

    @Test
    fun aPickedFileIsCopiedUnderASafeNameAndReportedDone() {
        val source = File(context.cacheDir, "picked.task").apply { writeBytes(ByteArray(4096) { 7 }) }
        // The space and both brackets become underscores, so my model (1).task is stored as
        // my_model__1_.task.
        val path = import(Uri.fromFile(source), "my model (1).task") as String
        val dest = File(context.filesDir, "imported/my_model__1_.task")
        assertEquals(dest.absolutePath, path)
        assertEquals(4096L, dest.length())
        assertFalse(File(dest.absolutePath + ".part").exists())
        assertEquals(ImportDone(path), ImportSupport.progressFlow.value)
    }

    @Test
    fun anUnreadableUriIsReportedFailed() {
        val result = import(Uri.fromFile(File(context.cacheDir, "gone.task")), "gone.task")
        assertEquals(null, result)
        assertEquals(ImportFailed::class.java, ImportSupport.progressFlow.value!!::class.java)
    }
}
