package com.bratenor.messenger

import app.wallet.Identity
import app.wallet.Wallet
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper

/** Process-wide setup for tests that start NoraApp against the stand-in relay node on this machine. */
object TestProcess {
    /** Installs the Keystore stand-in and starts a stand-in node that `nora.node` points at; returns its URL. */
    fun startNode(): String {
        stubnode.AndroidKeyStoreStandIn.install()
        return stubnode.StandInNode().start().also { System.setProperty("nora.node", it) }
    }

    /** A process starts with no cached profile data; Robolectric keeps statics across a class's tests. */
    fun clearProfileCaches() {
        Wallet.prefsCache.clear()
        Identity.prefsCache.clear()
        Wallet.cachedKeyPair = null
        Identity.cachedKeyPair = null
    }

    /** Waits for [check], running the main looper (where the app's coroutines resume) while the test thread waits. */
    fun waitFor(what: String, timeoutMs: Long = 30_000, check: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!check()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
    }
}

/** Waits until a node shows [text] (or, with [substring], a text containing it). */
fun ComposeTestRule.waitForText(text: String, timeoutMs: Long = 30_000, substring: Boolean = false) =
    waitUntil(timeoutMs) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }
