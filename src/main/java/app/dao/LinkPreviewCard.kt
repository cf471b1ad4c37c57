/*
 * Renders a link preview as a padded column of up to three texts, all in one colour picked by
 * message direction. The first line is always drawn, using meta.h when it is non-null and the raw
 * url otherwise. The other two lines appear only when their fields are non-null.
 */
@file:JvmName("ComposeHelpersKt")
@file:JvmMultifileClass

package app.dao

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.bratenor.messenger.data.LinkPreview

/** The preview under a message with a link: host (or the url), title and description. */
@Composable
fun linkPreviewCard(meta: LinkPreview.Meta, url: String, isOutgoing: Boolean, modifier: Modifier = Modifier) {
    val colors = MaterialTheme.colorScheme
    // All three lines share this colour, so outgoing and incoming previews differ only in text
    // colour.
    val textColor = if (isOutgoing) colors.onPrimaryContainer else colors.onSurfaceVariant
    Column(modifier.padding(vertical = 4.dp)) {
        // One line with an ellipsis, so a long url cannot push the lines below it down.
        Text(meta.h ?: url, color = textColor, style = MaterialTheme.typography.labelSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
        // A null field emits no Text at all, which leaves no blank gap; longer values are capped
        // at two lines here and three below.
        meta.t?.let { Text(it, color = textColor, fontWeight = FontWeight.Bold, maxLines = 2, overflow = TextOverflow.Ellipsis) }
        meta.d?.let { Text(it, color = textColor, style = MaterialTheme.typography.bodySmall, maxLines = 3, overflow = TextOverflow.Ellipsis) }
    }
}
