package com.bratenor.messenger

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasSetTextAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.core.PinLock
import com.bratenor.messenger.foss.R
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import androidx.startup.InitializationProvider
import org.robolectric.RobolectricTestRunner

/** The app lock: with a PIN set, the app starts on the PIN screen; a wrong PIN is refused, the right one unlocks. */
@RunWith(RobolectricTestRunner::class)
class AppLockTest {
    companion object {
        @BeforeClass @JvmStatic fun node() {
            TestProcess.startNode()
        }
    }

    @get:Rule val compose = createEmptyComposeRule()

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
}
