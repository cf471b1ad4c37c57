package app.text

/**
 * The ranges of [text] between the matches that [finder] reports (position and length of the next
 * match at or after an index), from [start]; a positive [limit] caps how many ranges come out.
 */
class RangeSearch(
    val text: CharSequence,
    val start: Int,
    val limit: Int,
    val finder: (CharSequence, Int) -> Pair<Int, Int>?,
) : Sequence<IntRange> {
    override fun iterator(): Iterator<IntRange> = RangeSequenceIterator(this)
}
