package app.dialog

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.volunteer.VolunteerController
import kotlinx.coroutines.launch

/**
 * The helper service's power receiver: plugging in or out re-runs one volunteer pass of
 * [controller] (the charging limit). [kind] is the receiver tag HelperService passes.
 */
class ChargingListener(private val controller: VolunteerController, val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        controller.scope.launch { controller.runVolunteerCycle(false) }
    }
}
