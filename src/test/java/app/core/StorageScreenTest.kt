/*
 * Writes a 3 KB voice file and a 5 KB attachment under the app's files folder, renders
 * StorageScreen under Robolectric and waits until the screen has measured them. It then presses
 * the voice row's Clear button, confirms in the dialog that opens, and checks that only the voice
 * file is deleted.
 */
package app.core

import android.app.Application
import android.content.Context
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Storage: the screen measures the voice messages and clears them once the dialog is confirmed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StorageScreenTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun clearingVoiceMessagesDeletesThemAfterTheConfirmation() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val voice = File(File(context.filesDir, "voice").apply { mkdirs() }, "note.ogg").apply { writeBytes(ByteArray(3 * 1024)) }
        val attachment = File(File(context.filesDir, "attachments").apply { mkdirs() }, "photo.jpg").apply { writeBytes(ByteArray(5 * 1024)) }
        compose.setContent { StorageScreen {} }
        // The size scan runs in the background, so the test polls until 3 * 1024 bytes appear as
        // "3 KB", which means the voice row has been measured.
        compose.waitUntil(5000) { compose.onAllNodesWithText("3 KB").fetchSemanticsNodes().isNotEmpty() }
        // The rows that can be cleared are attachments, voice messages and the speech model, in that order.
        compose.onAllNodesWithText("Clear")[1].performClick()
        // The row button and the dialog's confirm button share the label "Clear", so the ancestor
        // filter picks the one inside the dialog.
        compose.onNode(hasText("Clear") and hasAnyAncestor(isDialog())).performClick()
        // Deletion happens after the click returns, so the test polls for up to five seconds
        // before asserting.
        compose.waitUntil(5000) { !voice.exists() }
        assertFalse(voice.exists())
        // The attachment still being there shows that the clear touched only the voice category.
        assertTrue(attachment.exists())
    }
}
