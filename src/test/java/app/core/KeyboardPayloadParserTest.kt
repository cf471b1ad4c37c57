/*
 * Feeds "rf-kbd-v1:"-prefixed JSON keyboards to KeyboardPayloadParser.parse, then checks which
 * Button rows it keeps and which inputs make it return null.
 */
package app.core

import app.wallet3.Button
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The bots' inline keyboards: which buttons and rows survive the parser's limits. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class KeyboardPayloadParserTest {
    @Test
    fun keepsHttpsAndDataButtonsAndDropsTheRest() {
        // Each button has a label "t" and either a link "u" or a data value "d". Both multi-line
        // strings start right after the prefix.
        val raw = "rf-kbd-v1:" + """{"id":"k1","text":"Pick one","rows":[
            [{"t":" Open ","u":"https://bot.example/x"},{"t":"Yes","d":"y"},{"t":"Plain","u":"http://bot.example"}],
            [{"t":"Gap","u":"https://bot.example/a b"},{"t":"   ","d":"z"},{"t":"Big","d":"${"é".repeat(33)}"}],
            [{"t":"Both","u":"https://bot.example/b","d":"ignored"}]]}"""
        val keyboard = KeyboardPayloadParser.parse(raw)!!
        assertEquals("k1", keyboard.id)
        assertEquals("Pick one", keyboard.text)
        // Traced: " Open " is trimmed and the http "Plain" is dropped. The whole second row goes:
        // a URL with a space, a blank label, and 33 "é" of data (66 bytes in UTF-8). "Both" keeps
        // its link and loses its data. The last Button field is expected as 2 for links and 4 for
        // data.
        assertEquals(
            listOf(
                listOf(Button("Open", null, "https://bot.example/x", 2), Button("Yes", "y", null, 4)),
                listOf(Button("Both", null, "https://bot.example/b", 2)),
            ),
            keyboard.rows,
        )
    }

    @Test
    fun refusesMissingPrefixBadJsonAndEmptyKeyboards() {
        assertNull(KeyboardPayloadParser.parse("""{"text":"hi"}"""))
        assertNull(KeyboardPayloadParser.parse("rf-kbd-v1:{not json"))
        // The text here is blank, and the only button has neither link nor data.
        assertNull(KeyboardPayloadParser.parse("rf-kbd-v1:{\"text\":\" \",\"rows\":[[{\"t\":\"x\"}]]}"))
    }
}
