/*
 * Builds the entries of a message's dropdown menu as a composable function object. Each entry
 * appears only when the message and hideActions allow it. Plain actions first close the menu
 * through the shared expanded state and then call the matching constructor callback. Checks on the
 * plaintext decide Edit, Copy and Translate. Translate also depends on a stored auto-translate
 * setting and on comparing the text's script with the device language. Remembered local flags open
 * the tag editor and the emoji picker as dialogs from inside the menu.
 */
package app.chat4

import android.content.ClipData
import android.content.ClipboardManager
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Label
import androidx.compose.material.icons.automirrored.filled.Reply
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Translate
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import actions.SaveTagsAction
import com.bratenor.messenger.data.entities.MessageEntity
import app.chat.BurnReaper
import app.core.showPickerDialog as EmojiPickerDialog
import app.core.EmojiTagPicker as TagEditorDialog
import java.util.Locale
import app.theme.ChatColors as ComposeItemHost

/**
 * The callbacks are supplied by the caller. expanded is the state that shows the menu, so writing
 * false to it closes the menu.
 */
class MessageMenu(
    val onReply: () -> Unit,
    val onForward: () -> Unit,
    val message: MessageEntity,
    val onEdit: () -> Unit,
    val hideActions: Boolean,
    val onDelete: () -> Unit,
    val onInfo: () -> Unit,
    val onStar: () -> Unit,
    val onReact: (String) -> Unit,
    val expanded: MutableState<Boolean>,
) : @Composable (ColumnScope, Composer?, Int) -> Unit {

    /**
     * Emits the entries in a fixed order: Reply, Forward, Edit, Copy, Translate, Delete, Info,
     * Star, Tags, then the reaction row.
     */
    @Composable
    override fun invoke(
        columnScope: ColumnScope,
        composer: Composer?,
        changedRes: Int
    ) {
        DropdownMenuItem(
            text = { Text("Reply") },
            onClick = {
                expanded.value = false
                onReply()
            },
            leadingIcon = { Icon(Icons.AutoMirrored.Filled.Reply, contentDescription = null) }
        )
        DropdownMenuItem(
            text = { Text("Forward") },
            onClick = {
                expanded.value = false
                onForward()
            }
        )
        // 172800000 ms is 48 × 3,600,000 ms. A null plaintext, an incoming message, or a plaintext
        // starting with any of the six marker prefixes leaves Edit hidden.
        val ct = message.plaintext
        // outgoing text messages stay editable for 48 hours
        val editable = message.isOutgoing &&
            (System.currentTimeMillis() - message.timestamp) < 172800000L &&
            ct != null &&
            !ct.startsWith("rf-attach-v") &&
            !ct.startsWith("rf-voice-v") &&
            !ct.startsWith("rf-vidcir-v") &&
            !ct.startsWith("rf-location") &&
            !ct.startsWith("rf-payment") &&
            !ct.startsWith("rf-poll-v")
        if (editable) {
            DropdownMenuItem(
                text = { Text("Edit") },
                onClick = {
                    expanded.value = false
                    onEdit()
                }
            )
        }
        val plain = message.plaintext
        // Uses the same six prefixes as the edit check but ignores direction and age. A null
        // plaintext is never copyable.
        val copyable = plain != null &&
            !plain.startsWith("rf-attach-v") &&
            !plain.startsWith("rf-voice-v") &&
            !plain.startsWith("rf-vidcir-v") &&
            !plain.startsWith("rf-location") &&
            !plain.startsWith("rf-payment") &&
            !plain.startsWith("rf-poll-v")
        // hideActions suppresses Copy and Delete only.
        if (copyable && !hideActions) {
            val ctx = LocalContext.current
            // The click re-reads message.plaintext when it runs and puts it on the clipboard under
            // the label "message".
            DropdownMenuItem(
                text = { Text("Copy") },
                onClick = {
                    ctx.getSystemService(ClipboardManager::class.java)
                        ?.setPrimaryClip(ClipData.newPlainText("message", message.plaintext))
                    expanded.value = false
                },
                leadingIcon = { Icon(Icons.Default.ContentCopy, contentDescription = null) }
            )
        }
        // Translate is offered when a translation already exists, or when auto-translate
        // is on and the text uses a script other than the one of the device language.
        val mctx = LocalContext.current
        // A blank translation counts as no translation.
        val translatedExists = !message.translatedText.isNullOrBlank()
        // Remembered without keys, so the setting is read once while this menu stays in
        // composition.
        val isAutoTranslate = remember {
            BurnReaper.instance(mctx).autoTranslateEnabled
        }
        var translatable = false
        // Translate needs copyable text. An existing translation is enough on its own; otherwise
        // auto-translate must be on and the script check must pass.
        if (copyable) {
            if (translatedExists) {
                translatable = true
            } else if (isAutoTranslate) {
                // Strips message syntax first so markup letters do not count, then keeps at most
                // 200 characters.
                val sample = (message.plaintext ?: "")
                    .let(MessageFormatter::stripMessageSyntax)
                    .take(200)
                // A sample that is blank after stripping gives no Translate entry.
                val sampleOk = sample.isNotBlank()
                if (sampleOk) {
                    val sys = Locale.getDefault().language
                    // collect the scripts of the letters, stopping once two differ
                    val scripts = LinkedHashSet<String>()
                    for (ch in sample) {
                        if (!ch.isLetter()) continue
                        // Non-letters are skipped. Any letter outside the listed ranges, including
                        // accented Latin, counts as latin.
                        scripts.add(
                            when (ch) {
                                in '\u0400' until '\u0500' -> "cyrillic"
                                in '\u0590' until '\u0600' -> "hebrew"
                                in '\u0600' until '\u0700' -> "arabic"
                                in '\u4e00' until '\ua000' -> "han"
                                in '\u3040' until '\u30a0' -> "hiragana"
                                in '\u30a0' until '\u3100' -> "katakana"
                                in '\uac00' until '\ud7b0' -> "hangul"
                                in '\u0e00' until '\u0e80' -> "thai"
                                in '\u0370' until '\u0400' -> "greek"
                                else -> "latin"
                            }
                        )
                        // Once two scripts have been seen the answer cannot change, so scanning
                        // stops. The set never holds more than two entries.
                        if (scripts.size > 1) break
                    }
                    // Any device language not listed is expected to be written in latin.
                    val expected = when (sys.lowercase(Locale.ROOT)) {
                        "ru", "uk", "be", "bg", "sr", "mk", "mn" -> "cyrillic"
                        "ar", "fa", "ur", "ps" -> "arabic"
                        "he", "yi" -> "hebrew"
                        "el" -> "greek"
                        "zh", "ja" -> "han"
                        "ko" -> "hangul"
                        "th" -> "thai"
                        else -> "latin"
                    }
                    // For example, on "en" the text "Привет" gives {cyrillic}, which differs from
                    // latin, so it is translatable. On "ru" the text "Hi мир" gives {latin,
                    // cyrillic}, and latin differs. On "ja" kana is excused and kanji matches han,
                    // so Japanese text is not offered.
                    translatable = scripts.any {
                        it != expected &&
                            !(sys.lowercase(Locale.ROOT) == "ja" && (it == "hiragana" || it == "katakana"))
                    }
                }
            }
        }
        if (translatable) {
            val scope = rememberCoroutineScope()
            // The label flips to "Show original" when a translation exists. TranslateAction gets
            // that flag along with the scope, menu state, context and message.
            DropdownMenuItem(
                text = { Text(if (translatedExists) "Show original" else "Translate") },
                onClick = TranslateAction(scope, expanded, mctx, translatedExists, message),
                leadingIcon = { Icon(Icons.Default.Translate, contentDescription = null) }
            )
        }
        if (!hideActions) {
            DropdownMenuItem(
                text = { Text("Delete") },
                onClick = {
                    expanded.value = false
                    onDelete()
                }
            )
        }
        DropdownMenuItem(
            text = { Text("Info") },
            onClick = {
                expanded.value = false
                onInfo()
            }
        )
        DropdownMenuItem(
            text = { Text(if (message.starred) "Unstar" else "Star") },
            onClick = {
                expanded.value = false
                onStar()
            }
        )
        // The Tags entry only sets this flag and leaves the menu open, so the dialog renders
        // inside the menu's content.
        val showTagEditor = remember { mutableStateOf(false) }
        if (message.starred) {
            DropdownMenuItem(
                text = { Text("Tags") },
                onClick = { showTagEditor.value = true },
                leadingIcon = { Icon(Icons.AutoMirrored.Filled.Label, contentDescription = null) }
            )
        }
        if (showTagEditor.value) {
            val tagContext = LocalContext.current
            val scope = rememberCoroutineScope()
            // Starts from the stored tags, or an empty string when there are none. Dismissing only
            // clears the flag, and SaveTagsAction gets the same flag state.
            TagEditorDialog(
                message.tags ?: "",
                { showTagEditor.value = false },
                SaveTagsAction(scope, showTagEditor, tagContext, message, 6)
            )
        }
        val pickEmoji = remember { mutableStateOf(false) }
        // Six fixed quick reaction strings, shown in this order.
        val quickSet = listOf("\uD83D\uDC4D", "\u2764\uFE0F", "\uD83D\uDE02", "\uD83D\uDE2E", "\uD83D\uDE22", "\uD83D\uDE4F")
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            quickSet.forEach { emoji ->
                Text(
                    emoji,
                    fontSize = 22.sp,
                    modifier = Modifier.clickable {
                        // Closes the menu before reporting the reaction.
                        expanded.value = false
                        onReact(emoji)
                    }
                )
            }
            Spacer(Modifier.width(4.dp))
            // The plus opens the full picker without closing the menu, because the picker is
            // composed from this menu.
            Text("+", fontSize = 22.sp,
                color = ComposeItemHost.accentColor(),
                modifier = Modifier.clickable { pickEmoji.value = true }
            )
        }
        if (pickEmoji.value) {
            // Picking an emoji closes the picker and the menu and then reports the emoji.
            // Dismissing closes only the picker.
            EmojiPickerDialog(
                { emoji ->
                    pickEmoji.value = false
                    expanded.value = false
                    onReact(emoji)
                },
                { pickEmoji.value = false }
            )
        }
    }
}
