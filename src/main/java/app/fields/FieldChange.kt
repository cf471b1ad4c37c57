package app.fields

import androidx.compose.runtime.MutableState

/** A number field's edit: stores the text in [field] and clears the form's error. */
class FieldChange(
    private val field: MutableState<String>,
    private val error: MutableState<String?>,
    arity: Int,
) : (String) -> Unit {
    override fun invoke(text: String) {
        field.value = text
        error.value = null
    }
}
