/*
 * Groups the picker's emoji into categories, each emoji with keywords for search. It draws the
 * picker from state the caller owns: typing writes the query, a tab sets the category and empties
 * the query, and a tapped cell hands its symbol to onPick.
 */
package emoji

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.core.emojiOf
import com.bratenor.messenger.foss.R

// The emoji picker's catalog (app/core/EmojiPicker.kt): each emoji with its search keywords, by category.

data class Emoji(val symbol: String, val keywords: List<String>)

/**
 * Each category's emoji list is fixed at declaration, and its first entry is also the category's
 * tab label, so a category needs at least one emoji.
 */
enum class EmojiCategory(val emojis: List<Emoji>) {
    SMILEYS(listOf(emojiOf("😀", "grin", "smile"), emojiOf("😂", "joy", "laugh"), emojiOf("😍", "love", "heart eyes"), emojiOf("😢", "cry", "sad"), emojiOf("😡", "angry"), emojiOf("😎", "cool", "sunglasses"))),
    GESTURES(listOf(emojiOf("👍", "thumbs up", "like"), emojiOf("👎", "thumbs down"), emojiOf("👏", "clap"), emojiOf("🙏", "pray", "thanks"), emojiOf("👋", "wave", "hello"))),
    SYMBOLS(listOf(emojiOf("❤️", "heart", "love"), emojiOf("🔥", "fire"), emojiOf("✅", "check", "done"), emojiOf("🎉", "party", "celebrate"))),
}

/** The search field, one tab a category (its first emoji) and the grid of [emojis]; a tap picks one. */
@Composable
fun EmojiPickerContent(emojis: List<Emoji>, query: MutableState<String>, category: MutableState<EmojiCategory>, onPick: (String) -> Unit) {
    Column {
        OutlinedTextField(query.value, { query.value = it }, Modifier.fillMaxWidth().padding(8.dp), singleLine = true, placeholder = { Text(stringResource(R.string.search)) })
        Row {
            // Tabs follow declaration order, and switching category also drops any search in
            // progress.
            EmojiCategory.values().forEach { c -> TextButton(onClick = { category.value = c; query.value = "" }) { Text(c.emojis.first().symbol) } }
        }
        // Adaptive cells are at least 44 dp wide, so a grid 360 dp wide fits 8 columns (360 / 44
        // rounds down to 8).
        LazyVerticalGrid(GridCells.Adaptive(44.dp)) {
            // The grid shows the emojis argument as given; this function does no filtering by
            // query or category.
            items(emojis) { e -> Text(e.symbol, Modifier.clickable { onPick(e.symbol) }.padding(8.dp), fontSize = 24.sp) }
        }
    }
}
