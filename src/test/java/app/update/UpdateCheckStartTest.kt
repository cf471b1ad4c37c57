package app.update

import android.util.Log
import androidx.test.core.app.ActivityScenario
import com.bratenor.messenger.MainActivity
import com.bratenor.messenger.TestProcess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/**
 * The app's start checks for an update on this machine's node: its manifest is signed with the node's key, not
 * the release key, so the check refuses it and nothing is offered.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateCheckStartTest {
    companion object {
        @BeforeClass @JvmStatic fun node() {
            TestProcess.startNode()
        }
    }

    @Test fun theStartChecksTheNodeForARelease() {
        ShadowLog.clear()
        ActivityScenario.launch(MainActivity::class.java).use {
            TestProcess.waitFor("the update check to refuse the node's manifest") {
                ShadowLog.getLogsForTag("AppUpdater").any { it.type == Log.WARN }
            }
        }
        assertTrue(ShadowLog.getLogsForTag("AppUpdater").none { it.msg == "checkForUpdate: API call failed" })
        assertEquals(UpdateState.Idle, AppUpdater.updateState.value)
    }
}
