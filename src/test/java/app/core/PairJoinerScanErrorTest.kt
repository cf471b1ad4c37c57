package app.core

import android.Manifest
import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import com.bratenor.messenger.TestProcess
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.bratenor.messenger.waitForText

/**
 * The pair_joiner screen's error path: a scanned code that is no pairing secret fails the pairing on
 * screen. Apart from PairJoinerScreenTest, whose sign-up leaves push errors that the compose rule would
 * report before a next test in the same process.
 */
@RunWith(RobolectricTestRunner::class)
class PairJoinerScanErrorTest {
    companion object {
        @BeforeClass @JvmStatic
        fun node() {
            TestProcess.startNode()
        }
    }

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun aScannedCodeThatIsNoPairingSecretFailsOnScreen() {
        shadowOf(compose.activity.application).grantPermissions(Manifest.permission.CAMERA)
        compose.setContent { ContactPickerScreen(onBack = {}, onDone = {}) }
        compose.waitForText("Open camera")
        val scan = shadowOf(compose.activity).nextStartedActivityForResult
        shadowOf(compose.activity).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", "0xabc"))
        compose.waitForText("pair_secret must be 32 bytes")
    }
}
