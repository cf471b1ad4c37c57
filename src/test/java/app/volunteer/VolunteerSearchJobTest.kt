package app.volunteer

import androidx.test.core.app.ApplicationProvider
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.service.VolunteerSearchService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Find a volunteer when blocked: a background search the user accepts runs in the search service, shown as a
 * notification. Comes into src/test/java with VolunteerSearchService (waits for MainActivity) and the one line that
 * joins the search to it: VolunteerSearchHub.collectState collects into SearchStateStarter.instance.
 */
@RunWith(RobolectricTestRunner::class)
class VolunteerSearchJobTest {
    companion object {
        @BeforeClass @JvmStatic fun node() {
            TestProcess.startNode()
        }
    }

    @Test
    fun anAcceptedBackgroundSearchStartsTheSearchService() {
        val app = ApplicationProvider.getApplicationContext<NoraApp>()
        val search = VolunteerSearchHub.search!!
        search.ackIpWarning()
        assertTrue(search.accept(background = true))
        var intent = shadowOf(app).nextStartedService
        val end = System.currentTimeMillis() + 10_000
        while (intent?.component?.className != VolunteerSearchService::class.java.name && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
            intent = shadowOf(app).nextStartedService ?: intent
        }
        assertEquals(VolunteerSearchService::class.java.name, intent?.component?.className)
        val service = Robolectric.buildService(VolunteerSearchService::class.java, intent).create().startCommand(0, 1).get()
        assertEquals(app.getString(com.bratenor.messenger.foss.R.string.helper_search_channel),
            shadowOf(shadowOf(service).lastForegroundNotification).contentTitle)
    }
}
