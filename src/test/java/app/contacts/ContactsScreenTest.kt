package app.contacts

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.bratenor.messenger.MainActivity
import com.bratenor.messenger.foss.R
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.core.AccountUtils
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.data.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.bratenor.messenger.waitForText

/** The contacts route in the running app: adding a contact by its address in the add dialog, and verifying its key from its chat. */
@RunWith(RobolectricTestRunner::class)
class ContactsScreenTest {
    companion object {
        @BeforeClass @JvmStatic
        fun node() {
            // Signing up starts the push registration, which fails here and logs through
            // org.bouncycastle.pqc.crypto.lms.a_2, a class Robolectric loads outside its sandbox, so its
            // Log call throws on a worker thread: not this test's coroutine, so the compose rule is
            // told not to report it (one test only: it would still be reported before a next one).
            System.setProperty("kotlinx.coroutines.test.catchNonTestRelatedExceptions", "false")
            TestProcess.startNode()
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()

    private fun signUp(name: String): String {
        TestProcess.clearProfileCaches()
        return TestProcess.signUp(name)
    }

    // Typed into the add dialog, reached from the chat list's Contacts, its add button (an icon with no label:
    // the top bar's second unlabelled button, after Back) and the sheet's Enter address.
    private fun add(address: String) {
        val field = compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog()))
        field.performTextClearance()
        field.performTextInput(address)
        compose.onNode(hasText("OK") and hasAnyAncestor(isDialog())).performClick()
    }

    @Test
    fun anUnknownAddressIsNotAddedAFriendsIsAndItsKeyIsVerifiedFromItsChat() {
        val friend = signUp("screenfriend")
        assertTrue(runBlocking { app.switchProfile(AccountUtils.createAccount(app, "owner")!!.id) })
        val me = signUp("screenowner")
        assertNotEquals(friend, me)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText(app.getString(R.string.app_name))
            compose.onNodeWithText(app.getString(R.string.contacts_title)).performClick()
            val unlabelled = hasClickAction() and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and
                SemanticsMatcher.keyNotDefined(SemanticsProperties.Text) and SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription)
            compose.waitUntil(30_000) { compose.onAllNodes(unlabelled).fetchSemanticsNodes().size == 2 }
            compose.onAllNodes(unlabelled)[1].performClick()
            compose.onNodeWithText(app.getString(R.string.contacts_enter_address)).performClick()
            val unknown = "0x" + "5".repeat(40)
            add(unknown)
            compose.waitForText("User not found")
            val dao = AppDatabase.getInstance(app).userDao()
            assertEquals(null, runBlocking { dao.findUserById(unknown) })

            add(friend)
            compose.waitForText("screenfriend added to contacts")
            assertEquals("screenfriend", runBlocking { dao.findUserById(friend) }!!.username)

            // The contact's chat, its menu's Verify identity.
            compose.onAllNodesWithText("screenfriend")[0].performClick()
            compose.onNodeWithContentDescription("Menu").performClick()
            compose.onNodeWithText(app.getString(R.string.verify_title)).performClick()
            val number = runBlocking { app.chatRepository.computeSafetyNumber(friend) }
            compose.waitForText(number)
            compose.onNodeWithText("The numbers match").performClick()
            compose.waitUntil(30_000) { runBlocking { dao.findUserById(friend) }!!.keyVerifiedByUser }
        }
    }
}
