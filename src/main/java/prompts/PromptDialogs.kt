/*
 * Shows a password-masked code field in an AlertDialog and reports every outcome through one
 * callback: confirm passes the typed code, while dismiss and cancel pass an empty one.
 */
package prompts

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import app.compose.invokeComposable
import com.bratenor.messenger.foss.R

/**
 * Static entry point for Java callers; invokeComposable runs the dialog body under the supplied
 * composer.
 */
object PromptDialogs {
    /**
     * The pairing host's code prompt after the biometric check: [onCode] gets the code entered, or an
     * empty one when the prompt is cancelled.
     */
    @JvmStatic
    fun show(onCode: (String) -> Unit, composer: Composer, changed: Int) = invokeComposable(composer) {
        // remember keeps the typed code across recompositions; the code starts empty again once
        // the dialog leaves the composition.
        val code = remember { mutableStateOf("") }
        // Confirm is disabled while the field is empty, so a confirmed code is never empty and an
        // empty onCode always means dismissal or cancel; for example, typing 1234 and tapping
        // confirm calls onCode with 1234.
        AlertDialog(
            onDismissRequest = { onCode("") },
            confirmButton = { TextButton(onClick = { onCode(code.value) }, enabled = code.value.isNotEmpty()) { Text(stringResource(R.string.pair_confirm_yes)) } },
            dismissButton = { TextButton(onClick = { onCode("") }) { Text(stringResource(android.R.string.cancel)) } },
            title = { Text(stringResource(R.string.pair_biometric_title)) },
            text = {
                OutlinedTextField(
                    value = code.value,
                    onValueChange = { code.value = it },
                    label = { Text(stringResource(R.string.pair_biometric_prompt)) },
                    singleLine = true,
                    visualTransformation = PasswordVisualTransformation(),
                )
            },
        )
    }
}
