package app.volunteer

import androidx.test.core.app.ApplicationProvider
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.service.VolunteerSearchService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import app.wallet.Identity
import app.wallet.Wallet
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.helper.ForwarderVhApi
import com.bratenor.messenger.network.helper.HelperConfig
import com.bratenor.messenger.network.helper.NodePassApi
import com.bratenor.messenger.network.helper.PassKey
import com.bratenor.messenger.network.helper.PassWallet
import com.bratenor.messenger.network.helper.PrefsPassStore
import com.bratenor.messenger.network.helper.VolunteerClient
import com.bratenor.messenger.network.helper.VolunteerOfferWebRtc
import com.bratenor.messenger.network.helper.VolunteerPeerWebRtc
import com.bratenor.messenger.network.helper.VolunteerRelay
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.net.InetSocketAddress
import java.net.URI
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Find a volunteer when blocked: a background search the user accepts runs in the search service, shown as a
 * notification. Comes into src/test/java with VolunteerSearchService (waits for MainActivity) and the one line that
 * joins the search to it: VolunteerSearchHub.collectState collects into SearchStateStarter.instance.
 */
@RunWith(RobolectricTestRunner::class)
class VolunteerSearchJobTest {
    companion object {
        @BeforeClass @JvmStatic fun node() {
            node = TestProcess.startNode()
        }

        lateinit var node: String
    }

    @Test
    fun anAcceptedBackgroundSearchStartsTheSearchService() {
        val app = ApplicationProvider.getApplicationContext<NoraApp>()
        val search = VolunteerSearchHub.search!!
        search.ackIpWarning()
        assertTrue(search.accept(background = true))
        var intent = shadowOf(app).nextStartedService
        val end = System.currentTimeMillis() + 10_000
        while (intent?.component?.className != VolunteerSearchService::class.java.name && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
            intent = shadowOf(app).nextStartedService ?: intent
        }
        assertEquals(VolunteerSearchService::class.java.name, intent?.component?.className)
        val service = Robolectric.buildService(VolunteerSearchService::class.java, intent).create().startCommand(0, 1).get()
        assertEquals(app.getString(com.bratenor.messenger.foss.R.string.helper_search_channel),
            shadowOf(shadowOf(service).lastForegroundNotification).contentTitle)
    }

    /**
     * A volunteer (a second client the test makes: an account on the node, its own socket and the app's relay) registers;
     * the app's search client, with passes the node issued, finds it through the node's /vh/req, and the two ends' WebRTC
     * peers (over the engine stand-in) open the tunnel: a stream opened through it reaches the node by the volunteer.
     */
    @Test
    fun aSearchFindsARegisteredVolunteerThroughTheNode() {
        val app = ApplicationProvider.getApplicationContext<NoraApp>()
        TestProcess.signUp("volunteer")
        val volunteerToken = Identity.getAuthToken(app)
        // This device then signs up afresh as the one who searches.
        Wallet.clearWallet(app)
        Identity.getPrefs(app).edit().clear().commit()
        TestProcess.clearProfileCaches()
        TestProcess.signUp("seeker")

        lateinit var socket: WebSocket
        val nodeAddress = URI(node).let { InetSocketAddress(it.host, it.port) }
        val relay = VolunteerRelay({ it == nodeAddress }, {}, {}, { socket.send(it.toString()) }, VolunteerPeerWebRtc())
        val frames = LinkedBlockingQueue<String>()
        socket = OkHttpClient().newWebSocket(Request.Builder().url(node + "ws").header("Authorization", "Bearer $volunteerToken").build(),
            object : WebSocketListener() {
                override fun onMessage(webSocket: WebSocket, text: String) {
                    frames.add(text)
                    relay.onWsFrame(Json.parseToJsonElement(text).jsonObject)
                }
            })
        relay.setPermitted(true, 2)
        socket.send(buildJsonObject { put("type", "vol_register"); put("nat", "restricted"); put("slots", relay.freeSlots()) }.toString())
        val registered = generateSequence { frames.poll(10, TimeUnit.SECONDS) }.first { "vol_registered" in it }
        val label = Json.parseToJsonElement(registered).jsonObject["label"]!!.jsonPrimitive.content

        // The node's helper config (its forwarder is this http node, and it is signed with the node's key, not the
        // directory's: the app's HelperConfigCache refuses it), taken here as the search would hold it.
        val api = ApiClient.get(app)
        val served = Json.parseToJsonElement(runBlocking { api.helperConfig().body()!!.string() }).jsonObject
        val key = served["passKeys"]!!.jsonArray[0].jsonObject
        val config = HelperConfig(listOf(node), listOf(PassKey(key["id"]!!.jsonPrimitive.content, key["n"]!!.jsonPrimitive.content,
            key["e"]!!.jsonPrimitive.content, key["notAfter"]!!.jsonPrimitive.long)), served["issuedAt"]!!.jsonPrimitive.long)
        val wallet = PassWallet(PrefsPassStore(app, "search-test"))
        assertEquals(PassWallet.MAX, runBlocking { wallet.topUp(NodePassApi { api }, config, { true }) })

        val result = runBlocking { VolunteerClient({ config }, wallet, ForwarderVhApi(OkHttpClient()), VolunteerOfferWebRtc(), { "restricted" }).connect(null, emptyList()) }
        val up = result as VolunteerClient.Result.Up
        assertEquals(label, up.label)
        assertEquals(PassWallet.MAX - 1, wallet.count())
        // The tunnel's frames cross the data channel: Open, OpenOk, then data both ways, bridged to the node by the volunteer.
        val stream = runBlocking { up.mux.open(nodeAddress) }
        stream.output.write("GET /api/helper/config HTTP/1.1\r\nHost: ${nodeAddress.hostString}\r\nConnection: close\r\n\r\n".toByteArray())
        assertEquals("HTTP/1.1 200", stream.input.bufferedReader().readLine().take(12))
        socket.close(1000, null)
    }
}
