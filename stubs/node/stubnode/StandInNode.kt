// STAND-IN: a small working relay node for this machine. It replaces the project's relay nodes
// (not available here) for tests and for the README's start command: it speaks what the app's code
// speaks (WebSocket at ws://host/ws with JSON frames, REST under http://host/api/...), keeps its
// accounts, messages and uploads in memory, and relays frames between the connected clients; at
// api/rpc/relay it answers the eth JSON-RPC calls of the wallet for a small in-memory chain. The
// app reaches it through the setting `nora.node` (see ApiClient.localNode). Not the real node.
package stubnode

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import kotlinx.serialization.json.JsonNull
import org.web3j.crypto.Hash
import org.web3j.crypto.Keys
import org.web3j.crypto.SignedRawTransaction
import org.web3j.crypto.TransactionDecoder
import org.web3j.crypto.Sign
import org.web3j.utils.Numeric
import java.math.BigInteger
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.Signature
import java.security.spec.ECGenParameterSpec
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Runs a relay node and a one-node chain on one MockWebServer. Every HTTP request goes through
 * route, which answers the open endpoints first: keys, mesh peers, proof of work, sign-in, tiles,
 * explorer and chain RPC. Past those, any /api/ path needs a bearer token that tokens maps to an
 * address. Account state sits in concurrent maps keyed by lowercase address. WebSocket frames
 * reach onFrame, where store keeps each message once per sender and id and pushes it to the
 * recipient's open sockets, and a socket that opens receives the undelivered ones. start installs
 * the dispatcher and the STUN responder, so it has to run before any client connects.
 */
class StandInNode {

    private val server = MockWebServer()
    private val json = Json { ignoreUnknownKeys = true }
    private val rng = SecureRandom()
    private val b64 = Base64.getEncoder()

    /** This node's identity: id and P-256 key (server signatures). The id is its operator's address, as the node registry keys nodes. */
    val nodeId: String = "0x" + hex(ByteArray(20).also(rng::nextBytes))
    private val key: KeyPair = newKey()
    internal val publicKeyB64: String = b64.encodeToString(key.public.encoded)

    /** Onion keys by node id: this node and two relays it hosts, so a circuit has distinct hops. */
    private val onionKeys: Map<String, KeyPair> =
        mapOf(nodeId to key) + List(2) { hex(ByteArray(16).also(rng::nextBytes)) to newKey() }

    private class User(
        val address: String,
        var username: String?,
        val p256Pubkey: String,
        val bindingSig: String,
        val serverSig: String,
    ) {
        var lastSeenAt: Long = 0
        var privacy: JsonObject = JsonObject(emptyMap())
        var avatarB64: String? = null
        var blocked: Set<String> = emptySet()
        val devices = mutableListOf<JsonObject>()
    }

    private class Message(
        val id: String, val sender: String, val recipient: String, val ephemeralKey: String,
        val ciphertext: String, val nonce: String, val timestamp: Long,
    ) {
        @Volatile var delivered = false
        @Volatile var readAt: Long? = null
    }

    private class Bot(val address: String, val owner: String, val username: String, val createdAt: Long) {
        var about: String? = null
        var webhookUrl: String? = null
        var listed = false
        var revoked = false
    }

    private class Upload(val total: Long) {
        val data = java.io.ByteArrayOutputStream()
    }

    private val users = ConcurrentHashMap<String, User>()
    private val tokens = ConcurrentHashMap<String, String>()
    private val messages = java.util.Collections.synchronizedList(mutableListOf<Message>())
    private val sockets = ConcurrentHashMap<String, MutableSet<WebSocket>>()
    private val powChallenges = ConcurrentHashMap<String, String>()
    private val siweNonces = ConcurrentHashMap<String, String>()
    private val uploads = ConcurrentHashMap<String, Upload>()
    private val attachments = ConcurrentHashMap<String, ByteArray>()
    private val fragments = ConcurrentHashMap<String, MutableMap<Int, String>>()
    private val gossiped = ConcurrentHashMap<String, String>()
    private val pushDevices = ConcurrentHashMap<String, JsonObject>()
    private val reports = ConcurrentHashMap.newKeySet<String>()
    private val bots = ConcurrentHashMap<String, Bot>()
    /** Each account's cloud (backup) password, as api/account/cloud-password set it. */
    private val cloudPasswords = ConcurrentHashMap<String, String>()

    /** Invite-only registration, off unless a test turns it on. */
    val invites = Invites()

    /** The app release whose manifest api/app/version serves. */
    var release = AppRelease()

    /** Volunteer registration, helper passes and the forwarder's /vh/req. */
    val volunteerRelaying = VolunteerRelaying(key.private) { baseUrl() }

    /** Leading zero bits that a registration's proof of work needs. */
    var powDifficulty = 12

