/*
 * Checks that the push service verifies a wake-up push before it posts anything. After a new
 * account is registered and an FCM token is sent, the node's push secret is read back. push()
 * signs a data payload with a given key and hands it straight to the service's onMessageReceived.
 * The count of posted notifications then shows whether the push was accepted.
 */
package app.push

import android.Manifest
import android.app.NotificationManager
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import app.chat2.AuthManager
import app.wallet.Identity
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.push.RFFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Push wake-up: a data push signed with the node's push secret posts the message notification; a forged one is dropped. */
@RunWith(RobolectricTestRunner::class)
class PushWakeUpTest {
    companion object {
        @BeforeClass @JvmStatic fun node() {
            TestProcess.startNode()
        }
    }

    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()

    /** Hands a data push to the FCM service as the push service would; returns the notifications posted so far. */
    private fun push(key: String, msgId: String): Int {
        val ts = System.currentTimeMillis()
        // HMAC-SHA256 with the Base64-decoded key over "v|msgId|ts". For example, msgId msg-1 at
        // ts 42 signs "1|msg-1|42".
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(Base64.getDecoder().decode(key), "HmacSHA256")) }
        val data = Bundle().apply {
            putString("v", "1"); putString("msgId", msgId); putString("ts", "$ts")
            putString("hmac", Base64.getEncoder().encodeToString(mac.doFinal("1|$msgId|$ts".toByteArray())))
        }
        // A new service instance is built for each call, but the notification manager is shared,
        // so the returned count includes notifications from earlier pushes.
        Robolectric.buildService(RFFirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(data))
        return shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.size
    }

    @Test
    fun aSignedPushPostsTheNotificationAndAForgedOneNothing() = runBlocking {
        // Without this grant no notification could be posted at all, and the count of 1 below
        // could never be reached.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        Identity.getPublicKeyB64(app)
        AuthManager(app).createWallet()
        assertTrue(AuthManager(app).register("pushwake", null).isSuccess)
        PushRegistrar.register(app, fcmToken = "fcm-token-1")
        val secret = PushRegistrar.getPushSecret(app)!!

        // A 32-byte key that is not the push secret, so its signature does not match and the count
        // stays 0.
        assertEquals(0, push(Base64.getEncoder().encodeToString(ByteArray(32) { 7 }), "forged-1"))
        // Signed with the real secret, this push is accepted and the count becomes 1.
        assertEquals(1, push(secret, "msg-1"))
    }
}
