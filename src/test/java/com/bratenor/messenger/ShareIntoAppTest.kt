/*
 * Robolectric tests that launch MainActivity with an ACTION_SEND intent, wait for the chat picker,
 * tap the one chat in the list and check where the shared content lands. The common steps live in
 * shareIntoOwnChat. Shared text must end up as the chat's draft in the "chat_drafts" preferences.
 * A shared image must end up as the pair held in ServiceHolder.service.
 */
package com.bratenor.messenger

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.core.ServiceHolder
import app.nav.ShareEventBus
import com.bratenor.messenger.foss.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A share into the app: the chat list offers its chats for it, and the picked chat gets the text as its draft or the media. */
@RunWith(RobolectricTestRunner::class)
class ShareIntoAppTest {
    companion object {
        /**
         * Runs once for the class, so every test signs up on the same node.
         */
        @BeforeClass @JvmStatic fun node() {
            TestProcess.startNode()
        }
    }

    /**
     * Empty rule: the launched activity sets its own content, and the rule only finds and clicks
     * nodes.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()

    /** Signs up with a chat in the list, starts MainActivity with [share] and picks that chat for it; returns the address. */
    private fun shareIntoOwnChat(name: String, share: Intent, then: () -> Unit): String {
        val me = TestProcess.signUp(name)
        // Delivering an envelope to the user's own address makes the one chat row; the test finds
        // that row by its encrypted-preview text.
        runBlocking { app.chatRepository.deliverEnvelope(app.wsManager, me, "a chat to share into") }
        // setClass makes the share intent explicit for MainActivity, and use closes the scenario
        // once then() returns.
        ActivityScenario.launch<MainActivity>(share.setClass(app, MainActivity::class.java)).use {
            compose.waitForText(app.getString(R.string.share_pick_chat))
            val preview = app.getString(R.string.chatlist_encrypted_preview)
            compose.waitForText(preview)
            compose.onNodeWithText(preview).performClick()
            then()
        }
        // Once the activity is closed, no share may be left pending on ShareEventBus.
        assertNull(ShareEventBus.events.value)
        return me
    }

    @Test fun sharedTextBecomesTheDraftOfThePickedChat() {
        val me = shareIntoOwnChat("sharetext", Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "words to pass on")) {
            compose.waitForText("words to pass on")
        }
        // The draft is keyed by the picked chat's address, which here is the user's own.
        assertEquals("words to pass on", app.getSharedPreferences("chat_drafts", 0).getString(me, null))
    }

    @Test fun sharedImageIsHandedOnForThePickedChat() {
        val image = Uri.parse("content://media/external/images/media/7")
        val me = shareIntoOwnChat("shareimage", Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, image)) {}
        // A single EXTRA_STREAM arrives as a one-item list, paired with the picked chat's address.
        assertEquals(Pair(me, listOf(image)), ServiceHolder.service)
    }
}
