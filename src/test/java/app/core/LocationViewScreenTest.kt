package app.core

import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.views.MapView
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** View a location on a map: the route's coordinates head the screen and centre the map. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationViewScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private fun mapIn(view: View): MapView? = view as? MapView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { mapIn(group.getChildAt(it)) } }

    @Test
    fun theMapIsCentredOnTheSharedPoint() {
        compose.setContent { LocationViewScreen(48.8566, 2.3522) {} }
        compose.onNodeWithText("48.856600, 2.352200").assertIsDisplayed()
        val center = compose.runOnIdle { mapIn(compose.activity.window.decorView)!!.mapCenter }
        assertEquals(48.8566, center.latitude, 1e-4)
        assertEquals(2.3522, center.longitude, 1e-4)
    }
}
