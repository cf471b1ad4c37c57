package app.diagnostics

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.chat.BurnReaper
import app.chat.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The AI settings' API key field: a saved key is trimmed and read back by the AI code, a blank one removes it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiKeySaverTest {
    private val ctx: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() = stubnode.AndroidKeyStoreStandIn.install()

    @Test
    fun savedKeyIsTrimmedAndShownAsSetAndABlankKeyRemovesIt() {
        val key = mutableStateOf<Any?>("  sk-test-123  ")
        val settings = mutableStateOf<Any?>(null)
        // The error state starts as false rather than null, so the null afterwards shows that the
        // saver wrote it.
        val error = mutableStateOf<Any?>(false)
        ApiKeySaver(ctx, key, settings, error, 0).invoke()
        assertEquals("sk-test-123", BurnReaper.getOpenAiKey(ctx))
        assertTrue((settings.value as Settings).hasOpenAiKey)
        assertFalse((settings.value as Settings).hasGeminiKey)
        assertNull(error.value)

        // A key of only spaces trims to empty and counts as blank.
        key.value = "   "
        ApiKeySaver(ctx, key, settings, error, 0).invoke()
        assertNull(BurnReaper.getOpenAiKey(ctx))
        assertFalse((settings.value as Settings).hasOpenAiKey)
    }
}
