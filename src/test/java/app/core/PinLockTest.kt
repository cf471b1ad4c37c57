/*
 * Checks PinLock's rules through its static calls and the fields it keeps for the whole process.
 * reset clears the stored preferences and zeroes failedAttempts and lockedUntil before each test.
 * Without that, a lockout from one test would carry into the next.
 */
package app.core

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app lock's PIN rules: lockout after three wrong PINs, the main-PIN check, a blank PIN clearing the lock. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PinLockTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun reset() {
        stubnode.AndroidKeyStoreStandIn.install()
        // commit() writes synchronously, so the cleared preferences are in place before the test's
        // first call.
        PinLock.getPrefs(context).edit().clear().commit()
        PinLock.failedAttempts = 0
        PinLock.lockedUntil = 0
        PinLock.pinEnabled = true
    }

    @Test
    fun threeWrongPinsLockOutEvenTheRightOne() {
        PinLock.setPin(context, "2468")
        assertTrue(PinLock.isPinSet(context))
        assertTrue(PinLock.verify(context, "2468"))
        // Three wrong PINs in a row move lockedUntil into the future. While it holds, verify
        // refuses even the right PIN.
        repeat(3) { assertFalse(PinLock.verify(context, "1111")) }
        assertTrue(PinLock.lockedUntil > System.currentTimeMillis())
        assertFalse(PinLock.verify(context, "2468"))
        // The main-PIN check (used to refuse a duress PIN equal to it) ignores the lockout.
        assertTrue(PinLock.isMainPin(context, "2468"))
        assertFalse(PinLock.isMainPin(context, "1111"))
    }

    @Test
    fun blankPinRemovesTheLockAndTheDuressPin() {
        PinLock.setPin(context, "2468")
        PinLock.setDuressPin(context, "9999")
        // A PIN that is only whitespace counts as blank. It removes the PIN hash and the duress
        // PIN and leaves the preferences empty.
        PinLock.setPin(context, " ")
        assertFalse(PinLock.isPinSet(context))
        assertFalse(PinLock.verify(context, "2468"))
        assertFalse(PinLock.getPrefs(context).contains("pin_hash"))
        assertTrue(PinLock.getPrefs(context).all.isEmpty())
    }
}
