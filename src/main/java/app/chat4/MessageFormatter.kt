package app.chat4

/** The message text's markup (app.chat.RichTextParser's *bold*, _italic_ and `code` runs). */
object MessageFormatter {
    /** [text] without the markers of the runs that RichTextParser styles (a marker closed by its twin before a newline). */
    fun stripMessageSyntax(text: String): String {
        val out = StringBuilder()
        var i = 0
        while (i < text.length) {
            val c = text[i]
            if (c == '*' || c == '_' || c == '`') {
                val end = text.indexOf(c, i + 1)
                val newline = text.indexOf('\n', i + 1).let { if (it < 0) Int.MAX_VALUE else it }
                if (end > i && end < newline) {
                    out.append(text, i + 1, end)
                    i = end + 1
                    continue
                }
            }
            out.append(c)
            i++
        }
        return out.toString()
    }
}
