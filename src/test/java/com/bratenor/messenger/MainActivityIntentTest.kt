/*
 * Launches MainActivity with a contact link, a text share, a help invite and a chat link. It
 * checks where each one ends up: in shared preferences, on ShareEventBus, in the invite
 * controller's guest state, or as the peer's chat on screen. launch names MainActivity as the
 * intent's component, so every intent reaches it whatever its action. The node starts once for the
 * class.
 */
package com.bratenor.messenger

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.nav.ShareEventBus
import app.nav.TextShareEvent
import org.junit.Assert.assertEquals
import kotlinx.coroutines.runBlocking
import org.junit.BeforeClass
import org.junit.Rule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.volunteer.HelperInviteHolder
import app.volunteer.VolunteerSearchHub
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.helper.HelpInvite
import com.bratenor.messenger.network.helper.HelpInviteController
import com.bratenor.messenger.network.helper.Invite
import com.bratenor.messenger.network.helper.NetVerdict
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** MainActivity.handleIntent on the launching intent: deep links and shares into the app. */
@RunWith(RobolectricTestRunner::class)
class MainActivityIntentTest {
    companion object {
        @BeforeClass @JvmStatic fun node() {
            TestProcess.startNode()
        }
    }

    /**
     * The address is 40 mixed-case hex digits after "0x", and the next tests expect it kept
     * exactly as written.
     */
    private val address = "0x" + "aB12".repeat(10)

    @get:Rule val compose = createEmptyComposeRule()

    private fun launch(intent: Intent) =
        ActivityScenario.launch<MainActivity>(intent.setClass(ApplicationProvider.getApplicationContext(), MainActivity::class.java))

    @Test
    fun contactLinkBeforeSignInIsKeptForTheOnboarding() {
        // No one is signed in, so the link's address is kept in "rfm_pending_invite" under "addr"
        // for the onboarding.
        launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://messenger.example/c/$address"))).use {
            val prefs = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("rfm_pending_invite", 0)
            assertEquals(address, prefs.getString("addr", null))
        }
    }

    @Test
    fun sharedTextReachesTheShareBus() {
        launch(Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "hello")).use {
            // events holds the last share, so the launch must have published it.
            assertEquals(TextShareEvent("hello"), ShareEventBus.events.value)
        }
    }

    @Test
    fun aFriendsHelpInviteIsOpenedAndItsDialogShown() {
        // The invite is handled for a signed-up user.
        TestProcess.signUp("guest")
        // Blocked: no direct path answers, so the invite is offered rather than reported as not needed.
        VolunteerSearchHub.verdictState.value = NetVerdict.BLOCKED
        // The invite has a 16-byte id of 0..15 and expires 600,000 ms, that is ten minutes, from
        // now, so it is still valid when opened.
        val invite = Invite(Invite.Kind.OFFER, ByteArray(16) { it.toByte() }, "v=0\r\n", System.currentTimeMillis() + 600_000)
        launch(Intent(Intent.ACTION_VIEW, Uri.parse(HelpInvite.encode(invite)))).use {
            val app = ApplicationProvider.getApplicationContext<Context>()
            compose.waitForText(app.getString(R.string.helper_invite_confirm))
            compose.waitForText(app.getString(R.string.helper_invite_title))
            // The guest waits for confirmation, and its Confirm state carries the invite's own
            // expiry.
            assertEquals(HelpInviteController.GuestState.Confirm(invite.expiresAt), HelperInviteHolder.inviteController.guestState.value)
        }
    }

    @Test
    fun aChatLinkOpensThePeersChatAndTheActivityCloses() {
        val (peer, _) = TestProcess.signUpPeer("linkedpeer")
        // Signing up "linkopener" after the peer makes it the current user, and the next line adds
        // the peer to its contacts.
        TestProcess.signUp("linkopener")
        runBlocking { ApplicationProvider.getApplicationContext<NoraApp>().chatRepository.addContact(peer) }
        // Launched with the link: ActivityScenario knows its activity by the launching intent, which handleIntent
        // clears in place; a link handed on through onNewIntent replaces it (setIntent), and close then waits forever.
        launch(Intent(Intent.ACTION_VIEW, Uri.parse("nora://chat/$peer"))).use {
            // The chat names the peer by "0x…" and the last six characters of its address.
            compose.waitForText("0x…" + peer.takeLast(6))
        }
    }
}
