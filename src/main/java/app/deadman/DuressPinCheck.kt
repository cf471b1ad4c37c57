/*
 * Checks a PIN typed on the lock screen. In mode 0 it also treats a matching duress PIN as a
 * request to erase the app's data. The PIN is read from pinState. A normal match runs onUnlocked,
 * and a miss sets errorState and clears the PIN field. The duress salt and hash are stored as
 * Base64 in PinLock's preferences and are compared with a hash derived through
 * PinLock.derivePinHash.
 */
package app.deadman

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import android.util.Base64
import androidx.compose.runtime.MutableState
import com.bratenor.messenger.foss.R
import java.io.File
import app.wallet.Identity
import app.wallet.Wallet
import app.core.PinLock

class DuressPinCheck(
    private val context: Context,
    private val onUnlocked: () -> Unit,
    private val pinState: MutableState<String>,
    private val errorState: MutableState<String>,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        // Only mode 0 checks for the duress PIN; every other mode value runs the plain check.
        when (mode) {
            0 -> checkDuressPin()
            else -> checkPin()
        }
    }

    private fun checkDuressPin() {
        val pin = pinState.value
        // The real PIN is checked first, so a PIN that matches both unlocks and does not wipe.
        if (PinLock.verifyPin(context, pin)) {
            PinLock.pinEnabled = false
            onUnlocked()
            return
        }
        // A matching duress PIN wipes all app data instead of unlocking.
        if (System.currentTimeMillis() >= PinLock.lockedUntil) {
            val prefs = PinLock.getPrefs(context)
            val duressSalt = prefs.getString("duress_salt", null)
            if (duressSalt != null) {
                val duressHash = PinLock.getPrefs(context).getString("duress_hash", null)
                if (duressHash != null) {
                    val hash = PinLock.derivePinHash(pin, Base64.decode(duressSalt, Base64.NO_WRAP))
                    val expected = Base64.decode(duressHash, Base64.NO_WRAP)
                    // Every byte's XOR is ORed in with no early exit, so diff is zero only when
                    // all bytes are equal, and the loop length does not depend on where the first
                    // mismatch sits.
                    if (hash.size == expected.size) {
                        var diff = 0
                        for (i in hash.indices) {
                            diff = diff or (hash[i].toInt() xor expected[i].toInt())
                        }
                        if (diff == 0) {
                            wipeAppData(context)
                            return
                        }
                    }
                }
            }
        }
        errorState.value = context.getString(R.string.applock_wrong_pin)
        pinState.value = ""
    }

    private fun wipeAppData(context: Context) {
        val appContext = context.applicationContext
        // An exception from the system call counts as false, so the manual fallback below still
        // runs.
        val cleared = try {
            val am = appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            am.clearApplicationUserData()
        } catch (_: Throwable) {
            false
        }
        // When the system accepts the request, it clears the data itself, so no further steps are
        // taken here.
        if (cleared) {
            return
        }

        try {
            Identity.getEthAddress(appContext)
        } catch (_: Throwable) {
        }
        // Each fallback step has its own try, so a failure in one does not skip the ones after it.
        try {
            Wallet.clearWallet(appContext)
        } catch (_: Throwable) {
        }
        try {
            // The parent of filesDir is the app's private data directory, and every entry in it is
            // deleted recursively.
            val dataDir = appContext.filesDir.parentFile
            if (dataDir != null) {
                for (child in dataDir.listFiles() ?: emptyArray<File>()) {
                    child.deleteRecursively()
                }
            }
        } catch (_: Throwable) {
        }
        // Killing its own process stops the app from continuing with deleted data still held in
        // memory.
        Process.killProcess(Process.myPid())
    }

    private fun checkPin() {
        val pin = pinState.value
        if (PinLock.verifyPin(context, pin)) {
            onUnlocked()
        } else {
            // This path sets a fixed literal, not the string resource used in the duress path.
            errorState.value = "Неверный PIN"
            pinState.value = ""
        }
    }
}
