/*
 * Draws one row holding a small grey title and, when given, a trailing composable at the row's
 * end.
 */
package app.ui.composables

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.secondaryTextColor

/** A small section title above a card, with an optional [trailing] piece at its end. */
@Composable
fun SectionHeader(title: String, trailing: (@Composable () -> Unit)?) {
    // Small start padding and more space above than below, so the header sits nearer the card that
    // follows it.
    Row(Modifier.fillMaxWidth().padding(start = 4.dp, top = 16.dp, bottom = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        // Weight 1 gives the title all the width the trailing piece leaves, which pushes that
        // piece to the end.
        Text(title, Modifier.weight(1f), color = secondaryTextColor(), fontSize = 13.sp)
        // With no trailing piece the title takes the whole row.
        trailing?.invoke()
    }
}
