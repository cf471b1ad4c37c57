package app.wallet

import android.content.Context
import android.util.Log
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.DeviceRegisterRequest
import kotlin.coroutines.cancellation.CancellationException

/**
 * Registers this device's identity public key with the server and remembers
 * the registered key in the "rfm_devices" preferences.
 */
object DeviceKeyManager {

    private const val TAG = "DeviceKeyManager"
    private const val PREF_FILE = "rfm_devices"

    /**
     * Register the primary device.
     *
     * No-op when no wallet or identity exists, or when the current public key
     * is already registered.
     */
    suspend fun ensureDeviceRegistered(context: Context) {
        if (!Wallet.hasWallet(context)) return
        if (Identity.getEthAddress(context) == null) return   // no identity yet
        val prefs = SecureKeyHelper.openEncryptedPrefsRecovering(context, PREF_FILE)
        val pubKeyB64 = Identity.getPublicKeyB64(context)

        // Check if already registered with current key
        val registeredIdx = prefs.getInt("registered_device_index", -1)
        val registeredPub = prefs.getString("registered_device_pub", null)
        // Skips only when index 0 was stored and the stored key equals the current one, so a
        // changed identity key triggers registration again.
        if (registeredIdx == 0 && registeredPub == pubKeyB64) return  // already done

        registerDevice(context, pubKeyB64)
    }

    /**
     * Answers a node's auth challenge: SHA256withECDSA over the UTF-8 [challenge] with this
     * device's identity key, base64.
     */
    fun sign(context: Context, challenge: String): String {
        val signature = java.security.Signature.getInstance("SHA256withECDSA")
        signature.initSign(Identity.getPrivateKey(context))
        signature.update(challenge.toByteArray(Charsets.UTF_8))
        return java.util.Base64.getEncoder().encodeToString(signature.sign())
    }

    suspend fun registerDevice(context: Context, pubKeyB64: String) {
        // Always 0: this path registers only the primary device, and 0 is what
        // ensureDeviceRegistered checks for.
        val index = 0  // primary device always index 0

        try {
            // Sign the device public key with the wallet
            val sig = Wallet.signDeviceBinding(context, pubKeyB64)

            // Register the device with the server
            val resp = ApiClient.get(context).registerDevice(
                DeviceRegisterRequest(
                    index,
                    pubKeyB64,
                    sig,
                )
            )
            // Prefs are written only on registered=true, so a false reply or a thrown error leaves
            // them unchanged and the next ensureDeviceRegistered call retries.
            if (resp.registered) {
                val prefs = SecureKeyHelper.openEncryptedPrefsRecovering(context, PREF_FILE)
                prefs.edit().apply {
                    putInt("registered_device_index", index)
                    putString("registered_device_pub", pubKeyB64)
                    apply()
                }
                Log.i(TAG, "device $index registered (addr=${resp.addr.take(10)}…)")
            } else {
                Log.w(TAG, "device $index registration returned registered=false")
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Other failures are logged and swallowed; callers never see them.
            Log.e(TAG, "device $index registration failed: ${e.message}")
        }
    }
}
