package app.chat4

import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** One item of ItemsListLambda's row of choices: a chip that shows whether it is selected and toggles on a tap. */
@Composable
fun SelectableListItem(label: String, selected: Boolean, onToggle: () -> Unit) {
    FilterChip(selected = selected, onClick = onToggle, label = { Text(label) })
}
