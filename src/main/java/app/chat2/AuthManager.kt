/*
 * Runs account registration and wallet sign-in against the server, and creates the local wallet.
 * Both flows resolve a signer, get the wallet address and signatures from it, call the API, and
 * save the returned session with Identity.saveSession before any follow-up setup. Server HTTP
 * errors are turned into short message strings, and every outcome is returned as a Result. Smaller
 * helpers check username availability and registration mode, returning fallback values when the
 * call fails.
 */
package app.chat2

import android.content.Context
import app.core.AccountUtils
import app.core.PushChannelBootstrap
import app.wallet.DeviceKeyManager
import app.wallet.Identity
import app.wallet.Wallet
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.ApiService
import com.bratenor.messenger.network.HomeNode
import com.bratenor.messenger.network.NodeRegisterRequest
import com.bratenor.messenger.network.RegisterRequest
import com.bratenor.messenger.network.SiweNonceRequest
import com.bratenor.messenger.network.SiweVerifyRequest
import com.bratenor.messenger.network.SyncFriendsRequest
import com.bratenor.messenger.network.TurnCredentialsManager
import app.volunteer.ConnectionStarter as ConnectionService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.web3j.crypto.MnemonicUtils
import retrofit2.HttpException
import java.security.SecureRandom
import java.time.Instant
import java.time.format.DateTimeFormatter
import kotlin.coroutines.cancellation.CancellationException

class AuthManager(private val ctx: Context) {

    /**
     * A getter, so ApiClient.get(ctx) is called again on every access instead of keeping one
     * instance.
     */
    private val apiService: ApiService get() = ApiClient.get(ctx)

    /**
     * Needs a stored wallet first. Every failure, including the mapped HTTP errors, ends up as a
     * failed Result rather than being thrown.
     */
    suspend fun register(nickname: String?, inviteCode: String?): Result<Unit> = runCatching {
        if (!Wallet.hasWallet(ctx)) {
            throw IllegalArgumentException("Сначала создайте или импортируйте кошелёк")
        }

        val signer = HardwareWalletRepository.resolveSigner(ctx)
        val ethAddress = signer.getAddress()
        val publicKey = Identity.getPublicKeyB64(ctx)
        // Signs the identity public key with the wallet to bind the two. The same signature is
        // sent again later to syncFriends and registerNode. If the signer returns a non-String,
        // the cast throws and the Result fails.
        val signature = signer.requestRpc("rfm-binding-v1:${publicKey}") as String

        try {
            val challenge = apiService.getPowChallenge()
            // The proof-of-work solution is computed on Dispatchers.Default, off the caller's
            // dispatcher, because it is CPU-bound.
            val solution = withContext(Dispatchers.Default) { PowChallengeBlock(challenge) }
            // Blank nickname or invite code is sent as null. registerNode below gets the nickname
            // unchanged.
            val request = RegisterRequest(
                ethAddress = ethAddress,
                p256Pubkey = publicKey,
                bindingSig = signature,
                username = nickname?.takeUnless { it.isBlank() },
                powChallengeId = challenge.challengeId,
                powNonce = solution,
                inviteCode = inviteCode?.takeUnless { it.isBlank() }
            )
            val response = apiService.register(request)

            // Once the session is saved, the account exists. A failure in the home node, TURN,
            // push or device steps does not fail the call.
            Identity.saveSession(
                ctx,
                response.ethAddress,
                response.username,
                response.token,
                response.serverSignature
            )
            runCatching { HomeNode.onRegistered(ctx, response.homeNodeId, response.homeRequiresLogin) }
            runCatching { TurnCredentialsManager.refresh(ctx) }
            runCatching { PushChannelBootstrap.setupPushChannel(ctx) }
            // Only this step rethrows CancellationException. The outer runCatching then makes
            // register fail after the session is already saved, and startConnection is skipped.
            runCatching { DeviceKeyManager.ensureDeviceRegistered(ctx) }.onFailure { if (it is CancellationException) throw it }
            runCatching { ConnectionService.startConnection(ctx) }

            // Launched in GlobalScope, so it outlives the caller. Both calls are independent and
            // their failures are dropped.
            GlobalScope.launch(Dispatchers.IO) {
                runCatching {
                    apiService.syncFriends(SyncFriendsRequest(publicKey, signature, entries = emptyList()))
                }
                runCatching {
                    apiService.registerNode(
                        NodeRegisterRequest(
                            username = nickname,
                            alias = nickname,
                            publicKey = publicKey,
                            signature = signature
                        )
                    )
                }
            }
        } catch (e: HttpException) {
            val raw = e.response()?.errorBody()?.string().orEmpty()
            // Checks run in order and the first substring match wins. For example, a body
            // containing "Invalid or expired invite" maps to "invite_invalid", and an empty body
            // with status 409 maps to "HTTP 409".
            val mapped = when {
                raw.contains("already registered", ignoreCase = true) -> "already registered"
                raw.contains("Username taken", ignoreCase = true) -> "Username taken"
                raw.contains("Invite code required", ignoreCase = true) -> "invite_required"
                raw.contains("Invalid or expired invite", ignoreCase = true) -> "invite_invalid"
                raw.contains("\"inviteRequired\":true", ignoreCase = true) -> "invite_required"
                else -> raw.ifBlank { "HTTP ${e.code()}" }
            }
            throw Exception(mapped)
        }
        Unit
    }

