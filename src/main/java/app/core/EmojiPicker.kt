package app.core

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import emoji.Emoji
import emoji.EmojiCategory
import emoji.EmojiPickerContent
import java.util.Locale
import theme.surfaceColor

// The emoji picker (moved out of ComposeHelpers.kt, which compiles without it).

@OptIn(ExperimentalMaterial3Api::class)
@Composable
public fun showPickerDialog(onPick: (String) -> Unit, onDismiss: () -> Unit) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = surfaceColor(),
    ) {
        showAddressPicker(onPick = onPick)
    }
}

@Composable
public fun showAddressPicker(onPick: (String) -> Unit, modifier: Modifier = Modifier) {
    val category = remember { mutableStateOf(EmojiCategory.SMILEYS) }
    val query = remember { mutableStateOf("") }
    val emojis: List<Emoji> = remember(query.value, category.value) {
        // Keywords are lowercased in emojiOf, so this lowercase match ignores case. A non-empty
        // query ignores the selected category.
        val normalized = query.value.trim().lowercase(Locale.ROOT)
        if (normalized.isEmpty()) {
            category.value.emojis
        } else {
            // search across all categories by keyword, one entry per symbol
            EmojiCategory.values()
                .flatMap { it.emojis }
                .filter { emoji -> emoji.keywords.any { it.contains(normalized) } }
                .distinctBy { it.symbol }
        }
    }
    Surface(modifier = modifier, color = surfaceColor()) {
        EmojiPickerContent(emojis, query, category, onPick)
    }
}

public fun emojiOf(symbol: String, vararg keywords: String): Emoji {
    return Emoji(symbol, keywords.map { it.lowercase(Locale.ROOT) })
}
