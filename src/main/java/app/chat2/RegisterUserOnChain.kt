/*
 * Turns a Base64 address into 0x-prefixed lowercase hex, encodes register call data with username
 * and nickname, and submits it through the relay. Relay results arrive as a Result and are logged;
 * exceptions from decoding or encoding are caught by the outer runCatching and logged as skipped.
 */
package app.chat2

import android.util.Base64
import android.util.Log
import com.bratenor.messenger.network.GaslessRelay
import com.bratenor.messenger.network.UserRegistryClient
import kotlinx.coroutines.CoroutineScope

/**
 * Registers this user in the on-chain UserRegistry contract through the
 * gasless relay. Failures are only logged, never thrown.
 */
suspend fun CoroutineScope.RegisterUserOnChain(encodedAddress: String, username: String, nickname: String?, dependencies: AuthManager) {
    runCatching<Unit> {
        if ("0x97bD9fb23A3F351A98347d69Af255a2A43482478".isBlank()) return@runCatching
        val addressBytes = Base64.decode(encodedAddress, Base64.NO_WRAP)
        // Each byte becomes two hex digits, so a 20-byte address yields 40 characters after the
        // prefix.
        val walletAddress = "0x" + addressBytes.joinToString("", transform = { ByteFormatterLambda.hexFormatter.invoke(it) })
        // A null or blank nickname is sent as an empty string.
        val callData = UserRegistryClient().encodeRegisterCalldata(
            walletAddress = walletAddress,
            username = username,
            nickname = nickname?.takeIf { !it.isBlank() } ?: ""
        )
        val res = GaslessRelay(dependencies.context).relay("0x97bD9fb23A3F351A98347d69Af255a2A43482478", callData)
        res.onSuccess { txHash ->
            Log.i("AuthRepo", "on-chain register tx $txHash")
        }
        res.onFailure { e ->
            Log.w("AuthRepo", "on-chain register failed: ${e.message}")
        }
    }.onFailure { e ->
        Log.w("AuthRepo", "on-chain register skipped: ${e.message}")
    }
}
