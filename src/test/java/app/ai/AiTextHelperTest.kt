package app.ai

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AiTextHelperTest {
    @Test
    fun verdictLineIsReadFromTheFirstNonBlankLine() {
        assertEquals(Verdict2(VerdictKind.PHISHING, "asks for PIN|now"), AiTextHelper.parseVerdict("\n  phishing|asks for PIN|now\nSAFE"))
        assertEquals(Verdict2(VerdictKind.SUSPICIOUS, ""), AiTextHelper.parseVerdict("Suspicious"))
        // A reason after SAFE is dropped; unknown categories and blank replies give no verdict.
        assertEquals(Verdict2(VerdictKind.SAFE, ""), AiTextHelper.parseVerdict("SAFE|looks fine"))
        assertNull(AiTextHelper.parseVerdict("SPAM|buy now"))
        assertNull(AiTextHelper.parseVerdict("   "))
    }

    @Test
    fun translationIsUnwrappedFromLabelsAndQuotes() {
        assertEquals("Hallo Welt", AiTextHelper.extractTranslation("Translation: \"Hallo Welt\""))
        // The two ends need not match: «text” is unwrapped too.
        assertEquals("Привет", AiTextHelper.extractTranslation("перевод: «Привет”"))
        assertEquals("a", AiTextHelper.extractTranslation("'a'"))
        assertNull(AiTextHelper.extractTranslation("\"\""))
        assertNull(AiTextHelper.extractTranslation(null))
    }
}
