/*
 * Renders a settings panel that lists blocked peers from a shared MutableState of (peer id,
 * optional name) pairs. It also provides two standalone buttons that bind ContextStateAction to
 * the same kind of state. BlockedUsersContent reads the state's value during composition, so
 * replacing the list recomposes the panel. Each row ends in a TextButton whose click handler is a
 * PeerAction built from that row's peer id. None of the click handlers in this file edits the list
 * directly.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.actions.PeerAction
import app.peers.PeerLabels
import app.theme.accentColor
import app.theme.dividerColor
import app.theme.mutedTextColor
import app.theme.primaryTextColor
import app.widgets.WidgetLabels
import com.bratenor.messenger.foss.R

/** Filled, rounded action button in the accent colour. */
class ContextActionButton(
    private val context: Context,
    private val state: MutableState<List<Pair<String, String?>>>,
) {
    /**
     * The click handler is ContextStateAction with code 1 over the shared state, and the content
     * slot is ActionLabels.primary.
     */
    @Composable
    fun render() = Button(
        onClick = ContextStateAction(context, state, 1),
        shape = RoundedCornerShape(10.dp),
        colors = ButtonDefaults.buttonColors(containerColor = accentColor()),
        content = ActionLabels.primary,
    )
}

/** Plain text action button. */
class ContextActionTextButton(
    private val context: Context,
    private val state: MutableState<List<Pair<String, String?>>>,
) {
    /**
     * This button is built like ContextActionButton except for code 3, the unfilled TextButton
     * style and the WidgetLabels label.
     */
    @Composable
    fun render() = TextButton(
        onClick = ContextStateAction(context, state, 3),
        content = WidgetLabels.textAction,
    )
}

/** Settings content listing the blocked peers, each with its own action button. */
class BlockedUsersContent(
    private val context: Context,
    private val blockedList: MutableState<List<Pair<String, String?>>>,
) {
    @Composable
    fun render() {
        // An empty list shows only the hint text and creates no scroll container.
        if (blockedList.value.isEmpty()) {
            Text(
                stringResource(R.string.settings_blocked_none_hint),
                color = mutedTextColor(),
                style = MaterialTheme.typography.bodySmall,
            )
        } else {
            // With the height capped at 360dp and verticalScroll, a long list scrolls inside the
            // panel instead of stretching it.
            Column(
                Modifier
                    .fillMaxWidth()
                    .heightIn(max = 360.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                blockedList.value.forEachIndexed { index, (peerId, name) ->
                    if (index > 0) {
                        // A divider is drawn only before rows after the first, so n rows get n-1
                        // dividers.
                        HorizontalDivider(thickness = 0.5.dp, color = dividerColor())
                    }
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // weight(1f) gives the text column all remaining width, which keeps the
                        // unblock button at the row's end.
                        Column(Modifier.weight(1f)) {
                            // Without a name, the shortened peer id is the title.
                            Text(
                                name ?: (peerId.take(8) + "\u2026" + peerId.takeLast(6)),
                                color = primaryTextColor(),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium,
                            )
                            // A named peer gets the shortened id as a second, muted line, so every
                            // row shows the id exactly once.
                            if (name != null) {
                                // For a 20-character id "0123456789abcdefghij" this shows
                                // "01234567…efghij". Ids shorter than 14 characters overlap, so
                                // "abcd" shows as "abcd…abcd".
                                Text(
                                    peerId.take(8) + "\u2026" + peerId.takeLast(6),
                                    color = mutedTextColor(),
                                    style = MaterialTheme.typography.bodySmall,
                                )
                            }
                        }
                        // Each row builds its own PeerAction with code 2 and captures that row's
                        // peerId.
                        TextButton(
                            onClick = PeerAction(context, peerId, 2),
                            content = PeerLabels.unblock,
                        )
                    }
                }
            }
        }
    }
}
