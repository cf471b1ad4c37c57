// STAND-IN: the relay node's volunteer relaying, for StandInNode. Written from the app's callers
// (VolunteerController, VolunteerRelay, VolunteerClient, ForwarderVhApi, PassWallet, NodePassApi):
// volunteers register over the WebSocket (vol_register, vol_slots, vol_unregister; the node answers
// vol_registered); the node issues helper passes (api/v1/vh/passes: RSA blind signatures, EMSA-PSS
// with SHA-384 and no salt, under its pass key), publishes its helper config (api/helper/config,
// signed with this node's own key) and acts as forwarder: /vh/req takes a pass and a WebRTC offer,
// hands the offer to a registered volunteer with a free slot (vol_offer) and returns its vol_answer.
// The tunnel itself runs between the two clients' WebRTC engines. Not the real node.
package stubnode

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import okhttp3.WebSocket
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.SecureRandom
import java.security.Signature
import java.security.interfaces.RSAPrivateKey
import java.security.interfaces.RSAPublicKey
import java.security.spec.MGF1ParameterSpec
import java.security.spec.PSSParameterSpec
import java.util.Base64
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class VolunteerRelaying(private val nodeKey: PrivateKey, private val forwarder: () -> String) {

    /** A registered volunteer: its socket, the label clients know it by, its NAT class and free slots. */
    class Volunteer(val address: String, val socket: WebSocket, val label: String) {
        @Volatile var nat = "restricted"
        @Volatile var slots = 0
    }

    private val b64 = Base64.getUrlEncoder().withoutPadding()
    private val rng = SecureRandom()
    private val passKey: KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
    private val modulus = (passKey.public as RSAPublicKey).modulus
    val passKeyId: String = b64.encodeToString(MessageDigest.getInstance("SHA-256").digest(passKey.public.encoded)).take(16)
    private val passKeyNotAfter = System.currentTimeMillis() + 30L * 86_400_000
    private val issuedAt = System.currentTimeMillis()

    /** Registered volunteers by account address. */
    val volunteers = ConcurrentHashMap<String, Volunteer>()
    /** Offers handed to a volunteer and waiting for its answer (null: it rejected), by session id. */
    private val pending = ConcurrentHashMap<String, CompletableFuture<String?>>()
    private val sessions = ConcurrentHashMap<String, String>()
    /** When each pass (by its message) was first taken; it serves reconnects for ten minutes after. */
    private val presented = ConcurrentHashMap<String, Long>()

    /** How long /vh/req waits for a volunteer's answer. */
    var answerTimeoutMs = 20_000L

    /** The volunteer frames from [me] on [socket]; false when [type] is none of them. */
    fun onFrame(me: String, socket: WebSocket, type: String, f: JsonObject): Boolean {
        fun str(k: String) = (f[k] as? JsonPrimitive)?.contentOrNull
        val slots = f["slots"]?.jsonPrimitive?.longOrNull?.toInt()
        when (type) {
            "vol_register" -> {
                val v = Volunteer(me, socket, hex(MessageDigest.getInstance("SHA-256").digest(me.toByteArray())).take(32))
                v.nat = str("nat") ?: "restricted"
                v.slots = slots ?: 0
                volunteers[me] = v
                socket.send(buildJsonObject { put("type", "vol_registered"); put("label", v.label); put("slots", v.slots) }.toString())
            }
            "vol_unregister" -> volunteers.remove(me)
            "vol_slots" -> volunteers[me]?.takeIf { it.socket === socket }?.let { it.slots = slots ?: it.slots }
            "vol_answer", "vol_reject" -> {
                val sid = str("sessionId") ?: return true
                if (sessions[sid] == me) pending[sid]?.complete(if (type == "vol_answer") str("sdp") else null)
            }
            else -> return false
        }
        return true
    }

    /** A volunteer whose socket closed is no longer registered. */
    fun gone(me: String, socket: WebSocket) {
        volunteers.computeIfPresent(me) { _, v -> v.takeIf { it.socket !== socket } }
    }

    /** api/helper/config: this node as forwarder and its pass key, signed (hex DER, P-256) over the config's canonical text. */
    fun config(): JsonObject {
        val n = b64.encodeToString(unsigned(modulus))
        val e = b64.encodeToString(unsigned((passKey.public as RSAPublicKey).publicExponent))
        val text = listOf("rfm-helper-config-v1", "forwarders=" + forwarder(), "passKeys=$passKeyId:$n:$e:$passKeyNotAfter", "issuedAt=$issuedAt")
            .joinToString("\n")
        val sig = Signature.getInstance("SHA256withECDSA").run { initSign(nodeKey); update(text.toByteArray()); sign() }
        return buildJsonObject {
            put("forwarders", buildJsonArray { add(JsonPrimitive(forwarder())) })
            put("passKeys", buildJsonArray {
                add(buildJsonObject { put("id", passKeyId); put("n", n); put("e", e); put("notAfter", passKeyNotAfter) })
            })
            put("issuedAt", issuedAt)
            put("sig", hex(sig))
        }
    }

    /** api/v1/vh/passes: signs each blinded message (at most ten) under the pass key named by homePub; null when that key is unknown. */
    fun passes(body: JsonObject): JsonObject? {
        if ((body["homePub"] as? JsonPrimitive)?.contentOrNull != passKeyId) return null
        val d = (passKey.private as RSAPrivateKey).privateExponent
        val k = (modulus.bitLength() + 7) / 8
        val sigs = (body["boxB64"] as? JsonArray).orEmpty().take(10).map {
            val blinded = BigInteger(1, Base64.getUrlDecoder().decode(it.jsonPrimitive.content))
            JsonPrimitive(b64.encodeToString(unsigned(blinded.modPow(d, modulus)).let { s -> ByteArray(k - s.size) + s }))
        }
        return buildJsonObject { put("keyId", passKeyId); put("sigs", JsonArray(sigs)) }
    }

    /**
     * /vh/req: checks the pass, then offers the client's SDP to registered volunteers with a free slot (the one
     * labelled [label] first, none labelled in exclude) until one answers; returns the reply's HTTP code and body.
     */
    fun request(body: JsonObject): Pair<Int, JsonObject> {
        fun str(k: String) = (body[k] as? JsonPrimitive)?.contentOrNull
        fun status(s: String) = buildJsonObject { put("status", s) }
        val msg = str("msg") ?: return 400 to status("bad_request")
        val offer = str("offer") ?: return 400 to status("bad_request")
        if (str("keyId") != passKeyId || !validPass(msg, str("sig").orEmpty())) return 400 to status("bad_pass")
        val first = presented[msg]
        if (first != null && System.currentTimeMillis() - first > 600_000) return 200 to status("spent")
        val exclude = (body["exclude"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }.orEmpty()
        val candidates = volunteers.values.filter { it.slots > 0 && it.label !in exclude }.sortedBy { it.label != str("label") }
        var asked = false
        for (v in candidates) {
            val sid = hex(ByteArray(16).also(rng::nextBytes))
            val answer = CompletableFuture<String?>()
            pending[sid] = answer
            sessions[sid] = v.address
            val sent = v.socket.send(buildJsonObject {
                put("type", "vol_offer"); put("sessionId", sid); put("sdp", offer); put("nat", str("nat"))
            }.toString())
            val sdp = if (sent) runCatching { answer.get(answerTimeoutMs, TimeUnit.MILLISECONDS) }.getOrNull() else null
            pending.remove(sid)
            asked = asked || sent && !answer.isDone
            if (sdp.isNullOrEmpty()) { sessions.remove(sid); continue }
            presented.putIfAbsent(msg, System.currentTimeMillis())
            return 200 to buildJsonObject { put("status", "ok"); put("sessionId", sid); put("answerSdp", sdp); put("label", v.label) }
        }
        return 200 to status(if (asked) "timeout" else "none")
    }

    /** /vh/fail: the client's tunnel for [sessionId] did not come up. */
    fun fail(body: JsonObject) {
        (body["sessionId"] as? JsonPrimitive)?.contentOrNull?.let(sessions::remove)
    }

    /** RSASSA-PSS (SHA-384, MGF1 SHA-384, no salt) of the pass message under the pass key. */
    private fun validPass(msg: String, sig: String): Boolean = runCatching {
        val d = Base64.getUrlDecoder()
        Signature.getInstance("RSASSA-PSS").run {
            setParameter(PSSParameterSpec("SHA-384", "MGF1", MGF1ParameterSpec.SHA384, 0, 1))
            initVerify(passKey.public)
            update(d.decode(msg))
            verify(d.decode(sig))
        }
    }.getOrDefault(false)

    private fun unsigned(n: BigInteger): ByteArray = n.toByteArray().let { if (it.size > 1 && it[0] == 0.toByte()) it.copyOfRange(1, it.size) else it }

    private fun hex(b: ByteArray) = b.joinToString("") { "%02x".format(it) }
}
