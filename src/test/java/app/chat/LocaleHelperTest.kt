/*
 * Checks LocaleHelper.wrap against the tag stored under app_lang in the rf_locale prefs. A stored
 * tag gives a context whose first configured locale has that language, and a blank tag gives back
 * the very same context object.
 */
package app.chat

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocaleHelperTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun storeLanguage(tag: String) =
        context.getSharedPreferences("rf_locale", Context.MODE_PRIVATE).edit().putString("app_lang", tag).commit()

    @Test
    fun storedLanguageWrapsTheContextInThatLocale() {
        storeLanguage("es")
        val wrapped = LocaleHelper.wrap(context)
        assertEquals("es", wrapped.resources.configuration.locales[0].language)
    }

    @Test
    fun blankLanguageKeepsTheBaseContext() {
        // A single space counts as blank, so a whitespace-only tag names no language.
        storeLanguage(" ")
        assertSame(context, LocaleHelper.wrap(context))
    }
}
