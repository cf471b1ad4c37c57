/*
 * Checks the scam-rule matcher on sample messages in Russian and English. Each rule returns a
 * Verdict holding its category, and the first field is true only for the card, code and seed
 * rules. When a message matches two rules, the category of the rule checked first is returned, and
 * text that matches no rule gives null. The runner is Robolectric so that the app's string
 * resources can be read, and the last test requires each category to have its own non-blank reason
 * text.
 */
package app.ai

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScamRulesTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun eachRuleFlagsItsCategoryAndOnlyDataRequestsArePhishing() {
        assertEquals(Verdict(true, ScamCategory.CARD), ScamRules.match("Скинь карту и CVV, пожалуйста"))
        // The mixed-case "Verification Code" still matches, so the code rule does not depend on
        // letter case.
        assertEquals(Verdict(true, ScamCategory.CODE), ScamRules.match("Please send me the Verification Code you got"))
        assertEquals(Verdict(true, ScamCategory.SEED), ScamRules.match("what is your seed phrase?"))
        assertEquals(Verdict(false, ScamCategory.MONEY), ScamRules.match("переведи мне деньги до вечера"))
        assertEquals(Verdict(false, ScamCategory.CRYPTO), ScamRules.match("Crypto giveaway: double your ETH"))
        // Here the urgency and the link sit in one sentence, so this message is flagged.
        assertEquals(Verdict(false, ScamCategory.URGENT_LINK), ScamRules.match("URGENT: log in here http://x.example"))
    }

    @Test
    fun theFirstMatchingRuleDecidesAndOrdinaryTextPasses() {
        // A card request and a money request in one message: the card rule comes first.
        assertEquals(ScamCategory.CARD, ScamRules.match("send money, and your card number too")!!.reason)
        assertNull(ScamRules.match("See you at the station at seven"))
        // Urgency with no link or login request within the same sentence is not flagged.
        assertNull(ScamRules.match("Срочно перезвони. Ссылку пришлю потом"))
    }

    @Test
    fun reasonTextIsTheCategorysString() {
        assertEquals(context.getString(com.bratenor.messenger.foss.R.string.scam_reason_card), ScamRules.reasonText(context, ScamCategory.CARD))
        val reasons = ScamCategory.values().map { ScamRules.reasonText(context, it) }
        // Every category is mapped to its text, and the list is compared with its set, so the test
        // fails if two categories share a string.
        assertEquals(reasons.size, reasons.toSet().size)
        assertTrue(reasons.none { it.isBlank() })
        assertFalse(reasons.contains(""))
    }
}
