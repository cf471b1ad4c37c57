/*
 * Keeps the form's three field-label lambdas as properties of an object. Each lambda is created
 * once, when the object is first accessed, and the same instance is reused.
 */
package app.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bratenor.messenger.foss.R

/** The cloud password form's field labels (app.chat.ui.ScreenContent, variant 1), held once. */
object CloudPasswordComposables {
    val currentPasswordLabel: @Composable () -> Unit = { Text(stringResource(R.string.cloud_pwd_field_old)) }
    val newPasswordLabel: @Composable () -> Unit = { Text(stringResource(R.string.cloud_pwd_field_new)) }
    val confirmPasswordLabel: @Composable () -> Unit = { Text(stringResource(R.string.cloud_pwd_field_confirm)) }
}