    /** Starts the node on [port] of 127.0.0.1 (0: any free port) and returns its base URL. */
    fun start(port: Int = 0): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = runCatching { route(request) }
                .getOrElse { error(500, it.message ?: it.javaClass.simpleName) }
        }
        server.start(java.net.InetAddress.getByName("127.0.0.1"), port)
        stun = StunResponder(java.net.InetAddress.getByName("127.0.0.1"), server.port)
        return baseUrl()
    }

    fun baseUrl(): String = "http://127.0.0.1:${server.port}/"

    /** The WebSocket address under which the mesh lists this node and the relays it hosts. */
    private fun wsUrl(): String = "ws://127.0.0.1:${server.port}/ws"

    /** Its STUN responder, over UDP on the same port number. */
    private var stun: StunResponder? = null

    fun shutdown() { stun?.close(); server.shutdown() }

    /** The node closes [address]'s sessions with [code] (1001: going away, as for a restart). */
    fun closeSessions(address: String, code: Int = 1001) = sockets[address.lowercase()]?.forEach { it.close(code, "going away") }

    /** The addresses whose messages the node refuses to [address], as its last api/users/me/rules set them. */
    fun blockedBy(address: String): Set<String> = users[address.lowercase()]?.blocked.orEmpty()

    // ── REST ─────────────────────────────────────────────────────────────────────────────────────

    private fun route(req: RecordedRequest): MockResponse {
        val url = req.requestUrl ?: return error(400, "no url")
        val path = url.encodedPath.trimEnd('/')
        val seg = path.split('/').drop(1)
        val me = req.getHeader("Authorization")?.removePrefix("Bearer ")?.let(tokens::get)
        if (path == "/ws") return openSocket(me)
        val body: JsonObject? = if (req.getHeader("Content-Type")?.contains("json") != true) null
            else req.body.readUtf8().takeIf { it.isNotBlank() }?.let { json.parseToJsonElement(it).jsonObject }
        fun q(name: String) = url.queryParameter(name)
        return when {
            path == "/api/server/publickey" -> ok(buildJsonObject { put("publicKey", publicKeyB64) })
            path == "/api/mesh/peers" -> ok(buildJsonObject {
                put("self", buildJsonObject { put("nodeId", nodeId); put("url", wsUrl()); put("pubkeyB64", publicKeyB64) })
                put("peers", buildJsonArray {
                    onionKeys.filterKeys { it != nodeId }.forEach { (id, k) ->
                        add(buildJsonObject {
                            put("node_id", id); put("public_key", b64.encodeToString(k.public.encoded)); put("url", wsUrl())
                            put("status", "online"); put("last_seen", System.currentTimeMillis())
                        })
                    }
                    gossiped.forEach { (id, u) -> add(buildJsonObject { put("node_id", id); put("public_key", ""); put("url", u); put("status", "unknown") }) }
                })
            })
            path == "/api/auth/reg-mode" -> ok(buildJsonObject { put("mode", invites.mode()) })
            path == "/api/app/version" -> ok(release.manifest(baseUrl(), ::sign))
            path == "/api/auth/pow-challenge" -> {
                val id = UUID.randomUUID().toString()
                val challenge = hex(ByteArray(16).also(rng::nextBytes))
                powChallenges[id] = challenge
                ok(buildJsonObject { put("challengeId", id); put("challenge", challenge); put("difficulty", powDifficulty) })
            }
            path == "/api/auth/register" && body != null -> register(body)
            path == "/api/auth/siwe/nonce" && body != null -> {
                val nonce = hex(ByteArray(12).also(rng::nextBytes))
                siweNonces[nonce] = str(body, "ethAddress") ?: return error(400, "ethAddress")
                ok(buildJsonObject { put("nonce", nonce); put("domain", url.host); put("uri", baseUrl()); put("chainId", 8453) })
            }
            path == "/api/auth/siwe/verify" && body != null -> siweVerify(body)
            path == "/api/auth/username-available" -> {
                val u = q("u").orEmpty()
                val valid = u.matches(Regex("[A-Za-z0-9_]{3,32}"))
                ok(buildJsonObject { put("valid", valid); put("available", valid && users.values.none { it.username.equals(u, true) }) })
            }
            path == "/api/rpc/relay" && body != null -> ok(rpc(body))
            path == "/api/helper/config" -> ok(volunteerRelaying.config())
            path == "/vh/req" && body != null -> volunteerRelaying.request(body).let { (code, reply) -> ok(reply).setResponseCode(code) }
            path == "/vh/fail" && body != null -> { volunteerRelaying.fail(body); MockResponse() }
            seg.size == 5 && seg[1] == "tiles" -> MapTiles.png(seg[2].toIntOrNull() ?: -1, seg[3].toIntOrNull() ?: -1, seg[4].removeSuffix(".png").toIntOrNull() ?: -1)
                ?.let { MockResponse().setHeader("Content-Type", "image/png").setBody(okio.Buffer().write(it)) } ?: error(404, "no such tile")
            (path.startsWith("/v1beta/models/") || path == "/v1/chat/completions") && body != null -> CloudAiStandIn.reply(path, body)?.let(::ok) ?: error(400, "no user text")
            path.startsWith("/explorer/api/v2/") -> explorer.serve(seg.drop(3))?.let(::ok) ?: error(404, "not served by the stand-in explorer: $path")
            me == null && path.startsWith("/api/") -> error(401, "unauthorized")
            path == "/api/users/me/username" && body != null -> {
                val u = str(body, "username").orEmpty()
                when {
                    !u.matches(Regex("[A-Za-z0-9_]{3,32}")) -> error(400, "invalid username")
                    users.values.any { it.address != me && it.username.equals(u, true) } -> error(409, "taken")
                    else -> { users[me]?.username = u; ok(buildJsonObject { put("ok", true); put("username", u) }) }
                }
            }
            seg.size == 4 && seg[1] == "users" && seg[3] == "key" -> users[seg[2].lowercase()]?.let { ok(userKey(it)) } ?: error(404, "unknown user")
            seg.size == 4 && seg[1] == "users" && seg[3] == "presence" -> {
                val u = users[seg[2].lowercase()] ?: return error(404, "unknown user")
                ok(buildJsonObject { put("online", !sockets[u.address].isNullOrEmpty()); put("lastSeenAt", u.lastSeenAt) })
            }
            path == "/api/account/delete" && body != null -> deleteAccount(me!!, body)
            path == "/api/users/search" -> {
                val term = q("q").orEmpty().lowercase()
                ok(JsonArray(users.values.filter { term.isNotEmpty() && (it.address.contains(term) || it.username?.lowercase()?.contains(term) == true) }.map(::userKey)))
            }
            path == "/api/users/me/privacy" -> {
                val u = users[me]!!
                if (req.method == "POST" && body != null) u.privacy = JsonObject(u.privacy + body)
                ok(JsonObject(u.privacy + ("ok" to JsonPrimitive(true))))
            }
            seg.size >= 3 && seg[1] == "bots" -> bots(req.method, seg, body, me!!, q("u"), q("q"))
            path == "/api/account/cloud-password/status" -> ok(buildJsonObject { put("set", cloudPasswords.containsKey(me!!)) })
            path == "/api/account/cloud-password" && body != null -> {
                val newPassword = str(body, "newPassword") ?: return error(400, "newPassword")
                if (cloudPasswords[me!!].let { it != null && it != str(body, "oldPassword") }) error(403, "wrong current password")
                else { cloudPasswords[me] = newPassword; ok(buildJsonObject { put("set", true) }) }
            }
            path == "/api/chats" -> ok(JsonArray(chatsOf(me!!)))
            path == "/api/v1/vh/passes" && body != null -> volunteerRelaying.passes(body)?.let(::ok) ?: error(409, "key_unknown")
            seg.size == 3 && seg[1] == "messages" -> {
                val peer = seg[2].lowercase()
                val list = synchronized(messages) { messages.filter { (it.sender == me && it.recipient == peer) || (it.sender == peer && it.recipient == me) } }
                ok(JsonArray(list.map(::messageDto)))
            }
            path == "/api/devices/register" && body != null -> {
                val index = body["deviceIndex"]?.jsonPrimitive?.longOrNull ?: 0
                users[me]?.devices?.apply {
                    removeAll { it["device_index"]?.jsonPrimitive?.longOrNull == index }
                    add(buildJsonObject {
                        put("device_index", index); put("p256_pubkey", str(body, "p256PubkeyB64")); put("binding_sig", str(body, "bindingSig"))
                        put("created_at", System.currentTimeMillis())
                    })
                }
                ok(buildJsonObject { put("registered", true); put("deviceIndex", index); put("addr", me) })
            }
            seg.size == 3 && seg[1] == "devices" -> {
                val u = users[seg[2].lowercase()] ?: return error(404, "unknown user")
                ok(buildJsonObject { put("addr", u.address); put("devices", JsonArray(u.devices.toList())) })
            }
            path == "/api/users/me/avatar" && body != null -> { users[me]?.avatarB64 = str(body, "avatar_b64"); MockResponse() }
            path == "/api/users/me/rules" && body != null -> {
                fun list(k: String) = (body[k] as? JsonArray)?.mapNotNull { it.jsonPrimitive.contentOrNull?.lowercase() }.orEmpty()
                users[me]?.blocked = list("block").toSet()
                ok(buildJsonObject { put("ok", true); put("block", list("block").size); put("allow", list("allow").size) })
            }
            path == "/api/reports" && body != null ->
                ok(buildJsonObject { put("ok", true); put("deduped", !reports.add("$me>${str(body, "reportedAddress")?.lowercase()}")) })
            path == "/api/push/register" && body != null -> {
                val id = str(body, "deviceId") ?: UUID.randomUUID().toString()
                pushDevices[id] = JsonObject(body + ("owner" to JsonPrimitive(me)))
                ok(buildJsonObject { put("deviceId", id); put("pushSecret", Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest("$nodeId/$id".toByteArray()))) })
            }
            path == "/api/push/ack" -> MockResponse()
            path == "/api/attachments/init" && body != null -> {
                val id = UUID.randomUUID().toString()
                uploads[id] = Upload(body["totalSize"]?.jsonPrimitive?.longOrNull ?: 0)
                ok(buildJsonObject { put("uploadId", id); put("offset", 0) })
            }
            path == "/api/attachments" && req.method == "POST" -> ok(stored(req.body.readByteArray()))
            path == "/api/arweave/upload" && body != null -> ok(arweave.upload(body))
            seg.size >= 4 && seg[1] == "attachments" && seg[2] == "upload" -> upload(req, seg)
            seg.size == 3 && seg[1] == "attachments" ->
                attachments[seg[2]]?.let { MockResponse().setBody(okio.Buffer().write(it)) } ?: error(404, "no such attachment")
            else -> error(404, "not served by the stand-in node: ${req.method} $path")
        }
    }

    /** The bot handles of api/bots: register, mine, username-available, catalog, a profile, edit and revoke. */
    private fun bots(method: String?, seg: List<String>, body: JsonObject?, me: String, u: String?, term: String?): MockResponse {
        fun taken(name: String) = bots.values.any { !it.revoked && it.username.equals(name, true) } ||
            users.values.any { it.username.equals(name, true) }
        fun info(b: Bot) = buildJsonObject {
            put("address", b.address); put("username", b.username); put("about", b.about); put("webhookUrl", b.webhookUrl)
            put("revoked", b.revoked); put("createdAt", b.createdAt); put("listed", b.listed)
        }
        val name = seg[2]
        return when {
            name == "register" && method == "POST" && body != null -> {
                val address = str(body, "botEthAddress")?.lowercase() ?: return error(400, "botEthAddress")
                val username = str(body, "username") ?: return error(400, "username")
                if (!username.matches(Regex("[A-Za-z0-9_]{3,32}"))) return error(400, "invalid username")
                if (bots.containsKey(address) || taken(username)) return error(409, "username taken")
                val bot = Bot(address, me, username, body["createdAt"]?.jsonPrimitive?.longOrNull ?: System.currentTimeMillis())
                bot.about = str(body, "about"); bot.webhookUrl = str(body, "webhookUrl")
                bots[address] = bot
                ok(buildJsonObject {
                    put("ok", true)
                    put("bot", buildJsonObject { put("address", address); put("username", username); put("about", bot.about); put("owner", me); put("createdAt", bot.createdAt) })
                })
            }
            name == "mine" -> ok(buildJsonObject { put("bots", JsonArray(bots.values.filter { it.owner == me }.map(::info))) })
            name == "username-available" -> {
                val valid = u.orEmpty().matches(Regex("[A-Za-z0-9_]{3,32}"))
                ok(buildJsonObject { put("valid", valid); put("available", valid && !taken(u!!)); if (!valid) put("reason", "invalid") })
            }
            name == "catalog" -> {
                val t = term.orEmpty().lowercase()
                val found = bots.values.filter { it.listed && !it.revoked && (it.username.lowercase().contains(t) || it.about?.lowercase()?.contains(t) == true) }
                ok(buildJsonObject {
                    put("total", found.size)
                    put("bots", JsonArray(found.map { b -> buildJsonObject { put("address", b.address); put("username", b.username); put("about", b.about); put("commands", JsonArray(emptyList())) } }))
                })
            }
            else -> {
                val bot = bots[name.lowercase()]?.takeIf { !it.revoked || seg.getOrNull(3) == "revoke" } ?: return error(404, "unknown bot")
                when (seg.getOrNull(3)) {
                    null -> ok(buildJsonObject { put("username", bot.username); put("commands", JsonArray(emptyList())) })
                    "edit" -> if (bot.owner != me || body == null) error(403, "not the owner") else {
                        bot.about = str(body, "about"); bot.webhookUrl = str(body, "webhookUrl")
                        body["listed"]?.jsonPrimitive?.contentOrNull?.toBooleanStrictOrNull()?.let { bot.listed = it }
                        ok(buildJsonObject { put("ok", true) })
                    }
                    "revoke" -> if (bot.owner != me) error(403, "not the owner") else ok(buildJsonObject {
                        put("ok", true); if (bot.revoked) put("alreadyRevoked", true)
                        bot.revoked = true
                    })
                    else -> error(404, "no such call")
                }
            }
        }
    }

    private fun register(body: JsonObject): MockResponse {
        val address = str(body, "ethAddress")?.lowercase() ?: return error(400, "ethAddress")
        val pubkey = str(body, "p256Pubkey") ?: return error(400, "p256Pubkey")
        val binding = str(body, "bindingSig") ?: return error(400, "bindingSig")
        val challenge = powChallenges.remove(str(body, "powChallengeId").orEmpty()) ?: return error(400, "unknown challenge")
        if (!powSolved(challenge, str(body, "powNonce").orEmpty(), powDifficulty)) return error(400, "proof of work not solved")
        val signer = recover("rfm-binding-v1:$pubkey", binding)
        if (signer != address) return error(401, "binding signature does not match the address")
        invites.refusal(str(body, "inviteCode"))?.let { return error(403, it).setBody(buildJsonObject { put("error", it); put("inviteRequired", true) }.toString()) }
        val username = str(body, "username")
        if (username != null && users.values.any { it.address != address && it.username.equals(username, true) }) return error(409, "username taken")
        val user = User(address, username, pubkey, binding, sign("$address:$pubkey"))
        users[address] = user
        invites.redeem(str(body, "inviteCode"))
        val token = newToken(address)
        return ok(buildJsonObject {
            put("ethAddress", address); put("username", username); put("token", token)
            put("serverSignature", user.serverSig); put("home_node_id", nodeId)
        })
    }

    private fun siweVerify(body: JsonObject): MockResponse {
        val message = str(body, "message") ?: return error(400, "message")
        val nonce = Regex("Nonce: (\\w+)").find(message)?.groupValues?.get(1) ?: return error(400, "no nonce")
        val claimed = siweNonces.remove(nonce)?.lowercase() ?: return error(401, "unknown nonce")
        val signer = recover(message, str(body, "signature").orEmpty())
        if (signer != claimed) return error(401, "signature does not match")
        val user = users[claimed] ?: return error(404, "not registered")
        return ok(buildJsonObject {
            put("token", newToken(claimed)); put("ethAddress", claimed); put("username", user.username)
            put("serverSignature", user.serverSig); put("home_node_id", nodeId)
        })
    }

    /** Removes the signed-in account once its wallet has signed "rfm-delete-v1:<address>:<issued_at>". */
    private fun deleteAccount(me: String, body: JsonObject): MockResponse {
        val address = str(body, "address") ?: return error(400, "address")
        val issuedAt = str(body, "issued_at") ?: return error(400, "issued_at")
        if (address.lowercase() != me) return error(403, "not your account")
        if (recover("rfm-delete-v1:$address:$issuedAt", str(body, "signature").orEmpty()) != me) return error(401, "signature does not match")
        users.remove(me)
        tokens.values.removeAll { it == me }
        return ok(buildJsonObject { put("ok", true); put("address", me); put("deleted_at", System.currentTimeMillis() / 1000) })
    }

    private fun upload(req: RecordedRequest, seg: List<String>): MockResponse {
        val upload = uploads[seg[3]] ?: return error(404, "no such upload")
        return when {
            seg.size == 5 && seg[4] == "finalize" -> {
                if (upload.data.size().toLong() != upload.total) return error(409, "incomplete upload")
                uploads.remove(seg[3])
                ok(stored(upload.data.toByteArray()))
            }
            req.method == "HEAD" -> MockResponse().setHeader("X-Upload-Offset", upload.data.size())
            req.method == "PATCH" -> {
                upload.data.write(req.body.readByteArray())
                ok(buildJsonObject { put("offset", upload.data.size()) })
            }
            else -> error(405, "method")
        }
    }

    private fun stored(bytes: ByteArray): JsonObject {
        val id = UUID.randomUUID().toString()
        attachments[id] = bytes
        return buildJsonObject {
            put("id", id); put("sizeBytes", bytes.size); put("sha256", hex(MessageDigest.getInstance("SHA-256").digest(bytes)))
            put("expiresAt", System.currentTimeMillis() + 30L * 86_400_000)
        }
    }

    private fun userKey(u: User) = buildJsonObject {
        put("eth_address", u.address); put("username", u.username); put("p256_pubkey", u.p256Pubkey)
        put("binding_sig", u.bindingSig); put("server_signature", u.serverSig)
        u.avatarB64?.let { put("avatar_b64", it); put("avatar_sha256", hex(MessageDigest.getInstance("SHA-256").digest(Base64.getDecoder().decode(it)))) }
    }

    private fun messageDto(m: Message) = buildJsonObject {
        put("id", m.id); put("sender", m.sender); put("recipient", m.recipient); put("ephemeral_key", m.ephemeralKey)
        put("ciphertext", m.ciphertext); put("nonce", m.nonce); put("timestamp", m.timestamp)
        put("delivered", if (m.delivered) 1 else 0); put("read_at", m.readAt)
    }

    private fun chatsOf(me: String): List<JsonObject> {
        val mine = synchronized(messages) { messages.filter { it.sender == me || it.recipient == me } }
        return mine.groupBy { if (it.sender == me) it.recipient else it.sender }.mapNotNull { (peer, list) ->
            val u = users[peer] ?: return@mapNotNull null
            val last = list.maxBy { it.timestamp }
            buildJsonObject {
                put("peer_address", peer); put("peer_username", u.username); put("peer_p256_pubkey", u.p256Pubkey)
                put("peer_binding_sig", u.bindingSig); put("peer_server_sig", u.serverSig)
                put("last_ciphertext", last.ciphertext); put("last_ephemeral_key", last.ephemeralKey); put("last_nonce", last.nonce)
                put("last_timestamp", last.timestamp); put("unread_count", list.count { it.recipient == me && it.readAt == null })
            }
        }
    }

    // ── chain (JSON-RPC at api/rpc/relay) ────────────────────────────────────────────────────────
    // A one-node ledger standing in for Base (chain 8453): balances and nonces by address and the
    // transactions sent to it; each signed transaction it accepts is mined at once in a block of
    // its own. It holds Multicall3 (aggregate3 and getEthBalance, the wallet's balance reads) and
    // the ERC-20 contracts put on it with deployToken (their reads symbol, name, decimals and
    // balanceOf, through aggregate3 or a direct eth_call, and transfer, whose Transfer log its receipt holds), and the
    // contracts of ChainContracts.kt (dead-man switch, node registry); other addresses hold no code.

    /** A mined transaction; [logs] are the events it emitted, and [reverted] a contract call that failed (nothing moved). */
    class ChainTx(val hash: String, val from: String, val to: String?, val value: BigInteger, val nonce: BigInteger, val input: String, val block: Int,
        val logs: List<JsonObject>, val reverted: Boolean, val time: Long = System.currentTimeMillis() / 1000, val fee: BigInteger = BigInteger.ZERO)

    private class RpcError(val code: Int, message: String) : Exception(message)

    /** keccak256("Transfer(address,address,uint256)"), the ERC-20 Transfer event's first topic. */
    private val transferTopic = Numeric.toHexString(Hash.sha3("Transfer(address,address,uint256)".toByteArray()))

    val chainId = 8453L
    /** The gas price the chain asks, in wei. */
    var gasPrice: BigInteger = BigInteger.valueOf(1_000_000_000L)
    private val balances = ConcurrentHashMap<String, BigInteger>()
    private val nonces = ConcurrentHashMap<String, BigInteger>()
    /** The mined transactions by hash, in the order they came. */
    val transactions: MutableMap<String, ChainTx> = java.util.Collections.synchronizedMap(LinkedHashMap())

    /** Credits [wei] to [address], as a faucet or an incoming transfer does. */
    fun fund(address: String, wei: BigInteger) { balances.merge(address.lowercase(), wei, BigInteger::add) }

    fun balanceOf(address: String): BigInteger = balances[address.lowercase()] ?: BigInteger.ZERO

    /** An ERC-20 contract on the chain: its symbol, name and decimals, and its balances by holder. */
    internal class TokenContract(val symbol: String, val name: String, val decimals: Int) {
        val balances = ConcurrentHashMap<String, BigInteger>()
    }
    internal val tokenContracts = ConcurrentHashMap<String, TokenContract>()

    /** Contracts with code of their own (ChainContracts.kt), by lowercase address; the explorer over this chain; Arweave uploads. */
    internal val contracts = ConcurrentHashMap<String, ChainContract>()
    val deadmanSwitch = DeadmanSwitchContract().also { contracts[DeadmanSwitchContract.ADDRESS] = it }
    val nodeRegistry = NodeRegistryContract(this).also { contracts[NodeRegistryContract.ADDRESS] = it }
    val explorer = Explorer(this)
    internal val arweave = ArweaveStore()

    /** Puts an ERC-20 contract at [address]. */
    fun deployToken(address: String, symbol: String, name: String, decimals: Int) {
        tokenContracts[address.lowercase()] = TokenContract(symbol, name, decimals)
    }

    /** Credits [units] of the token at [token] to [holder]. */
    fun mint(token: String, holder: String, units: BigInteger) {
        tokenContracts.getValue(token.lowercase()).balances.merge(holder.lowercase(), units, BigInteger::add)
    }

    /** The balance of [holder] in the token at [token]. */
    fun tokenBalanceOf(token: String, holder: String): BigInteger =
        tokenContracts[token.lowercase()]?.balances?.get(holder.lowercase()) ?: BigInteger.ZERO

    /**
     * Runs ERC-20 transfer(to, amount) from [from] on the token at [address]: the amount moves and the Transfer(from, to, amount)
     * log is returned, unless it is beyond the sender's balance or the call is no transfer (a revert: nothing moves, null).
     */
    private fun transfer(address: String, token: TokenContract, from: String, data: String?): JsonObject? {
        val d = Numeric.cleanHexPrefix(data.orEmpty())
        if (!d.startsWith("a9059cbb") || d.length < 136) return null
        val amount = BigInteger(d.substring(72, 136), 16)
        val held = token.balances[from] ?: BigInteger.ZERO
        if (held < amount) return null
        token.balances[from] = held - amount
        token.balances.merge("0x" + d.substring(32, 72).lowercase(), amount, BigInteger::add)
        return buildJsonObject {
            put("address", address); put("data", "0x" + d.substring(72, 136))
            put("topics", buildJsonArray { add(transferTopic); add("0x" + Numeric.cleanHexPrefix(from).padStart(64, '0')); add("0x" + d.substring(8, 72)) })
        }
    }

    /** The ABI-encoded answer of the contract at [target] to [data] (symbol, name, decimals, balanceOf); null (a revert) when no contract is there or it has no such read. */
    private fun tokenRead(target: String, data: String): String? {
        contracts[target.lowercase()]?.let { return it.read(Numeric.cleanHexPrefix(data)) }
        val token = tokenContracts[target.lowercase()] ?: return if (target.equals(GuardianRegistry.ADDRESS, true)) guardianRegistry.read(data) else null
        val d = Numeric.cleanHexPrefix(data)
        fun w(n: BigInteger) = n.toString(16).padStart(64, '0')
        fun text(s: String) = s.toByteArray().let { b -> w(BigInteger.valueOf(32)) + w(b.size.toBigInteger()) + hex(b).padEnd((b.size + 31) / 32 * 64, '0') }
        return when (d.take(8)) {
            "95d89b41" -> text(token.symbol)
            "06fdde03" -> text(token.name)
            "313ce567" -> w(token.decimals.toBigInteger())
            "70a08231" -> if (d.length < 72) null else w(token.balances["0x" + d.substring(32, 72).lowercase()] ?: BigInteger.ZERO)
            else -> null
        }
    }

    /**
     * Takes a single request object. A JSON-RPC 2.0 batch (an array) throws where route parses the
     * body as an object and comes back as HTTP 500, not as an array of replies.
     */
    private fun rpc(body: JsonObject): JsonObject {
        val params = body["params"] as? JsonArray ?: JsonArray(emptyList())
        fun param(i: Int) = (params.getOrNull(i) as? JsonPrimitive)?.contentOrNull.orEmpty()
        fun call(k: String) = (params.getOrNull(0) as? JsonObject)?.let { str(it, k) }
        val result = runCatching<JsonElement> {
            // eth_getBalance, eth_getTransactionCount and eth_call ignore the block tag parameter
            // and always read the latest state, while an Ethereum node answers at the named block.
            // eth_estimateGas gives only the intrinsic gas of the data, without the gas that
            // execution would add on a real node.
            when (str(body, "method")) {
                "eth_chainId" -> quantity(BigInteger.valueOf(chainId))
                "eth_blockNumber" -> quantity(transactions.size.toBigInteger())
                "eth_gasPrice" -> quantity(gasPrice)
                "eth_getBalance" -> quantity(balanceOf(param(0)))
                "eth_getTransactionCount" -> quantity(nonces[param(0).lowercase()] ?: BigInteger.ZERO)
                "eth_estimateGas" -> quantity(intrinsicGas(call("data") ?: call("input")))
                "eth_call" -> if (call("to").equals(MULTICALL, true)) JsonPrimitive(multicall(call("data") ?: call("input").orEmpty()))
                    else tokenRead(call("to").orEmpty(), call("data") ?: call("input").orEmpty())?.let { JsonPrimitive("0x$it") }
                        ?: throw RpcError(-32000, "no contract at ${call("to")} on the stand-in chain, or it has no such read")
                "eth_sendRawTransaction" -> JsonPrimitive(sendRaw(param(0)))
                "eth_getTransactionByHash" -> transactions[param(0).lowercase()]?.let { t ->
                    buildJsonObject {
                        // The transaction object holds only these seven fields. An Ethereum node
                        // also returns blockHash, gas, gasPrice, transactionIndex, the signature
                        // values and the type.
                        put("hash", t.hash); put("from", t.from); put("to", t.to); put("value", quantity(t.value)); put("nonce", quantity(t.nonce))
                        put("input", t.input); put("blockNumber", quantity(t.block.toBigInteger()))
                    }
                } ?: JsonNull
                "eth_getTransactionReceipt" -> transactions[param(0).lowercase()]?.let { t ->
                    buildJsonObject {
                        // The receipt has no gasUsed, cumulativeGasUsed, effectiveGasPrice,
                        // blockHash, transactionIndex or contractAddress, which an Ethereum node's
                        // receipt carries.
                        put("transactionHash", t.hash); put("from", t.from); put("to", t.to); put("blockNumber", quantity(t.block.toBigInteger()))
                        put("status", if (t.reverted) "0x0" else "0x1"); put("logs", JsonArray(t.logs))
                    }
                } ?: JsonNull
                "eth_getLogs" -> logs(params.getOrNull(0) as? JsonObject ?: JsonObject(emptyMap()))
                else -> throw RpcError(-32601, "method not found")
            }
        }
        return buildJsonObject {
            // A request without an id still gets a reply here, under id 0. In JSON-RPC 2.0 such a
            // request is a notification and gets no reply.
            put("jsonrpc", "2.0"); put("id", body["id"] ?: JsonPrimitive(0))
            result.onSuccess { put("result", it) }.onFailure { e ->
                put("error", buildJsonObject { put("code", (e as? RpcError)?.code ?: -32000); put("message", e.message ?: e.javaClass.simpleName) })
            }
        }
    }

    /** The contracts this chain holds besides the tokens. */
    val guardianRegistry = GuardianRegistry()

    private fun quantity(n: BigInteger) = JsonPrimitive(Numeric.toHexStringWithPrefix(n))

    /** The gas a transaction takes before any code runs: 21,000, and 16 per non-zero and 4 per zero byte of data. */
    private fun intrinsicGas(data: String?): BigInteger {
        // Counts only the 21,000 base and the data bytes. On Ethereum a contract creation (no to
        // address) costs 32,000 more plus a charge per word of init code, which this never adds.
        val bytes = Numeric.hexStringToByteArray(data.orEmpty())
        return BigInteger.valueOf(21000L + bytes.sumOf { if (it.toInt() == 0) 4L else 16L })
    }

    /** Checks a signed transaction against its sender's nonce and balance, then mines it: value and fee move, the nonce goes up. */
    private fun sendRaw(raw: String): String {
        val tx = TransactionDecoder.decode(raw) as? SignedRawTransaction ?: throw RpcError(-32000, "transaction is not signed")
        if (tx.chainId != chainId) throw RpcError(-32000, "invalid chain id for signer")
        val from = tx.from.lowercase()
        val hash = Numeric.toHexString(Hash.sha3(Numeric.hexStringToByteArray(raw)))
        synchronized(transactions) {
            if (transactions.containsKey(hash)) throw RpcError(-32000, "already known")
            val nonce = nonces[from] ?: BigInteger.ZERO
            // A nonce above the expected one is refused outright. An Ethereum node's pool would
            // hold that transaction until the gap is filled, so transactions must reach this chain
            // strictly in nonce order.
            if (tx.nonce != nonce) throw RpcError(-32000, if (tx.nonce < nonce) "nonce too low" else "nonce too high")
            val gas = intrinsicGas(tx.data)
            if (tx.gasLimit < gas) throw RpcError(-32000, "intrinsic gas too low")
            if (tx.gasPrice < gasPrice) throw RpcError(-32000, "transaction underpriced")
            if (balanceOf(from) < tx.value + tx.gasLimit * tx.gasPrice) throw RpcError(-32000, "insufficient funds for gas * price + value")
            // The fee is the intrinsic gas times the sender's gas price, whatever the call runs.
            // Ethereum charges the gas actually used, including execution, so contract calls cost
            // less here than on a real chain. For example, a plain transfer at 1 gwei costs 21,000
            // × 10^9 wei.
            balances[from] = balanceOf(from) - tx.value - gas * tx.gasPrice
            val to = tx.to?.takeIf { it.length > 2 }?.lowercase()
            to?.let { fund(it, tx.value) }
            val token = to?.let { tokenContracts[it] }
            val log = token?.let { transfer(to, it, from, tx.data) }
            val time = System.currentTimeMillis() / 1000
            val contract = to?.let { contracts[it] }
            val ran = if (to == GuardianRegistry.ADDRESS) runCatching { guardianRegistry.send(to, from, tx.data.orEmpty()) } else null
            val logs = when {
                contract != null -> contract.send(from, Numeric.cleanHexPrefix(tx.data.orEmpty()), time)
                ran != null -> ran.getOrNull()
                else -> listOfNotNull(log)
            }
            nonces[from] = nonce + BigInteger.ONE
            // Each transaction gets a block of its own, numbered by how many transactions came
            // before it plus one, so eth_blockNumber always equals the transaction count.
            transactions[hash] = ChainTx(hash, from, to, tx.value, tx.nonce, Numeric.prependHexPrefix(tx.data.orEmpty()), transactions.size + 1,
                logs.orEmpty(), logs == null || (token != null && log == null), time, gas * tx.gasPrice)
        }
        return hash
    }

    /** Multicall3's getEthBalance(address) and aggregate3((address, bool, bytes)[]) returning (bool, bytes)[]. */
    private fun multicall(data: String): String {
        val d = Numeric.cleanHexPrefix(data)
        val args = d.drop(8)
        fun word(byteOffset: Int) = BigInteger(args.substring(byteOffset * 2, byteOffset * 2 + 64), 16)
        fun w(n: Number) = BigInteger(n.toString()).toString(16).padStart(64, '0')
        // Only getEthBalance and aggregate3 are answered. Multicall3's other functions, such as
        // aggregate, tryAggregate, blockAndAggregate and getBlockNumber, revert here.
        return when (d.take(8)) {
            "4d2301cc" -> "0x" + w(balanceOf("0x" + args.substring(24, 64)))
            "82ad56cb" -> {
                val base = word(0).toInt() + 32
                val count = word(base - 32).toInt()
                // The allowFailure flag of each call is never read. A failed read always becomes
                // (false, empty bytes), whereas Multicall3 reverts the whole aggregate3 call when
                // a call that disallows failure fails.
                val results = (0 until count).map { i ->
                    val t = base + word(base + i * 32).toInt()
                    val target = "0x" + args.substring(t * 2 + 24, t * 2 + 64)
                    val at = t + word(t + 64).toInt()
                    val callData = args.substring((at + 32) * 2, (at + 32 + word(at).toInt()) * 2)
                    // This contract's own reads and the other contracts' reads succeed: no other address holds code here.
                    if (target.equals(MULTICALL, true)) runCatching { Numeric.cleanHexPrefix(multicall(callData)) }.getOrNull() else tokenRead(target, callData)
                }
                var offset = count * 32
                val heads = StringBuilder()
                val tails = StringBuilder()
                for (r in results) {
                    val bytes = r.orEmpty()
                    val tuple = w(if (r != null) 1 else 0) + w(64) + w(bytes.length / 2) + bytes.padEnd((bytes.length + 63) / 64 * 64, '0')
                    heads.append(w(offset)); tails.append(tuple)
                    offset += tuple.length / 2
                }
                "0x" + w(32) + w(count) + heads + tails
            }
            else -> throw RpcError(3, "execution reverted")
        }
    }

    // ── WebSocket ────────────────────────────────────────────────────────────────────────────────

    private fun openSocket(me: String?): MockResponse {
        if (me == null) return error(401, "unauthorized")
        return MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                sockets.getOrPut(me) { CopyOnWriteArraySet() }.add(webSocket)
                users[me]?.lastSeenAt = System.currentTimeMillis()
                webSocket.send(buildJsonObject { put("type", "home"); put("nodeId", nodeId); put("self", nodeId) }.toString())
                val waiting = synchronized(messages) { messages.filter { it.recipient == me && !it.delivered } }
                // Each spooled message handed over now: its sender is told it is delivered (the same ack, delivered).
                for (m in waiting) if (webSocket.send(newMessage(m).toString())) { m.delivered = true; deliver(m.sender, sentAck(m, m.id)) }
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                runCatching { onFrame(me, webSocket, json.parseToJsonElement(text).jsonObject) }
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(1000, null)
                gone(me, webSocket)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = gone(me, webSocket)
        })
    }

    private fun gone(me: String, webSocket: WebSocket) {
        sockets[me]?.remove(webSocket)
        volunteerRelaying.gone(me, webSocket)
        users[me]?.lastSeenAt = System.currentTimeMillis()
    }

    private fun onFrame(me: String, socket: WebSocket, f: JsonObject) {
        val to = str(f, "to")?.lowercase()
        when (val type = str(f, "type")) {
            "send_message" -> {
                if (users[to]?.blocked?.contains(me) == true) {
                    socket.send(buildJsonObject { put("type", "error"); put("clientMsgId", str(f, "clientMsgId")); put("code", "blocked") }.toString())
                    return
                }
                val m = Message(str(f, "clientMsgId") ?: UUID.randomUUID().toString(), me, to ?: return, str(f, "ephemeralKey").orEmpty(),
                    str(f, "ciphertext").orEmpty(), str(f, "nonce").orEmpty(), f["timestamp"]?.jsonPrimitive?.longOrNull ?: System.currentTimeMillis())
                socket.send(store(m, str(f, "clientMsgId")).toString())
            }
            "send_fragment" -> {
                val total = f["fragTotal"]?.jsonPrimitive?.longOrNull?.toInt() ?: return
                val key = "$me/${str(f, "msgId")}"
                val parts = fragments.getOrPut(key) { ConcurrentHashMap() }
                parts[f["fragIndex"]?.jsonPrimitive?.longOrNull?.toInt() ?: return] = str(f, "fragData").orEmpty()
                if (parts.size < total) return
                fragments.remove(key)
                val m = Message(str(f, "msgId") ?: UUID.randomUUID().toString(), me, to ?: return, str(f, "ephemeralKey").orEmpty(),
                    (0 until total).joinToString("") { parts[it].orEmpty() }, str(f, "nonce").orEmpty(),
                    f["timestamp"]?.jsonPrimitive?.longOrNull ?: System.currentTimeMillis())
                socket.send(store(m, str(f, "msgId")).toString())
            }
            "mark_read" -> {
                val ids = (f["messageIds"] as? JsonArray)?.mapNotNull { it.jsonPrimitive.contentOrNull }?.toSet() ?: return
                val now = System.currentTimeMillis()
                val read = synchronized(messages) { messages.filter { it.id in ids && it.recipient == me } }
                read.forEach { it.readAt = now }
                read.groupBy { it.sender }.forEach { (sender, list) ->
                    deliver(sender, buildJsonObject {
                        put("type", "read_receipt"); put("from", me)
                        put("messageIds", JsonArray(list.map { JsonPrimitive(it.id) })); put("readAt", now)
                    })
                }
            }
            "turn_request" -> socket.send(buildJsonObject { put("type", "turn_creds"); put("available", false) }.toString())
            "gossip" -> (f["nodes"] as? JsonArray)?.forEach { n ->
                val o = n as? JsonObject ?: return@forEach
                val id = str(o, "nodeId")?.takeIf { it.isNotBlank() } ?: return@forEach
                if (id != nodeId) gossiped[id] = str(o, "url") ?: return@forEach
            }
            "onion" -> {
                val hop = JsonObject(mapOf("eph_key" to f["eph_key"], "ciphertext" to f["ciphertext"], "nonce" to f["nonce"]).mapValues { it.value ?: return })
                onion(me, socket, hop, nodeId, str(f, "circuit_id"))
            }
            "device", "auth_response", "xmtp_init" -> Unit
            "vol_register", "vol_unregister", "vol_slots", "vol_answer", "vol_reject" -> volunteerRelaying.onFrame(me, socket, type, f)
            "pair_listen", "pair_request", "pair_data", "pair_done", "pair_cancel" -> pair(socket, type, f)
            else -> if (to != null && type != null) deliver(to, JsonObject(f + ("from" to JsonPrimitive(me))))
        }
    }

    /** Device pairing, by pair id: the host's socket and, once one attached, the joiner's. */
    private val pairs = ConcurrentHashMap<String, Array<WebSocket?>>()

    /**
     * The host listens under a pair id; a joiner's pair_request attaches it (both sides are told);
     * the host's pair_data and pair_done then go to the joiner, and pair_cancel ends the pairing.
     */
    private fun pair(socket: WebSocket, type: String, f: JsonObject) {
        val id = str(f, "pair_id") ?: return
        fun send(to: WebSocket?, t: String, extra: Pair<String, JsonElement>? = null) =
            to?.send(JsonObject(listOfNotNull("type" to JsonPrimitive(t), "pair_id" to JsonPrimitive(id), extra).toMap()).toString())
        val pair = pairs[id]
        when (type) {
            "pair_listen" -> {
                pairs[id] = arrayOf(socket, null)
                send(socket, "pair_listening", "expires_at" to JsonPrimitive(System.currentTimeMillis() + 300_000))
            }
            "pair_request" -> if (pair == null || pair[1] != null) send(socket, "pair_error", "reason" to JsonPrimitive("unknown pair id")) else {
                pair[1] = socket
                send(pair[0], "pair_attached")
                if (pair[0] !== socket) send(socket, "pair_attached")
            }
            "pair_cancel" -> if (pair != null && pair[0] === socket) send(pairs.remove(id)!![1], "pair_error", "reason" to JsonPrimitive("cancelled"))
            else -> if (pair != null && pair[0] === socket) pair[1]?.send(f.toString())
        }
    }

    /**
     * Peels the layer of [hop] meant for local node [hopNode]: a relay layer names the next hop,
     * which must be one of the nodes hosted here; the exit layer is delivered as a message. Cover
     * traffic and layers for other keys don't open and are dropped.
     */
    private fun onion(me: String, socket: WebSocket, hop: JsonObject, hopNode: String, circuitId: String?) {
        val plain = runCatching { openLayer(onionKeys.getValue(hopNode), hop) }.getOrNull() ?: return
        val layer = json.parseToJsonElement(plain).jsonObject
        val next = str(layer, "next_node_id")
        if (next != null) {
            if (next !in onionKeys) {
                socket.send(buildJsonObject { put("type", "onion_failed"); put("clientMsgId", circuitId); put("code", "NO_ROUTE"); put("parked", false) }.toString())
                return
            }
            return onion(me, socket, layer["hop"]?.jsonObject ?: return, next, circuitId)
        }
        val id = str(layer, "id") ?: return
        val total = layer["frag_total"]?.jsonPrimitive?.longOrNull?.toInt() ?: 1
        val sender = str(layer, "sender")?.lowercase() ?: me
        var ciphertext = str(layer, "ciphertext").orEmpty()
        if (total > 1) {
            val parts = fragments.getOrPut("$sender/$id") { ConcurrentHashMap() }
            parts[layer["frag_index"]?.jsonPrimitive?.longOrNull?.toInt() ?: return] = ciphertext
            if (parts.size < total) return
            fragments.remove("$sender/$id")
            ciphertext = (0 until total).joinToString("") { parts[it].orEmpty() }
        }
        val m = Message(id, sender, str(layer, "deliver_to")?.lowercase() ?: return,
            str(layer, "ephemeral_key").orEmpty(), ciphertext, str(layer, "nonce").orEmpty(),
            layer["timestamp"]?.jsonPrimitive?.longOrNull ?: System.currentTimeMillis())
        socket.send(store(m, id).toString())
    }

    /** ECDH of [key] with the layer's ephemeral key, HKDF-SHA256 ("rfm-onion-v1"), AES-256-GCM. */
    private fun openLayer(key: KeyPair, hop: JsonObject): String {
        val d = Base64.getDecoder()
        val eph = KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(d.decode(str(hop, "eph_key"))))
        val secret = KeyAgreement.getInstance("ECDH").run { init(key.private); doPhase(eph, true); generateSecret() }
        val prk = Mac.getInstance("HmacSHA256").run { init(SecretKeySpec(ByteArray(32), "HmacSHA256")); doFinal(secret) }
        val aesKey = Mac.getInstance("HmacSHA256").run { init(SecretKeySpec(prk, "HmacSHA256")); doFinal("rfm-onion-v1".toByteArray() + byteArrayOf(1)) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(aesKey, "AES"), GCMParameterSpec(128, d.decode(str(hop, "nonce"))))
        return String(cipher.doFinal(d.decode(str(hop, "ciphertext"))))
    }

    /**
     * Stores [m], hands it to the recipient's open sockets, and returns the sender's ack. A message sent again under
     * an id this sender already used (the app resends what is not delivered yet) is kept once: the ack tells its state.
     */
    private fun store(m: Message, clientMsgId: String?): JsonObject {
        val known = synchronized(messages) { messages.firstOrNull { it.id == m.id && it.sender == m.sender } }
        if (known != null) return sentAck(known, clientMsgId)
        messages.add(m)
        m.delivered = deliver(m.recipient, newMessage(m))
        return sentAck(m, clientMsgId)
    }

    private fun sentAck(m: Message, clientMsgId: String?) = buildJsonObject {
        put("type", "message_sent"); put("clientMsgId", clientMsgId); put("messageId", m.id); put("delivered", m.delivered)
    }

    private fun newMessage(m: Message) = buildJsonObject {
        put("type", "new_message"); put("messageId", m.id); put("from", m.sender); put("ephemeralKey", m.ephemeralKey)
        put("ciphertext", m.ciphertext); put("nonce", m.nonce); put("timestamp", m.timestamp)
    }

    private fun deliver(address: String, frame: JsonObject): Boolean {
        var sent = false
        sockets[address]?.forEach { if (it.send(frame.toString())) sent = true }
        return sent
    }

    // ── helpers ──────────────────────────────────────────────────────────────────────────────────

    private fun newKey(): KeyPair =
        KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()

    internal fun newToken(address: String): String = hex(ByteArray(24).also(rng::nextBytes)).also { tokens[it] = address }

    private fun sign(text: String): String = b64.encodeToString(
        Signature.getInstance("SHA256withECDSA").run { initSign(key.private); update(text.toByteArray()); sign() })

    /** The address that signed [message] EIP-191 style with the 65-byte hex [signature], or null. */
    private fun recover(message: String, signature: String): String? = runCatching {
        val sig = Numeric.hexStringToByteArray(signature)
        val v = sig[64].let { if (it < 27) (it + 27).toByte() else it }
        val key: BigInteger = Sign.signedPrefixedMessageToKey(message.toByteArray(),
            Sign.SignatureData(v, sig.copyOfRange(0, 32), sig.copyOfRange(32, 64)))
        "0x" + Keys.getAddress(key)
    }.getOrNull()

    private fun str(o: JsonObject, k: String): String? = (o[k] as? JsonPrimitive)?.contentOrNull

    private fun ok(body: JsonElement) = MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString())

    private fun error(code: Int, message: String) = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json").setBody(buildJsonObject { put("error", message) }.toString())

    companion object {
        /** Multicall3's address on the stand-in chain. */
        const val MULTICALL = "0xcA11bde05977b3631167028862bE2a173976CA11"

        /** Hashcash: SHA-256 of challenge and nonce (UTF-8, concatenated) starts with [bits] zero bits. */
        fun powSolved(challenge: String, nonce: String, bits: Int): Boolean {
            val h = MessageDigest.getInstance("SHA-256").digest((challenge + nonce).toByteArray())
            for (i in 0 until bits) if ((h[i / 8].toInt() shr (7 - i % 8)) and 1 != 0) return false
            return true
        }

        private fun hex(b: ByteArray) = b.joinToString("") { "%02x".format(it) }

        /** The README's start command runs this: the node on 127.0.0.1:[port] until the process ends. */
        @JvmStatic
        fun main(args: Array<String>) {
            val node = StandInNode()
            val url = node.start(args.firstOrNull()?.toInt() ?: 8080)
            node.nodeRegistry.join()
            println("stand-in node at $url (set -Dnora.node=$url)")
            Thread.currentThread().join()
        }
    }
}
