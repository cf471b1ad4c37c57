/*
 * Maps a list item to its key. Kind 0 returns a UserEntity's id, and kind 1 prefixes the first
 * element of a Triple, so "abc" becomes "srv_abc". Other kinds give null.
 */
package app.contacts

import com.bratenor.messenger.data.entities.UserEntity

internal class ContactKeyMapper(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = when (kind) {
        0 -> (item as UserEntity).id
        1 -> "srv_${(item as Triple<*, *, *>).first as String}"
        else -> null
    }

    companion object {
        val KEY_ID = ContactKeyMapper(0)
        val KEY_SERVER = ContactKeyMapper(1)
        /**
         * KEY_TWO and KEY_THREE return null for every item.
         */
        val KEY_TWO = ContactKeyMapper(2)
        val KEY_THREE = ContactKeyMapper(3)
    }
}
