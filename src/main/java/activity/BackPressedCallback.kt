package activity

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback

/**
 * Back on a call screen sends the task to the background instead of finishing the activity,
 * which would hang up; [kind] tells the one-to-one (3) and group (4) screens apart.
 */
class BackPressedCallback(private val activity: ComponentActivity, @Suppress("unused") private val kind: Int) :
    OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        activity.moveTaskToBack(true)
    }
}
