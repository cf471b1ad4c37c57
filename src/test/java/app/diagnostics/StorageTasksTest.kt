/*
 * Calls StorageUsageTask and ClearCategoryTask directly, each invoked with a coroutine scope and
 * null. Files of known sizes are written under filesDir and cacheDir, and the StorageBreakdown
 * totals are read back in bytes.
 */
package app.diagnostics

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.chat.StorageBreakdown
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StorageTasksTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    /**
     * Creates any missing parent folders, then writes the given number of zero bytes.
     */
    private fun write(dir: File, path: String, bytes: Int) =
        File(dir, path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(bytes)) }

    /**
     * The task's result is untyped, so it is cast to StorageBreakdown; each call scans the folders
     * again.
     */
    private fun usage(): StorageBreakdown = runBlocking { StorageUsageTask(context, null).invoke(this, null) as StorageBreakdown }

    @Test
    fun usageCountsFilesAndCacheCopiesPerCategoryAndTheRestAsOther() {
        write(context.filesDir, "attachments/a.jpg", 100)
        write(context.cacheDir, "attachments/b.jpg", 20)
        write(context.filesDir, "voice/v.ogg", 30)
        write(context.cacheDir, "voice/w.ogg", 5)
        write(context.filesDir, "whisper/model.bin", 400)
        write(context.filesDir, "notes/x.txt", 7)
        val before = usage()
        // 100 bytes in files plus 20 in cache gives 120, so a category's cache copy counts toward
        // it.
        assertEquals(120L, before.attachments)
        // 30 + 5 = 35.
        assertEquals(35L, before.voice)
        assertEquals(400L, before.whisperModel)
        // Uses >= because "other" also includes whatever else the app left in its folders.
        assertTrue(before.other >= 7L)
    }

    @Test
    fun clearingACategoryRemovesOnlyItsFolders() {
        write(context.filesDir, "attachments/a.jpg", 100)
        write(context.cacheDir, "attachments/b.jpg", 20)
        write(context.filesDir, "voice/v.ogg", 30)
        // Both the files copy and the cache copy of the category are removed.
        runBlocking { ClearCategoryTask("attachments", context, null).invoke(this, null) }
        assertFalse(File(context.filesDir, "attachments").exists())
        assertFalse(File(context.cacheDir, "attachments").exists())
        assertEquals(0L, usage().attachments)
        // Voice is untouched at 30 bytes.
        assertEquals(30L, usage().voice)
        // An unknown category deletes nothing.
        runBlocking { ClearCategoryTask("photos", context, null).invoke(this, null) }
        assertEquals(30L, usage().voice)
    }
}
