/*
 * One Function1 whose behaviour depends on an integer: 0 splits a message's comma-separated tags
 * into a sequence, 1 trims a string, 2 tests it for non-emptiness, and 3 to 5 return null.
 */
package app.messages

import com.bratenor.messenger.data.entities.MessageEntity

class MessageTagLambda(private val switchingField: Int) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? = when (switchingField) {
        // For example, "a, b," gives "a", " b" and "", and null tags give one "".
        0 -> ((obj as MessageEntity).tags ?: "").split(',').asSequence()
        1 -> (obj as String).trim()
        2 -> (obj as String).isNotEmpty()
        else -> null
    }

    companion object {
        val MESSAGE_TAGS = MessageTagLambda(0)
        val TRIMMED = MessageTagLambda(1)
        val NOT_EMPTY = MessageTagLambda(2)
        val NULL_RESULT_FIRST = MessageTagLambda(3)
        val NULL_RESULT_SECOND = MessageTagLambda(4)
        val NULL_RESULT_THIRD = MessageTagLambda(5)
    }
}
