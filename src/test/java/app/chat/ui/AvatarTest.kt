/*
 * Renders two avatars and checks their initials. A single word gives its first two letters in
 * capitals. A name with a leading @ and an underscore gives one letter from each of its two words.
 */
package app.chat.ui

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AvatarTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun initialsComeFromOneOrTwoWordsOfTheName() {
        compose.setContent {
            Avatar("alice")
            Avatar("@john_doe", 36, null, "0xabc")
        }
        compose.onNodeWithText("AL").assertExists()
        compose.onNodeWithText("JD").assertExists()
    }
}
