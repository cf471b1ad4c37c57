/*
 * Calls the WalletNotifications object directly with the plain Application context. The record of
 * shown events lives on between calls in the same context, so the first test can check it through
 * wasShown after each show.
 */
package app.core

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Incoming-transfer notifications are shown once per event, and amounts read plainly. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WalletNotificationsTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun anEventIsShownOnceAndOnlyTheLast50AreRemembered() {
        assertFalse(WalletNotifications.wasShown(context, "e0"))
        WalletNotifications.show(context, "e0", "t", "b")
        assertTrue(WalletNotifications.wasShown(context, "e0"))
        // Events e1 to e50 bring the total to 51, so the oldest, e0, must drop out of the 50
        // remembered while e50 stays.
        for (i in 1..50) WalletNotifications.show(context, "e$i", "t", "b")
        assertFalse(WalletNotifications.wasShown(context, "e0"))
        assertTrue(WalletNotifications.wasShown(context, "e50"))
    }

    @Test
    fun amountsDropTrailingZerosAndKeepTextThatIsNoNumber() {
        assertEquals("0.5 ETH", WalletNotifications.formatAmount("ETH", "0.500"))
        // A fraction of all zeros reduces to "0", and text that does not parse as a number is kept
        // unchanged in front of the symbol.
        assertEquals("0 USDC", WalletNotifications.formatAmount("USDC", "0.000"))
        assertEquals("n/a DAI", WalletNotifications.formatAmount("DAI", "n/a"))
    }
}
