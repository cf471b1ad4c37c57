/*
 * Checks two theme controls against ThemeStore, which holds the mode in a shared state and saves
 * it under mode in rf_theme_prefs. StateUpdater takes the dialog-open state and a flag, sets a
 * mode, saves it and closes the dialog. ThemeToggleAction sets the opposite of the mode it is
 * given.
 */
package app.ui

import android.app.Application
import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.diagnostics.ThemeToggleAction
import app.theme.ThemeMode
import app.theme.ThemeStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThemeToggleTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    private fun saved(): String? = context.getSharedPreferences("rf_theme_prefs", Context.MODE_PRIVATE).getString("mode", null)

    /**
     * ThemeStore is process-wide, so each test binds it to this context and starts from SYSTEM.
     * Without this, a DARK left by an earlier test would change the first step.
     */
    @Before
    fun reset() {
        ThemeStore.appContext = context
        ThemeStore.mode.value = ThemeMode.SYSTEM
    }

    @Test
    fun darkSwitchFlipsAnExplicitModeAndFollowsTheFlagOtherwise() {
        val dialogOpen = mutableStateOf(true)
        // From SYSTEM the flag decides: true asks for light.
        StateUpdater(dialogOpen, true).invoke()
        assertEquals(ThemeMode.LIGHT, ThemeStore.mode.value)
        assertEquals("LIGHT", saved())
        assertFalse(dialogOpen.value)
        // An explicit LIGHT flips to DARK whatever the flag.
        StateUpdater(dialogOpen, true).invoke()
        assertEquals(ThemeMode.DARK, ThemeStore.mode.value)
        assertEquals("DARK", saved())
    }

    @Test
    fun themeToggleActionSetsTheOppositeOfTheShownMode() {
        // Passing true gives LIGHT and false gives DARK; only the latest choice remains in
        // preferences.
        ThemeToggleAction(true).invoke()
        assertEquals(ThemeMode.LIGHT, ThemeStore.mode.value)
        ThemeToggleAction(false).invoke()
        assertEquals(ThemeMode.DARK, ThemeStore.mode.value)
        assertEquals("DARK", saved())
    }
}
