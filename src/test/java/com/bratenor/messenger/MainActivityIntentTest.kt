package com.bratenor.messenger

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.nav.ShareEventBus
import app.nav.TextShareEvent
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** MainActivity.handleIntent on the launching intent: deep links and shares into the app. */
@RunWith(RobolectricTestRunner::class)
class MainActivityIntentTest {
    companion object {
        @BeforeClass @JvmStatic fun node() {
            TestProcess.startNode()
        }
    }

    private val address = "0x" + "aB12".repeat(10)

    private fun launch(intent: Intent) =
        ActivityScenario.launch<MainActivity>(intent.setClass(ApplicationProvider.getApplicationContext(), MainActivity::class.java))

    @Test
    fun contactLinkBeforeSignInIsKeptForTheOnboarding() {
        launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://messenger.example/c/$address"))).use {
            val prefs = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("rfm_pending_invite", 0)
            assertEquals(address, prefs.getString("addr", null))
        }
    }

    @Test
    fun sharedTextReachesTheShareBus() {
        launch(Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "hello")).use {
            assertEquals(TextShareEvent("hello"), ShareEventBus.events.value)
        }
    }
}
