/*
 * Holds one contact's row arguments and, when invoked as a composable, passes all seven of them
 * unchanged to ContactItem.
 */
package app.contacts

import androidx.compose.runtime.Composable
import com.bratenor.messenger.data.entities.UserEntity

internal class ContactRowContent(
    val entity: UserEntity,
    val isBlocked: Boolean,
    val isPinned: Boolean,
    val isFavorite: Boolean,
    val onClick: () -> Unit,
    val onLongClick: () -> Unit,
    val onToggle: () -> Unit
) {
    @Composable
    operator fun invoke() {
        ContactItem(
            entity = entity,
            isBlocked = isBlocked,
            isPinned = isPinned,
            isFavorite = isFavorite,
            onClick = onClick,
            onLongClick = onLongClick,
            onToggle = onToggle
        )
    }
}
