package com.bratenor.messenger

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ActivityScenario
import app.nav.ChatInvite
import app.nav.ContactInvite
import app.nav.InviteDispatcher
import app.nav.ShareEventBus
import app.nav.TextShareEvent
import app.nav.WalletOpenRequest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import navigation.InviteRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** MainActivity.handleIntent: deep links, notification extras and shares, through the running activity. */
@RunWith(RobolectricTestRunner::class)
class MainActivityIntentTest {
    private val address = "0x" + "aB12".repeat(10)

    private fun dispatched(intent: Intent): InviteRequest? {
        var invite: InviteRequest? = null
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                activity.handleIntent(intent)
                invite = runBlocking { withTimeoutOrNull(500) { InviteDispatcher.events.first() } }
            }
        }
        return invite
    }

    private fun view(link: String) = Intent(Intent.ACTION_VIEW, Uri.parse(link))

    @Test
    fun deepLinksOpenChatsAndContacts() {
        assertEquals(ContactInvite(address), dispatched(view("https://messenger.example/c/$address")))
        assertEquals(ChatInvite(address), dispatched(view("nora://chat/$address")))
        assertEquals(ContactInvite(address), dispatched(view("rfmessenger://contact?addr=$address")))
        // A contact link is also kept for after sign-in.
        val prefs = androidx.test.core.app.ApplicationProvider.getApplicationContext<Context>()
            .getSharedPreferences("rfm_pending_invite", 0)
        assertEquals(address, prefs.getString("addr", null))
    }

    @Test
    fun malformedLinksOpenNothing() {
        assertNull(dispatched(view("https://other.example/c/$address")))
        assertNull(dispatched(view("https://messenger.example/x/$address")))
        assertNull(dispatched(view("nora://chat/0x1234")))
        assertNull(dispatched(view("nora://wallet/$address")))
        // A path that does not start with 0x falls back to the addr parameter; a bad 0x path does not.
        assertEquals(ChatInvite(address), dispatched(view("nora://chat/x?addr=$address")))
        assertNull(dispatched(view("nora://chat/0xzz?addr=$address")))
    }

    @Test
    fun notificationExtrasAndShares() {
        val open = Intent().putExtra("open_peer_addr", address)
        assertEquals(ChatInvite(address), dispatched(open))
        assertEquals(WalletOpenRequest, dispatched(Intent().putExtra("open_wallet", true)))
        assertNull(dispatched(Intent().putExtra("open_peer_addr", "  ")))

        val share = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "hello")
        dispatched(share)
        assertEquals(TextShareEvent("hello"), ShareEventBus.events.value)
        ShareEventBus.clear()
    }
}
