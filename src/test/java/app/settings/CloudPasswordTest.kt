/*
 * Runs SaveCloudPasswordAction directly, with the form's fields held by the test as mutable
 * states, against the node. save() fills the three text fields, invokes the action on the main
 * dispatcher, then idles the main looper until loading is false again. Results are therefore read
 * only after the action has finished. The first test sets a password and then changes it. The
 * second checks the refusals made before anything is sent.
 */
package app.settings

import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.foss.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The cloud (backup) password form's save (route set_cloud_pwd) against the stand-in node. */
@RunWith(RobolectricTestRunner::class)
class CloudPasswordTest {
    companion object {
        @BeforeClass @JvmStatic
        fun node() {
            TestProcess.startNode()
        }
    }

    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()
    /**
     * false stands for an account with no password yet. After a successful save the action sets it
     * to true.
     */
    private val hasPassword = mutableStateOf<Boolean?>(false)
    private val current = mutableStateOf("")
    private val new = mutableStateOf("")
    private val confirm = mutableStateOf("")
    private val message = mutableStateOf<String?>(null)
    private val success = mutableStateOf(false)
    private val loading = mutableStateOf(false)

    private fun save(currentPassword: String, newPassword: String, confirmation: String = newPassword) {
        current.value = currentPassword; new.value = newPassword; confirm.value = confirmation
        SaveCloudPasswordAction(app, new, message, success, confirm, loading, current, hasPassword, CoroutineScope(Dispatchers.Main))()
        val end = System.currentTimeMillis() + 10_000
        // Work posted to Dispatchers.Main runs only when the Robolectric main looper is idled, so
        // without this loop loading would never clear. If the action never set loading, the loop
        // is skipped at once.
        while (loading.value) {
            assertTrue("timed out saving", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Test
    fun aPasswordIsSetThenChangingItNeedsTheCurrentOne() {
        TestProcess.signUp("cloudpwd")
        save("", "first-secret")
        assertEquals(app.getString(R.string.cloud_pwd_saved), message.value)
        assertTrue(success.value)
        assertEquals(true, hasPassword.value)
        // A successful save empties the new-password field.
        assertEquals("", new.value)

        // The current password given is wrong, so the node refuses the change and success stays
        // false. The message is passed as the failure text.
        save("not-the-first", "second-secret")
        assertFalse(message.value, success.value)
        save("first-secret", "second-secret")
        assertTrue(message.value, success.value)
    }

    @Test
    fun aShortOrUnconfirmedPasswordIsRefusedBeforeAnythingIsSent() {
        // This test signs no one up, so these refusals come from the form's own checks: "short" is
        // too short, and two different long passwords do not match.
        save("", "short")
        assertEquals(app.getString(R.string.cloud_pwd_too_short), message.value)
        save("", "long-enough-1", "long-enough-2")
        assertEquals(app.getString(R.string.cloud_pwd_mismatch), message.value)
        assertFalse(success.value)
    }
}
