/*
 * Runs AudioDecoder as a suspend block on 64 zero bytes with a null second argument. It expects an
 * IllegalStateException saying the payload has no audio track.
 */
package app.ai

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioDecoderTest {
    @Test
    fun aPayloadWithoutAnAudioTrackIsRejected() = runBlocking {
        try {
            // The decoder object is cast to a suspend lambda and invoked with the runBlocking
            // scope as receiver.
            @Suppress("UNCHECKED_CAST")
            (AudioDecoder(ByteArray(64), null) as suspend CoroutineScope.() -> Any?).invoke(this)
            fail("expected no audio track")
        } catch (e: IllegalStateException) {
            assertEquals("no audio track in voice payload", e.message)
        }
    }
}
