package app.core

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.runtime.Composer
import app.compose.invokeComposable
import app.locationpicker.NoraTileSource
import org.osmdroid.config.Configuration
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import androidx.core.content.ContextCompat
import com.bratenor.messenger.NoraApp
import kotlinx.coroutines.CoroutineScope
import app.chat4.LocationPickerLambda

// The location picker screen (moved out of ChatMediaUi.kt, which compiles without it).

/** Screen for picking and sending a location to a peer. */
@Composable
fun renderLocationPicker(peerAddress: String, peerName: String, onBack: () -> Unit) {
    val context = LocalContext.current
    // This cast throws if the application class is not NoraApp.
    val app = context.applicationContext as NoraApp
    val scope = rememberCoroutineScope()
    // This is checked once at first composition, and either coarse or fine permission counts.
    // Later changes arrive only through hasPermission being set from the permission callback.
    val hasPermission = remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED,
        )
    }
    // This is seeded with the last known location so something can show before a fresh fix
    // arrives.
    val location = remember { mutableStateOf<Location?>(lastKnownLocation(context)) }
    val isLocating = remember { mutableStateOf(false) }
    val isSending = remember { mutableStateOf(false) }
    val address = remember { mutableStateOf<String?>(null) }
    val locationError = remember { mutableStateOf<String?>(null) }
    val servicesDisabled = remember { mutableStateOf(false) }
    // Keyed on the permission value, so the services watch restarts once permission is granted.
    LaunchedEffect(hasPermission.value) {
        watchLocationServices(context, hasPermission, servicesDisabled)
    }
    val permanentlyDenied = remember { mutableStateOf(false) }
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        onLocationPermissionResult(it, context, hasPermission, permanentlyDenied)
    }
    // Keyed on the permission value, so location updates begin again after a grant.
    LaunchedEffect(hasPermission.value) {
        requestLocationUpdates(context, hasPermission, isLocating, locationError, location, servicesDisabled)
    }
    // The address is resolved again on every location change.
    LaunchedEffect(location.value) {
        resolveAddress(context, location, address)
    }
    Scaffold(
        topBar = { LocationPickerTopBar(onBack) },
        containerColor = NoraColors.background,
    ) { padding ->
        LocationPickerContent(
            padding,
            hasPermission,
            permanentlyDenied,
            permissionLauncher,
            context,
            servicesDisabled,
            location,
            isLocating,
            locationError,
            scope,
            address,
            isSending,
            app,
            peerAddress,
            onBack,
        )
    }
}

/** The body of the location picker (LocationPickerLambda's picker variant) under its top bar. */
@Suppress("UNCHECKED_CAST")
@Composable
fun LocationPickerContent(
    padding: PaddingValues,
    hasPermission: MutableState<Boolean>,
    permanentlyDenied: MutableState<Boolean>,
    permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    context: Context,
    servicesDisabled: MutableState<Boolean>,
    location: MutableState<Location?>,
    isLocating: MutableState<Boolean>,
    locationError: MutableState<String?>,
    scope: CoroutineScope,
    address: MutableState<String?>,
    isSending: MutableState<Boolean>,
    app: NoraApp,
    peerAddress: String,
    onBack: () -> Unit,
) {
    val body = LocationPickerLambda(
        hasPermission as MutableState<Any?>, permanentlyDenied as MutableState<Any?>, permissionLauncher, context,
        servicesDisabled as MutableState<Any?>, location as MutableState<Any?>, isLocating as MutableState<Any?>,
        locationError as MutableState<Any?>, scope, address as MutableState<Any?>, isSending as MutableState<Any?>,
        app, peerAddress, onBack,
    )
    (body as @Composable (PaddingValues) -> Unit)(padding)
}

/**
 * The picker's map under its pin, as the picker calls app.chat.ui.MapTileLayer.TileLayer (listed):
 * osmdroid on the node's tiles (NoraTileSource, as the location-view route), centred on the fix.
 */
@Suppress("UNUSED_PARAMETER")
fun LocationMapTile(lat: Double, lng: Double, zoom: Int, size: Int, modifier: Modifier, composer: Composer, changed: Int, defaults: Int) =
    invokeComposable(composer) {
        AndroidView(
            factory = { context ->
                Configuration.getInstance().userAgentValue = context.packageName
                MapView(context).apply {
                    setTileSource(NoraTileSource.INSTANCE)
                    controller.setZoom(zoom.toDouble())
                }
            },
            modifier = modifier,
            update = { map -> map.controller.setCenter(GeoPoint(lat, lng)) },
        )
    }

