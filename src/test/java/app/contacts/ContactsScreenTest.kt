package app.contacts

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.core.AccountUtils
import app.dao.VerifyScreen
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

/** The contacts route: adding the address it is opened with, and verifying a contact's key. */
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
    val compose = createComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()

    private fun signUp(name: String): String {
        TestProcess.clearProfileCaches()
        return TestProcess.signUp(name)
    }

    @Test
    fun anInviteAddressIsAddedAnUnknownOneIsNotAndAContactsKeyCanBeVerified() {
        val friend = signUp("screenfriend")
        assertTrue(runBlocking { app.switchProfile(AccountUtils.createAccount(app, "owner")!!.id) })
        val me = signUp("screenowner")
        assertNotEquals(friend, me)
        val unknown = "0x" + "5".repeat(40)
        val address = mutableStateOf(unknown)
        val screen = mutableStateOf(0)
        compose.setContent {
            if (screen.value == 0) ContactsScreen({}, { _, _ -> }, pendingAddress = address.value)
            else VerifyScreen(friend, {})
        }
        compose.waitForText("User not found")
        val dao = AppDatabase.getInstance(app).userDao()
        assertEquals(null, runBlocking { dao.findUserById(unknown) })

        address.value = friend
        compose.waitForText("screenfriend added to contacts")
        assertEquals("screenfriend", runBlocking { dao.findUserById(friend) }!!.username)

        screen.value = 1
        val number = runBlocking { app.chatRepository.computeSafetyNumber(friend) }
        compose.waitForText(number)
        compose.onNodeWithText("The numbers match").performClick()
        compose.waitUntil(30_000) { runBlocking { dao.findUserById(friend) }!!.keyVerifiedByUser }
    }
}
