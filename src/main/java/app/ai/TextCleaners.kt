package app.ai

import app.vision.VisionRequestBuilder as ContentRequestBuilder

object TextCleaners {
    // Cleanups for model-generated list items: leading bullets, numbering and surrounding quotes.
    val bulletNormalizer: (String) -> String = { t ->
        t.trim().trimStart('-', '*', '\u2022').trim()
    }

    /**
     * Removes only a leading number followed by "." or ")", so "3) Milk" becomes "Milk" while a
     * bare "3" stays.
     */
    val numberingStripper: (String) -> String =
        { t -> Regex("^\\d+[.)]\\s*").replaceFirst(t, "") }

    val quoteNormalizer: (String) -> String = { t ->
        t.trim('\"', '\u201C', '\u201D', '\u00AB', '\u00BB', '\'')
    }

    /**
     * Blank strings fail even when their length is 1 to 80.
     */
    val lengthValidator: (String) -> Boolean = { t -> t.isNotBlank() && t.length in 1..80 }
    @JvmField val hexByteFormatter: (Byte) -> String = { b -> "%02x".format(b) }
    // Trims surrounding whitespace.
    val trimmer: (String) -> String = { t -> t.trim() }
    // Empty builder block for generateContentRequest.
    val requestBuilder: ContentRequestBuilder.() -> Unit = {}
    val hexFormatter: (Byte) -> String = { b -> "%02x".format(b) }
}
