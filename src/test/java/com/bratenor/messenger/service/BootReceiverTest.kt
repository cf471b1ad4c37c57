/*
 * Sends ACTION_BOOT_COMPLETED through Robolectric and reads which service the app started. It does
 * this once with no identity and once after creating a wallet and registering. Setup clears cached
 * profile data, the database singleton and ApiClient so each test begins like a fresh process.
 * Teardown cancels the app's two scopes and disconnects the socket manager.
 */
package com.bratenor.messenger.service

import com.bratenor.messenger.TestProcess
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.chat2.AuthManager
import app.wallet.Identity
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.network.ApiClient
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The boot broadcast, delivered to the app's manifest receiver, brings the connection back up. */
@RunWith(RobolectricTestRunner::class)
class BootReceiverTest {
    companion object {
        @BeforeClass @JvmStatic
        fun node() {
            TestProcess.startNode()
        }
    }

    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()

    @Before
    fun freshProcess() {
        TestProcess.clearProfileCaches()
        AppDatabase.instance = null
        ApiClient.reset()
    }

    @After
    fun processEnds() {
        // Cancelling both scopes and disconnecting stops work started by registration from running
        // on into the next test.
        app.sessionScope.cancel()
        app.appScope.cancel()
        app.wsManager.disconnect()
    }

    private fun bootAndTakeStartedService(): Intent? {
        // Clearing first means the returned intent can only come from this broadcast.
        shadowOf(app).clearStartedServices()
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // The receiver runs on the main looper, so the broadcast takes effect only once the looper
        // is idled.
        ShadowLooper.idleMainLooper()
        return shadowOf(app).nextStartedService
    }

    @Test
    fun bootStartsTheConnectionServiceOnlyForALoggedInIdentity() = runBlocking {
        // Before any identity exists, the boot broadcast starts no service.
        assertNull(bootAndTakeStartedService())

        // Creates the identity key, then a wallet, then registers a name; only after this does the
        // boot broadcast start ConnectionService.
        Identity.getPublicKeyB64(app)
        AuthManager(app).createWallet()
        assertTrue(AuthManager(app).register("erin", null).isSuccess)

        assertEquals(ConnectionService::class.java.name, bootAndTakeStartedService()?.component?.className)
    }
}
