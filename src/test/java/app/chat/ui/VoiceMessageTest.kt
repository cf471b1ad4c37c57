package app.chat.ui

import android.media.MediaPlayer
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.TestProcess.waitFor
import com.bratenor.messenger.waitForText
import java.io.File
import java.util.Base64
import org.junit.Assert.assertArrayEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer

/** A voice message in the chat screen shows as its voice bubble, whose play button plays its audio. */
@RunWith(RobolectricTestRunner::class)
class VoiceMessageTest {
    companion object {
        @BeforeClass @JvmStatic fun node() {
            TestProcess.startNode()
        }
    }

    @get:Rule val compose = createComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()

    @Test fun aVoiceMessageInTheChatPlaysFromItsBubble() {
        // Robolectric's player plays no audio: each file it is given counts as a 1.5 s clip.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1500, 0) }
        val players = mutableListOf<MediaPlayer>()
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        TestProcess.openOwnChat(compose, "speaker")
        // The voice message's wire form, sent to the user's own address.
        val audio = ByteArray(300) { it.toByte() }
        compose.onNode(hasSetTextAction()).performTextInput("rf-voice-v1:1500:" + Base64.getEncoder().encodeToString(audio))
        compose.onNodeWithContentDescription("Send").performClick()
        compose.waitForText("1×")
        // The play button: the bubble's one button without a label.
        compose.onAllNodes(SemanticsMatcher("unlabelled button") {
            it.config.getOrNull(SemanticsProperties.Role) == Role.Button &&
                it.config.getOrNull(SemanticsProperties.ContentDescription) == null && it.config.getOrNull(SemanticsProperties.Text) == null
        })[0].performClick()
        waitFor("the playing voice message") { players.any { it.isPlaying } }
        val played = app.cacheDir.listFiles()!!.single { it.name.startsWith("voice_play_") }
        assertArrayEquals(audio, played.readBytes())
    }
}
