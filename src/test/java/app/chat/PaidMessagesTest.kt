package app.chat

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaidMessagesTest {
    private val peer = "0xAbC0000000000000000000000000000000000001"

    @Before
    fun setUp() {
        // The state is kept per account: the account is the identity's address, in the Keystore-backed prefs.
        stubnode.AndroidKeyStoreStandIn.install()
        PaidMessages.appContext = ApplicationProvider.getApplicationContext()
        PaidMessages.clearOwed(peer)
    }

    @Test
    fun priceRequestFromPeerIsOwedUntilLifted() = runBlocking {
        // A space after the colon is accepted; the amount still parses to 250000.
        val asked = PaidMessages.onIncoming(peer, "rf-payreq-v1: 250000", "m1", false, 1L)
        assertEquals(250000L, (asked as PriceAskedReply).price)
        // Owed amounts are kept per lowercased address.
        assertEquals(250000L, PaidMessages.owedTo(peer.lowercase()))

        assertTrue(PaidMessages.onIncoming(peer, "rf-payfree-v1", "m2", false, 2L) === Unlocked)
        // Looked up here by the address as given, not lowercased, and nothing is found.
        assertNull(PaidMessages.owedTo(peer))
    }

    @Test
    fun malformedPriceRequestIsDroppedWithoutReply() = runBlocking {
        // A negative price counts as malformed, so nothing is recorded as owed.
        val result = PaidMessages.onIncoming(peer, "rf-payreq-v1:-5", "m3", false, 3L)
        assertNull((result as DropRequest).reply)
        assertNull(PaidMessages.owedTo(peer))
    }

    @Test
    fun ordinaryMessagePassesWhilePricesAreOff() = runBlocking {
        val result = PaidMessages.onIncoming(peer, "hello", "m4", false, 4L)
        assertEquals("hello", (result as PassReply).text)
    }
}
