/*
 * Renders SettingsScreen inside a ComponentActivity from createAndroidComposeRule, because the
 * backup pickers need a real activity to start for a result. The first test picks a push channel
 * on the Data usage tab and reads the stored preference. The second test backs the picked content
 * URI with in-memory streams through Robolectric's shadow resolver. It exports a backup into it,
 * then imports the same bytes back, answering each document picker through the shadow activity.
 */
package app.diagnostics

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import app.util3.SettingsScreen
import app.wallet.Wallet
import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.waitForText
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The settings hub's Data tab: the push channel picked in its sheet is stored; the backup card's pickers. */
@RunWith(RobolectricTestRunner::class)
class SettingsSectionsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun node() {
            TestProcess.startNode()
        }
    }

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun pushChannelPickIsStored() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        compose.setContent { SettingsScreen(onBack = {}) }
        compose.onNodeWithText("Data usage").performClick()
        compose.onNodeWithText("Push notifications").performScrollTo().performClick()
        compose.onNodeWithText("In-app connection only").performClick()
        // Lets the pick's write finish before the preference is read.
        compose.waitForIdle()
        // The channel is stored under "channel" as the name "IN_APP_ONLY".
        assertEquals("IN_APP_ONLY", app.getSharedPreferences("rf_push_user_prefs", Context.MODE_PRIVATE).getString("channel", null))
    }

    @Test
    fun backupExportsToThePickedFileAndImportsItBack() {
        // Imports a wallet from the well-known all-"abandon" test mnemonic, so a wallet exists on
        // the activity before exporting.
        Wallet.importMnemonic(compose.activity, "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about")
        val picked = Uri.parse("content://backups/backup.rfmbackup")
        val file = ByteArrayOutputStream()
        val resolver = shadowOf(compose.activity.contentResolver)
        // Anything written to the picked URI lands in `file`.
        resolver.registerOutputStream(picked, file)
        compose.setContent { SettingsScreen(onBack = {}) }
        compose.onNodeWithText("Data usage").performClick()
        compose.onNodeWithText("Export backup").performScrollTo().performClick()
        val activity = shadowOf(compose.activity)
        // The shadow records the picker started for a result instead of opening it.
        val create = activity.nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.action)
        // Returning RESULT_OK with the URI as data is what the user picking that file would send
        // back.
        activity.receiveResult(create, Activity.RESULT_OK, Intent().setData(picked))
        compose.waitForText("Backup exported:", substring = true)

        // The exported bytes become the input for the same URI, so the import reads exactly what
        // was written.
        resolver.registerInputStream(picked, ByteArrayInputStream(file.toByteArray()))
        compose.onNodeWithText("Import backup").performScrollTo().performClick()
        // The Import backup row opens a confirmation first, and its Import button starts the
        // picker.
        compose.onNodeWithText("Import").performClick()
        val open = activity.nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.action)
        activity.receiveResult(open, Activity.RESULT_OK, Intent().setData(picked))
        compose.waitForText("Backup imported:", substring = true)
    }
}
