/*
 * Seeds one known node into the database and renders DiagnosticsScreen with a back callback. The
 * test waits until the Choose server button is enabled, opens the node dialog and looks for the
 * node's label. It then closes the dialog, copies the diagnostics report and checks its header,
 * package and known nodes, and finally presses Back.
 */
package app.diagnostics

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.KnownNodeEntity
import com.bratenor.messenger.network.NodeLabel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The diagnostics screen: connection rows, the known nodes in the node dialog, the report copied, back. */
@RunWith(RobolectricTestRunner::class)
class DiagnosticsScreenTest {
    companion object {
        @BeforeClass @JvmStatic
        fun node() {
            TestProcess.startNode()
        }
    }

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun showsTheConnectionListsKnownNodesCopiesTheReportAndGoesBack() {
        val app = ApplicationProvider.getApplicationContext<NoraApp>()
        runBlocking {
            // The node is upserted before the screen is set, so its first load already includes
            // it; the arguments after the URL are "pk", "active" and 1L.
            AppDatabase.getInstance(app).knownNodeDao()
                .upsertAll(listOf(KnownNodeEntity("n1", "https://relay-one.example.org", "pk", "active", 1L)))
        }
        var back = false
        compose.setContent { DiagnosticsScreen { back = true } }
        compose.onNodeWithText("Connection").assertExists()
        compose.onNodeWithText("Core transport").assertExists()
        // The button stays disabled for a while, so the test polls for up to five seconds until it
        // is enabled.
        compose.waitUntil(5000) { compose.onAllNodes(hasText("Choose server") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Choose server").performScrollTo().performClick()
        // The expected label comes from NodeLabel.of rather than being written out, so the test
        // does not depend on the label's format.
        val label = NodeLabel.of("https://relay-one.example.org")
        compose.waitUntil(5000) { compose.onAllNodesWithText(label).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Close").performClick()
        compose.onNodeWithContentDescription("Copy diagnostics").performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        val report = clip.getItemAt(0).text.toString()
        // The report is passed as the assertion message so that a failure prints it.
        assertTrue(report, report.startsWith("NORA diagnostics") && report.contains("package=${app.packageName}"))
        // The report must list the same label after "nodes_known=".
        assertTrue(report, report.contains("nodes_known=$label"))
        compose.onNodeWithContentDescription("Back").performClick()
        assertTrue(back)
    }
}
