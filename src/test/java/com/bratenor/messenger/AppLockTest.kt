package com.bratenor.messenger

import android.app.ActivityManager
import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasSetTextAction
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.core.PinLock
import com.bratenor.messenger.foss.R
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import androidx.startup.InitializationProvider
import org.robolectric.RobolectricTestRunner

/**
 * The app lock: with a PIN set, the app starts on the PIN screen; a wrong PIN is refused, the right one unlocks,
 * and the duress PIN wipes the app's data.
 */
@RunWith(RobolectricTestRunner::class)
class AppLockTest {
    companion object {
        @BeforeClass @JvmStatic fun node() {
            TestProcess.startNode()
        }
    }

    @get:Rule val compose = createEmptyComposeRule()

    // Robolectric keeps statics across tests (the process lifecycle starts once): each starts as a process with a
    // PIN does, locked and with no failed PINs.
    @Before fun freshProcess() {
        PinLock.pinEnabled = true
        PinLock.failedAttempts = 0
        PinLock.lockedUntil = 0
    }

    @Test
    fun pinScreenRefusesAWrongPinAndUnlocksWithTheRightOne() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        PinLock.setPin(app, "2468")
        // Android starts the manifest's providers with the process; Robolectric only on first use.
        Robolectric.setupContentProvider(InitializationProvider::class.java, app.packageName + ".androidx-startup")
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText(app.getString(R.string.applock_title)).assertExists()
            compose.onNode(hasSetTextAction()).performTextInput("1357")
            compose.onNodeWithText(app.getString(R.string.applock_unlock)).performClick()
            compose.onNodeWithText(app.getString(R.string.applock_wrong_pin)).assertExists()
            compose.onNode(hasSetTextAction()).performTextInput("2468")
            compose.onNodeWithText(app.getString(R.string.applock_unlock)).performClick()
            compose.onNodeWithText(app.getString(R.string.onboarding_create_wallet)).assertExists()
        }
    }

    @Test
    fun aDuressPinWipesTheAppsDataInsteadOfUnlocking() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        PinLock.setPin(app, "2468")
        PinLock.setDuressPin(app, "1111")
        Robolectric.setupContentProvider(InitializationProvider::class.java, app.packageName + ".androidx-startup")
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNode(hasSetTextAction()).performTextInput("1111")
            compose.onNodeWithText(app.getString(R.string.applock_unlock)).performClick()
            assertTrue(shadowOf(app.getSystemService(ActivityManager::class.java)).isApplicationUserDataCleared)
            compose.onNodeWithText(app.getString(R.string.applock_title)).assertExists()
        }
    }
}
