package app.response

import android.net.ConnectivityManager
import android.net.Network
import app.volunteer.VolunteerController
import kotlinx.coroutines.launch

/**
 * The helper service's default-network callback: a new or lost network re-runs one volunteer pass
 * of [controller] (Wi-Fi limits and registration depend on the network). [kind] is the callback tag
 * HelperService passes.
 */
class VolunteerNetworkCallback(private val controller: VolunteerController, val kind: Int) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        controller.scope.launch { controller.runVolunteerCycle(false) }
    }

    override fun onLost(network: Network) {
        controller.scope.launch { controller.runVolunteerCycle(false) }
    }
}
