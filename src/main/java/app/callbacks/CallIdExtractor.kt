/*
 * Two shared CallEntity functions picked by tag: ID_EXTRACTOR returns the entity's id and
 * NULL_EXTRACTOR always returns null; the private constructor allows no others.
 */
package app.callbacks

import com.bratenor.messenger.data.entities.CallEntity

internal class CallIdExtractor private constructor(private val tag: Int) : (CallEntity) -> String? {
    companion object {
        val ID_EXTRACTOR = CallIdExtractor(0)
        val NULL_EXTRACTOR = CallIdExtractor(1)
    }

    override fun invoke(entity: CallEntity): String? {
        return when (tag) {
            0 -> entity.id
            else -> null
        }
    }
}
