package app.text

/** Lazy iterator over the ranges of [source] between matches; finds one range per step. */
class RangeSequenceIterator(val source: RangeSearch) : Iterator<IntRange> {
    private var nextRange: IntRange? = null
    /**
     * A start outside the text is clamped to 0 or its length instead of throwing.
     */
    private var searchIndex = source.start.coerceIn(0, source.text.length)
    private var matchEnd = searchIndex
    private var matchCount = 0
    private var state = -1 // -1 = not computed, 0 = done, 1 = has value

    private fun findNext() {
        // matchEnd is -1 once the final range has been produced.
        if (matchEnd < 0) { state = 0; nextRange = null; return }
        // A positive limit caps the number of yielded ranges; the remainder of the
        // text is surfaced as one final range instead of being searched further.
        val stop = source.limit > 0 && ++matchCount >= source.limit
        // matchEnd passes the length only after an empty match at the end.
        if (stop || matchEnd > source.text.length) {
            nextRange = IntRange(searchIndex, source.text.lastIndex); matchEnd = -1
        } else {
            val match = source.finder(source.text, matchEnd)
            if (match == null) {
                nextRange = IntRange(searchIndex, source.text.lastIndex); matchEnd = -1
            } else {
                val (position, length) = match
                // The match itself is excluded. In "a,b" split on "," this yields 0..0, then 2..2.
                nextRange = searchIndex until position
                searchIndex = position + length
                // An empty match moves the search on by one extra character.
                matchEnd = searchIndex + if (length == 0) 1 else 0
            }
        }
        state = 1
    }

    override fun hasNext(): Boolean { if (state == -1) findNext(); return state == 1 }

    override fun next(): IntRange {
        if (state == -1) findNext()
        if (state == 0) throw NoSuchElementException()
        val range = nextRange as IntRange; nextRange = null; state = -1; return range
    }
}
