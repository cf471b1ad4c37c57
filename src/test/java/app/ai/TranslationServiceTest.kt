/*
 * Checks that translate() reports failures as FailedResult values rather than throwing:
 * whitespace-only text gives UNDETERMINED, and text whose language cannot be identified on the
 * test host gives FAILED.
 */
package app.ai

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TranslationServiceTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun blankTextIsUndeterminedAndAnUnidentifiedLanguageIsAFailureNotAThrow() = runBlocking {
        // Both calls run on Dispatchers.IO inside runBlocking, off the test thread.
        withContext(Dispatchers.IO) {
            assertEquals(FailedResult(FailureReason.UNDETERMINED), TranslationService(context, "  \n", "en").translate())
            // Language identification has no model on this host: the request fails as a result.
            assertEquals(FailedResult(FailureReason.FAILED), TranslationService(context, "Bonjour à tous", "en").translate())
        }
    }
}
