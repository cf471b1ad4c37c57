/*
 * Renders the label of each dialog button kind as coloured text inside a Row, and separately a
 * small caption item for a lazy list. Both are member extensions, so a caller needs a
 * ContactButtons value and the matching scope, for example with(SaveButton) { Content() } inside a
 * Row.
 */
package app.contacts

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bratenor.messenger.foss.R
import theme.accentColor
import theme.secondaryTextColor

internal enum class ContactButtons {
    SaveButton,
    CancelButton,
    DismissButton,
    FoundOnServerItem,
    DeleteButton,
    CancelButtonDefault;

    @Composable
    fun RowScope.Content() {
        when (this@ContactButtons) {
            SaveButton -> Text(
                text = stringResource(R.string.contacts_rename_save),
                color = accentColor()
            )

            // Three entries share one cancel label in the secondary colour, so changing this text
            // changes all of them.
            CancelButton, CancelButtonDefault, DismissButton -> Text(
                text = stringResource(R.string.common_cancel),
                color = secondaryTextColor()
            )

            DeleteButton -> Text(
                text = stringResource(R.string.contacts_delete),
                color = MaterialTheme.colorScheme.error
            )

            // FoundOnServerItem draws nothing here; its text comes only from the LazyItemScope
            // function below, a separate member that shares the entry's name.
            FoundOnServerItem -> {}
        }
    }

    @Composable
    fun LazyItemScope.FoundOnServerItem() {
        // Fixed 20dp horizontal and 8dp vertical padding with 12sp text; the output is the same
        // whichever entry this is called on.
        Text(
            text = stringResource(R.string.contacts_found_on_server),
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
            color = secondaryTextColor(),
            fontSize = 12.sp,
            fontWeight = c4.l_2.e,
        )
    }
}
