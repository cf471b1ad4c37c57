package calls

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import app.call.CallManager2
import app.call.IncomingRingingCall
import app.call.OutgoingRingingCall
import app.calls.CallNotifications
import com.bratenor.messenger.calls.NoraTelecomService
import kotlinx.coroutines.launch

/**
 * Joins calls to the system at app start: the incoming-call channel, a self-managed phone account
 * for NoraTelecomService, and each new ringing call reported to Telecom so the service creates its
 * connection.
 */
object CallBootstrap {
    fun start(context: Context) {
        val app = context.applicationContext
        CallNotifications.createCallChannel(app)
        val telecom = app.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
        val handle = PhoneAccountHandle(ComponentName(app, NoraTelecomService::class.java), "nora")
        telecom.registerPhoneAccount(
            PhoneAccount.builder(handle, "Nora").setCapabilities(PhoneAccount.CAPABILITY_SELF_MANAGED).build(),
        )
        CallManager2.scope.launch {
            var reported: String? = null
            CallManager2.callStateFlow.collect { state ->
                val extras = Bundle().apply { putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, handle) }
                // Each call is reported once, while it rings; Telecom then calls NoraTelecomService.
                runCatching {
                    when {
                        state is IncomingRingingCall && state.callId != reported -> {
                            reported = state.callId
                            telecom.addNewIncomingCall(handle, extras)
                        }
                        state is OutgoingRingingCall && state.callId != reported -> {
                            reported = state.callId
                            telecom.placeCall(Uri.fromParts(PhoneAccount.SCHEME_SIP, state.peerAddr, null), extras)
                        }
                    }
                }
            }
        }
    }
}
