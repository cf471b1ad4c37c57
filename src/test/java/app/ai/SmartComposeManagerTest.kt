/*
 * Tests the draft-completion manager. compose() clears the published suggestion when a draft is
 * too short or ends in the middle of a word. parseSuggestion() turns raw model text into the
 * continuation of a draft. suggestionState is set to "old" before each compose call, so reading
 * suggestionFlow afterwards shows whether compose replaced the value.
 */
package app.ai

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SmartComposeManagerTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun shortDraftsAndUnfinishedWordsClearTheSuggestion() = runBlocking {
        SmartComposeManager.suggestionState.value = "old"
        SmartComposeManager.compose(context, "hi", emptyList())
        assertEquals("", SmartComposeManager.suggestionFlow.value)

        SmartComposeManager.suggestionState.value = "old"
        SmartComposeManager.compose(context, "see you tomor", emptyList())
        assertEquals("", SmartComposeManager.suggestionFlow.value)
        // lastDraft is recorded even when no suggestion is asked for.
        assertEquals("see you tomor", SmartComposeManager.lastDraft)

        // A finished word asks the model; without one on this device the shown suggestion stays.
        SmartComposeManager.suggestionState.value = "old"
        SmartComposeManager.compose(context, "see you ", emptyList())
        assertEquals("old", SmartComposeManager.suggestionFlow.value)
    }

    @Test
    fun suggestionIsTheContinuationOfTheDraftInAtMostSixWords() {
        // The echoed draft "see you " is stripped without regard to case, which leaves only the
        // new word.
        assertEquals("tomorrow", SmartComposeManager.parseSuggestion("See you tomorrow", "see you "))
        // The "Continuation:" label is dropped, and a space is put in front because the draft
        // "meet me" does not end in one.
        assertEquals(" at the usual place", SmartComposeManager.parseSuggestion("Continuation: at the usual place", "meet me"))
        // Seven words are cut to six, and the draft ends in a comma rather than a space, so a
        // leading space is added.
        assertEquals(" one two three four five six", SmartComposeManager.parseSuggestion("one two three four five six seven", "go,"))
        assertNull(SmartComposeManager.parseSuggestion("Suggestion:   ", "hello "))
        // An echo of the whole draft leaves nothing to suggest.
        assertNull(SmartComposeManager.parseSuggestion("Hello there", "hello there"))
    }
}
