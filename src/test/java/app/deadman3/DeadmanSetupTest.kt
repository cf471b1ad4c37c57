package app.deadman3

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.chat2.ChatRepository
import app.deadman.formatDuration
import app.deadman.hexToBytes
import app.wallet.Identity
import com.bratenor.messenger.network.WebSocketManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeadmanSetupTest {
    private val ctx: Application get() = ApplicationProvider.getApplicationContext()

    /** Every refusal comes back as a failed Result before anything is encrypted, uploaded or sent. */
    @Test
    fun setupRefusesBadInputBeforeAnyStep() = runBlocking {
        stubnode.AndroidKeyStoreStandIn.install()
        Identity.prefsCache.clear()
        val steps = mutableListOf<Any>()
        suspend fun setup(text: String, guardians: List<String>, threshold: Int, seconds: Long) =
            DeadmanSetup.setupDeadman(ctx, ChatRepository(ctx), WebSocketManager(ctx), text, guardians, threshold, seconds) { steps += it }
                .exceptionOrNull()?.message

        val two = listOf("0xa", "0xb")
        assertEquals("plaintext empty", setup(" ", two, 1, DAY))
        assertEquals("guardians must be 1..255", setup("will", emptyList(), 1, DAY))
        assertEquals("threshold must be 1..guardians.size", setup("will", two, 3, DAY))
        assertEquals("duration must be 1d..365d", setup("will", two, 2, DAY - 1))
        assertEquals("duration must be 1d..365d", setup("will", two, 2, 366 * DAY))
        // Valid input, but no account on this device: the author address is missing.
        assertEquals("not logged in", setup("will", two, 2, DAY))
        assertTrue(steps.isEmpty())
    }

    /** The stored switch id is hex with an optional 0x; the status card's times read as days, hours, minutes. */
    @Test
    fun switchIdsAndRemainingTimesAreReadAsTheScreenShowsThem() {
        assertArrayEquals(byteArrayOf(10, 31), hexToBytes("0x0a1f"))
        assertNull(hexToBytes("0a1"))
        assertEquals("1d 1h", formatDuration(90061))
        assertEquals("1h 2m", formatDuration(3725))
        assertEquals("0m", formatDuration(-5))
    }

    private companion object {
        const val DAY = 86_400L
    }
}
