/*
 * Maps each entry to exactly one icon or one line of text, so a screen picks an element by entry
 * and calls Content() where it should appear. Icons carry localized content descriptions, except
 * the two person icons, which have none. Text uses the primary colour for titles and the
 * add-manual action and the secondary colour for placeholders. Deletion is the only element tinted
 * with the theme's error colour.
 */
package app.contacts

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bratenor.messenger.foss.R
import theme.primaryTextColor
import theme.secondaryTextColor

internal enum class ContactDialogContent {
    DeleteContact,
    RenameContact,
    RenameTitle,
    RenamePlaceholder,
    AddManual,
    AddressPlaceholder,
    AddContact,
    SearchPlaceholder,
    ContactsIcon,
    ContactGroupIcon,
    DeleteConfirmTitle;

    @Composable
    fun Content() {
        // The when covers every entry, so adding an entry needs a matching branch here.
        when (this) {
            DeleteContact -> Icon(
                imageVector = Icons.Filled.Delete,
                contentDescription = stringResource(R.string.contacts_delete),
                tint = MaterialTheme.colorScheme.error
            )

            RenameContact -> Icon(
                imageVector = Icons.Filled.Edit,
                contentDescription = stringResource(R.string.contacts_rename),
                tint = secondaryTextColor()
            )

            RenameTitle -> Text(
                text = stringResource(R.string.contacts_rename_title),
                color = primaryTextColor()
            )

            RenamePlaceholder -> Text(
                text = stringResource(R.string.contacts_rename_placeholder),
                color = secondaryTextColor()
            )

            AddManual -> Text(
                text = stringResource(R.string.contacts_add_manual),
                color = primaryTextColor()
            )

            // The placeholder is a hard-coded literal rather than a string resource, so it is the
            // same in every locale; it shows the 0x start of the addresses ContactLinkParser
            // extracts from links.
            AddressPlaceholder -> Text(
                text = "0x\u2026",
                color = secondaryTextColor()
            )

            // The add icon is tinted with the primary colour, unlike the rename icon, which uses
            // the secondary colour.
            AddContact -> Icon(
                imageVector = Icons.Filled.Add,
                contentDescription = stringResource(R.string.contacts_add),
                tint = primaryTextColor()
            )

            SearchPlaceholder -> Text(
                text = stringResource(R.string.contacts_search_placeholder),
                color = secondaryTextColor()
            )

            // Both person icons pass a null content description, so accessibility services treat
            // them as decorative and announce nothing for them.
            ContactsIcon -> Icon(imageVector = Icons.Filled.Person, contentDescription = null, tint = secondaryTextColor())
            ContactGroupIcon -> Icon(imageVector = Icons.Filled.AccountCircle, contentDescription = null, tint = secondaryTextColor())
            DeleteConfirmTitle -> Text(
                text = stringResource(R.string.contacts_delete_confirm_title),
                color = primaryTextColor()
            )
        }
    }
}
