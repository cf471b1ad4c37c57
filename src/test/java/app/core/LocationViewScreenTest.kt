/*
 * Renders LocationViewScreen for a fixed point and checks it two ways. The first test reads the
 * coordinate heading and the centre of the embedded osmdroid MapView. The second draws the map
 * until the tile covering the point has come from the node into the map's tile cache. mapIn finds
 * the MapView by walking the activity's view tree, since the screen doesn't expose it directly.
 */
package app.core

import android.graphics.Bitmap
import android.graphics.Canvas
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
import com.bratenor.messenger.TestProcess
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.osmdroid.util.MapTileIndex

/** View a location on a map: the route's coordinates head the screen and centre the map, whose tiles the node serves. */
@RunWith(RobolectricTestRunner::class)
class LocationViewScreenTest {
    companion object {
        @BeforeClass @JvmStatic fun node() {
            TestProcess.startNode()
        }
    }

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * Depth-first search: returns the view itself if it is a MapView, otherwise the first match
     * among a ViewGroup's children, or null.
     */
    private fun mapIn(view: View): MapView? = view as? MapView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { mapIn(group.getChildAt(it)) } }

    @Test
    fun theMapIsCentredOnTheSharedPoint() {
        compose.setContent { LocationViewScreen(48.8566, 2.3522) {} }
        compose.onNodeWithText("48.856600, 2.352200").assertIsDisplayed()
        // runOnIdle waits until composition and layout have settled, so the map exists and has its
        // centre set.
        val center = compose.runOnIdle { mapIn(compose.activity.window.decorView)!!.mapCenter }
        assertEquals(48.8566, center.latitude, 1e-4)
        assertEquals(2.3522, center.longitude, 1e-4)
    }

    @Test
    fun theMapShowsTheTilesTheNodeServes() {
        compose.setContent { LocationViewScreen(48.8566, 2.3522) {} }
        val map = compose.runOnIdle { mapIn(compose.activity.window.decorView)!! }
        // The tile under the point at the map's zoom 16.
        val x = ((2.3522 + 180) / 360 * 65536).toInt()
        val y = ((1 - Math.log(Math.tan(Math.toRadians(48.8566)) + 1 / Math.cos(Math.toRadians(48.8566))) / Math.PI) / 2 * 65536).toInt()
        val tile = MapTileIndex.getTileIndex(16, x, y)
        // Drawing the map asks its tile provider for the visible tiles, which it downloads from the node.
        TestProcess.waitFor("the node's tile under the point") {
            // Bitmap.createBitmap rejects a zero size, hence the floor of 1 before the map is laid
            // out. Each draw asks for the visible tiles again until the cache has this one.
            compose.runOnIdle { map.draw(Canvas(Bitmap.createBitmap(map.width.coerceAtLeast(1), map.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888))) }
            map.tileProvider.tileCache.getMapTile(tile) != null
        }
        // A positive intrinsic width shows the cached tile is a decoded image.
        assertTrue(map.tileProvider.tileCache.getMapTile(tile)!!.intrinsicWidth > 0)
    }
}