    /**
     * Sign-in uses a Sign-In with Ethereum style message built from a server-issued nonce.
     */
    suspend fun signInWithWallet(): Result<Unit> = runCatching {
        if (!Wallet.hasWallet(ctx)) {
            throw IllegalArgumentException("Сначала импортируйте кошелёк")
        }

        val signer = HardwareWalletRepository.resolveSigner(ctx)
        val address = signer.getAddress()
        val nonce = apiService.siweNonce(SiweNonceRequest(address))

        val issuedAt = DateTimeFormatter.ISO_INSTANT.format(Instant.now())
        val message = buildSiweMessage(
            domain = nonce.domain,
            address = address,
            uri = nonce.uri,
            chainId = nonce.chainId,
            nonce = nonce.nonce,
            issuedAt = issuedAt
        )

        val signature = signer.requestRpc(message) as String
        // A 404 whose body contains "not registered" becomes UserNotRegisteredException, so
        // callers can offer registration. Any other HTTP error becomes its body text, or "HTTP
        // <code>" when the body is empty.
        val verify = try {
            apiService.siweVerify(SiweVerifyRequest(message, signature))
        } catch (e: HttpException) {
            val raw = e.response()?.errorBody()?.string().orEmpty()
            if (e.code() == 404 && raw.contains("not registered", ignoreCase = true)) {
                throw UserNotRegisteredException(address)
            }
            throw Exception(raw.ifBlank { "HTTP ${e.code()}" })
        }
        Identity.saveSession(
            ctx,
            verify.ethAddress,
            verify.username,
            verify.token,
            verify.serverSignature
        )
        // Unlike in register, failures here and in the next two calls fail the Result even though
        // the session is already saved. Only startConnection is wrapped.
        HomeNode.onLoggedIn(ctx, verify.homeNodeId)
        TurnCredentialsManager.refresh(ctx)
        DeviceKeyManager.ensureDeviceRegistered(ctx)
        runCatching { ConnectionService.startConnection(ctx) }
        Unit
    }

    /**
     * Returns null on any exception, so callers can tell "unknown" apart from false, which means
     * taken.
     */
    suspend fun checkUsername(username: String): Boolean? = try {
        withContext(Dispatchers.IO) {
            apiService.usernameAvailable(username).available
        }
    } catch (e: Exception) {
        null
    }

    /**
     * Falls back to "open" when the mode cannot be fetched.
     */
    suspend fun fetchNodeStatus(): String = try {
        withContext(Dispatchers.IO) {
            apiService.getRegMode().mode
        }
    } catch (e: Exception) {
        "open"
    }

    /**
     * Refuses to overwrite an existing wallet. The mnemonic is returned to the caller after it is
     * stored.
     */
    fun createWallet(): String {
        if (Wallet.hasWallet(ctx)) {
            throw IllegalArgumentException("Wallet already exists — use importWallet or wipe first")
        }
        // 16 bytes is 128 bits of entropy, which gives a 12-word BIP-39 mnemonic.
        val entropy = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val mnemonic = MnemonicUtils.generateMnemonic(entropy)
        Wallet.storeWallet(ctx, mnemonic)
        updateStoredProfiles()
        return mnemonic
    }

    /**
     * Returns without writing if there is no current username or the address cannot be read.
     * Otherwise only the account whose id equals the active username gets the new address. The
     * list is written back even when no account matches.
     */
    fun updateStoredProfiles() {
        val activeUsername = AccountUtils.getCurrentUsername(ctx) ?: return
        val address = runCatching { Wallet.getAddress(ctx) }.getOrNull() ?: return
        val accounts = AccountUtils.getStoredAccounts(ctx)
        val updated = accounts.map { account ->
            if (account.id == activeUsername) {
                account.copy(address = address)
            } else {
                account
            }
        }
        // apply() writes asynchronously, so a read right after this may still see the old value.
        AccountUtils.getPrefs(ctx).edit()
            .putString("profiles", AccountUtils.serializeAccounts(updated))
            .apply()
    }

    /**
     * Lines are joined with single newlines, with a blank line after the address and after the
     * statement. issuedAt is in ISO-8601 UTC form with a trailing Z.
     */
    private fun buildSiweMessage(
        domain: String,
        address: String,
        uri: String,
        chainId: Int,
        nonce: String,
        issuedAt: String
    ): String = buildString {
        append("$domain wants you to sign in with your Ethereum account:\n")
        append("$address\n\n")
        append("Sign in to Lumen Chat")
        append("\n\nURI: $uri")
        append("\nVersion: 1")
        append("\nChain ID: $chainId")
        append("\nNonce: $nonce")
        append("\nIssued At: $issuedAt")
    }
}
