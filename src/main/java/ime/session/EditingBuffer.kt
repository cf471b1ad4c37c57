package ime.session

import kotlin.math.max
import kotlin.math.min

/**
 * A mutable text buffer that holds text and a gap for editing. This is an unsafe mutable
 * class. You will need a lock for thread safety.
 */
class EditingBuffer {
    var text: String = ""
    var gapBuffer: GapBuffer? = null
    var gapStart: Int = 0
    var gapEnd: Int = 0

    /**
     * The length of the buffer, as if all edits had been applied to the text. It
     * is NOT the length of the underlying char array.
     */
    fun length() = gapBuffer?.run { this@EditingBuffer.text.length - (this@EditingBuffer.gapEnd - this@EditingBuffer.gapStart) + this.length() } ?: text.length

    fun replace(start: Int, end: Int, replacement: String) {
        require(start <= end) { "start index must be less than or equal to end index: $start > $end" }
        require(start >= 0) { "start must be non-negative, but was $start" }

        val gapBuffer = gapBuffer
        if (gapBuffer == null) {
            // Naive implementation of the algorithm that initializes a char array and a gap.

            // Allocate at least 255 characters, or the length of the new text plus 128.
            val gapLength = max(255, replacement.length + 128)
            val arrayLength = gapLength
            val chars = CharArray(arrayLength)

            // Up to 64 chars on each side are copied in, so nearby edits can stay inside this
            // buffer. For example, text length 500 and replace(100, 110, "abc") give gapStart 36,
            // gapEnd 174, buffer gap 67..191.
            val prefixChars = min(start, 64)
            val suffixChars = min(text.length - end, 64)
            val tempGapStart = start - prefixChars
            text.toCharArray(chars, 0, startIndex = tempGapStart, endIndex = start)
            val tempGapEnd = arrayLength - suffixChars
            text.toCharArray(
                chars, destinationOffset = tempGapEnd, startIndex = end, endIndex = end + suffixChars
            )

            replacement.toCharArray(chars, destinationOffset = prefixChars)

            this.gapBuffer = GapBuffer(
                replacement.length + prefixChars, tempGapEnd, 1, chars
            )
            this.gapStart = tempGapStart
            this.gapEnd = end + suffixChars
            return
        }

        // Positions are made relative to the buffer's start. The edit stays in place only if the
        // whole range falls within the buffer's length.
        val tempGapGapStart = start - gapStart
        val tempGapGapEnd = end - gapStart

        // If the range lies inside the current gap buffer, it is edited in place.
        if (tempGapGapStart >= 0 && tempGapGapEnd <= gapBuffer.length()) {
            // the range is inside the last gap, so we just mutate the gap buffer directly
            gapBuffer.resize(replacement.length - (tempGapGapEnd - tempGapGapStart))
            gapBuffer.delete(start = tempGapGapStart, end = tempGapGapEnd)
            replacement.toCharArray(gapBuffer.chars, destinationOffset = gapBuffer.gapStart)
            gapBuffer.gapStart += replacement.length
            return
        }

        // Otherwise the buffer is flattened into the text and a new gap is created.
        text = toString()

        // we let go of the buffer, and create a new one next time we call replace
        this.gapBuffer = null
        // The -1 values hold only until the recursive call below builds a new buffer.
        this.gapStart = -1
        this.gapEnd = -1

        // if the gap buffer is null, we never go down this path, so this cannot
        // be an infinite recursion
        replace(start, end, replacement)
    }

    /**
     * Returns the current text of the buffer with all edits applied.
     */
    override fun toString(): String {
        val gapBuffer = gapBuffer ?: return text
        val builder = StringBuilder()
        builder.append(text, 0, gapStart)
        gapBuffer.appendTo(builder)
        /* The substring is exclusive [start, end) */
        builder.append(text, gapEnd, text.length)
        return builder.toString()
    }
}
