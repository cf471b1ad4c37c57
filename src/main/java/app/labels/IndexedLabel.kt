package app.labels

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import app.compose.invokeComposable
import com.bratenor.messenger.foss.R

/** The label of the guardian address field at [index], counted from 1. */
class IndexedLabel(private val index: Int, arity: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = invokeComposable(composer) {
        Text(stringResource(R.string.guardian_address_label, index + 1))
    }
}
