package app.dialog

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bratenor.messenger.foss.R

/** The fixed contents of the add-peer screen: the back icon and the address field's label and placeholder. */
object AppBarActions {
    @JvmField
    val Back: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.common_back)) }

    @JvmField
    val Label: @Composable () -> Unit = { Text(stringResource(R.string.contacts_enter_address)) }

    @JvmField
    val Placeholder: @Composable () -> Unit = { Text(stringResource(R.string.contacts_enter_address_hint)) }
}
