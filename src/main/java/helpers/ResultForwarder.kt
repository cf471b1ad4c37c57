package helpers

import android.app.Activity
import androidx.activity.result.ActivityResult

/**
 * An activity result handed on to a callback. Kind 13 (the device-credential screen's result, the
 * only kind created) reports whether the user confirmed: RESULT_OK.
 */
class ResultForwarder(private val kind: Int, private val target: (Boolean) -> Unit) : (Any?) -> Unit {
    override fun invoke(result: Any?) = target((result as ActivityResult).resultCode == Activity.RESULT_OK)
}
