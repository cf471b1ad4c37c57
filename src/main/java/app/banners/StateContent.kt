/*
 * Draws one guardian-screen piece, picked by kind, from the recovery state; each composition reads
 * state.value, so a state change redraws whichever piece is shown.
 */
package app.banners

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.chat3.RecoveryUiState
import app.compose.AppColors
import app.compose.invokeComposable
import com.bratenor.messenger.foss.R
import java.text.DateFormat
import java.util.Date

/**
 * Guardian screen content read from [state]: kind 4 is the save button's label (a spinner while
 * busy), any other kind the card telling when a changed guardian set takes effect.
 */
class StateContent(private val state: State<RecoveryUiState>, private val kind: Int) : (Any?, Composer, Int) -> Unit {
    /**
     * The (scope, composer, changed) shape lets this object act as composable content;
     * invokeComposable runs the body with the given composer.
     */
    override fun invoke(scope: Any?, composer: Composer, changed: Int) = invokeComposable(composer) {
        if (kind == 4) {
            // While checkingStatus is true, a 20 dp spinner in the button's text colour replaces
            // the label.
            if (state.value.checkingStatus) {
                CircularProgressIndicator(Modifier.size(20.dp), color = AppColors.onPrimary(), strokeWidth = 2.dp)
            } else {
                Text(stringResource(R.string.guardian_save), color = AppColors.onPrimary())
            }
        } else {
            Column(Modifier.padding(12.dp)) {
                Text(stringResource(R.string.guardian_maturity_pending_title), color = AppColors.textPrimary(), fontWeight = FontWeight.SemiBold)
                // Date takes milliseconds, so pendingUntil is read as seconds and scaled by 1000;
                // for example, 1,700,000,000 becomes 1,700,000,000,000 ms, then formats as the
                // locale's short date and time.
                val at = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(state.value.pendingUntil * 1000))
                Text(stringResource(R.string.guardian_maturity_pending_body, at), color = AppColors.textSecondary())
            }
        }
    }
}
