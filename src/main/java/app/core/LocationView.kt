/*
 * Shows one received point on an osmdroid map filling the screen below a back-arrow bar titled
 * with its coordinates. The map view is built once in the AndroidView factory, which sets the user
 * agent, tile source, zoom 16, the centre and a marker on the point.
 */
package app.core

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.compose.invokeComposable
import app.locationpicker.NoraTileSource
import java.util.Locale
import org.osmdroid.config.Configuration
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

/**
 * Route "location-view/{lat}/{lng}" (the graph's locationPicker): a received location on the map,
 * tiles from the node's /api/tiles (NoraTileSource), a marker on the point.
 */
fun locationPicker(lat: Double, lng: Double, onBack: () -> Unit, composer: Composer, changed: Int) =
    invokeComposable(composer) { LocationViewScreen(lat, lng, onBack) }

@Composable
fun LocationViewScreen(lat: Double, lng: Double, onBack: () -> Unit) {
    // Six decimals in the US locale, so the separator is always a dot, e.g. 52.520008, 13.404954.
    Scaffold(
        topBar = { BackTopBar(String.format(Locale.US, "%.6f, %.6f", lat, lng), onBack) },
        containerColor = NoraColors.background,
    ) { padding ->
        AndroidView(
            factory = { context ->
                // osmdroid sends this with each tile request.
                Configuration.getInstance().userAgentValue = context.packageName
                MapView(context).apply {
                    setTileSource(NoraTileSource.INSTANCE)
                    setMultiTouchControls(true)
                    val point = GeoPoint(lat, lng)
                    // There is no update block, so a recomposition with other coordinates keeps
                    // the map and marker where they were first placed.
                    controller.setZoom(16.0)
                    controller.setCenter(point)
                    overlays.add(Marker(this).apply { position = point })
                }
            },
            modifier = Modifier.fillMaxSize().padding(padding),
        )
    }
}
