package app.core

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import app.compose.AppColors
import app.compose.invokeComposable
import app.locationpicker.NoraTileSource
import com.bratenor.messenger.foss.R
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

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LocationViewScreen(lat: Double, lng: Double, onBack: () -> Unit) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(String.format(Locale.US, "%.6f, %.6f", lat, lng), color = AppColors.primaryText()) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(ArrowBackIcon.get(), contentDescription = stringResource(R.string.common_back), tint = AppColors.primaryText())
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = NoraColors.surface),
            )
        },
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
                    controller.setZoom(16.0)
                    controller.setCenter(point)
                    overlays.add(Marker(this).apply { position = point })
                }
            },
            modifier = Modifier.fillMaxSize().padding(padding),
        )
    }
}
