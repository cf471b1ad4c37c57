/*
 * Handles a tap on a contact. Kind 0 stores the entity itself as the selection. Any other kind
 * toggles the entity's id in a set of ids, so {a} with a tap on a becomes {}.
 */
package app.contacts

import androidx.compose.runtime.MutableState
import com.bratenor.messenger.data.entities.UserEntity

internal class SelectContactAction(
    private val kind: Int,
    private val entity: UserEntity,
    private val selection: MutableState<Any?>,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> selection.value = entity
            else -> {
                // The toggle branch needs selection.value to be a Set<String>, and null or any
                // other type fails the cast.
                @Suppress("UNCHECKED_CAST")
                (selection.value as Set<String>).let { current ->
                    selection.value = if (current.contains(entity.id)) {
                        current - entity.id
                    } else {
                        current + entity.id
                    }
                }
            }
        }
    }
}
