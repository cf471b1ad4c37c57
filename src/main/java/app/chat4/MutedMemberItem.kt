/*
 * Draws one row of a group member list inside a lazy list, picking the member by item index and
 * showing avatar, name, role and, when set, when the mute ends. Rows after the first get a divider
 * above them. Managers see a menu button and a second button on non-owner rows. The menu is open
 * only while the shared filterState holds this row's address, so at most one row's menu is open
 * across the list; unmuteRequested is likewise one shared slot.
 */
package app.chat4

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bratenor.messenger.foss.R
import app.chat.ui.Avatar
import app.core.AppUtils
import java.text.DateFormat
import java.util.Date
import app.chat3.GroupAdminSnapshot
import app.chat3.MemberRow
import app.ui3.HashCombiner
import app.ui3.ScreenSlotLambda
import theme.AppColors

class MutedMemberItem(
    private val members: List<MemberRow>,
    private val canManage: Boolean,
    private val viewer: GroupAdminSnapshot,
    private val filterState: MutableState<String?>,
    private val onAction: (String, GroupAdminAction) -> Unit,
    private val onRemove: (String) -> Unit,
    private val unmuteRequested: MutableState<String?>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {


    override fun invoke(
        value1: LazyItemScope,
        value2: Int,
        value3: Composer,
        value4: Int,
    ) {
        // Indexing throws IndexOutOfBoundsException if the lazy list reports more items than
        // members holds, so its item count must equal members.size.
        val row = members[value2]
        // Index 0 gets no divider, so lines appear only between rows, indented 60dp from the
        // start.
        if (value2 > 0) {
            Divider(
                modifier = Modifier.padding(start = 60.dp),
                color = AppColors.divider,
                thickness = 0.5.dp,
            )
        }
        // A null username falls back to the address shortened in the middle.
        val displayName = row.username ?: AppUtils.abbreviateMiddle(row.addr)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Avatar(
                name = displayName,
                sizeDp = 36,
                url = row.avatarBytes,
                colorKey = row.addr,
            )
            Spacer(modifier = Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = displayName,
                    color = AppColors.primaryText,
                    fontSize = 14.sp,
                    fontWeight = c4.l_2.d,
                    maxLines = 1,
                )
                // The owner check runs first, so an owner who is also the viewer still gets the
                // owner label; the self match ignores letter case.
                val roleLabel = when {
                    row.isOwner -> "создатель"
                    row.addr.equals(viewer.myAddr, ignoreCase = true) -> "вы"
                    else -> AppUtils.abbreviateMiddle(row.addr)
                }
                // Only owners get a color from HashCombiner; every other row uses secondary text.
                val roleColor = when {
                    row.isOwner -> HashCombiner.colorInGroup(value3, 1510047481, value3, false)
                    else -> AppColors.secondaryText
                }
                Text(
                    text = roleLabel,
                    color = roleColor,
                    style = a2.zc_2.a.current.l,
                )
                // A mutedUntil of zero or less shows no mute line; positive values are read as
                // epoch milliseconds by Date.
                if (row.mutedUntil > 0L) {
                    // 2^53 - 1 and above means the mute never ends
                    val untilText = if (row.mutedUntil >= 9007199254740991L) {
                        HashCombiner.stringInGroup(
                            value3,
                            1510047907,
                            R.string.antispam_member_muted_forever,
                            value3,
                            false,
                        )
                    } else {
                        // A finite mute end is formatted with the short date and short time styles
                        // of the default locale.
                        stringResource(
                            R.string.antispam_member_muted_until,
                            DateFormat.getDateTimeInstance(
                                DateFormat.SHORT,
                                DateFormat.SHORT,
                            ).format(java.util.Date(row.mutedUntil)),
                        )
                    }
                    Text(
                        text = untilText,
                        color = AppColors.hintText,
                        style = a2.zc_2.a.current.o,
                    )
                }
            }
            // Owner rows never get management controls, and no row gets them when canManage is
            // false.
            if (canManage && !row.isOwner) {
                Box {
                    IconButton(
                        onClick = StateSetterAction(row, filterState, 0),
                        content = MessageLambdas.slot24,
                    )
                    // The comparison is exact, so filterState must hold the same address string,
                    // case included, for this menu to open.
                    val actionsOpen = filterState.value == row.addr
                    // dismiss action is created once and kept in the composition
                    val remembered = value3.rememberedValue()
                    @Suppress("UNCHECKED_CAST")
                    val onDismiss = (
                        if (remembered == Composer.Empty) {
                            HashCombiner.rememberStateAction(filterState, 15, value3)
                        } else {
                            remembered
                        }
                    ) as () -> Unit
                    // The dismiss action is built around filterState, the same state that opens
                    // the menu, and the content also receives onAction and onRemove for this row.
                    DropdownMenu(
                        expanded = actionsOpen,
                        onDismissRequest = onDismiss,
                        content = ScreenSlotLambda(row, onAction, filterState, onRemove, 7),
                    )
                }
            }
            // This uses the same condition as the menu block, so both buttons appear or vanish
            // together; this one hands the row to unmuteRequested instead of filterState.
            if (canManage && !row.isOwner) {
                IconButton(
                    onClick = StateSetterAction(row, unmuteRequested, 1),
                    content = MessageLambdas.slot30,
                )
            }
        }
    }
}
