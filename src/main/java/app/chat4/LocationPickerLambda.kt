/*
 * Renders the location picker body as a Compose column inside the padding it receives. It reads
 * shared state holders for permission, location, acquiring, error text, place name and sending,
 * and picks one of three layouts: a permission prompt, a location-services-off notice, or a map
 * panel with coordinates, error text and a send button. The constructor fills the fields this path
 * reads and fixes variant to 1, and invoke returns Unit without drawing for any other variant. The
 * retry and send actions come from the two private helpers below, which write to the same state
 * holders and launch coroutines on the stored scope.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.chat4

import app.compose.g5_2
import app.compose.n8_2
import app.compose.qb_2
import app.compose.yc_2
import app.compose.zc_2
import android.content.Context
import android.location.Location
import androidx.compose.ui.Modifier as FillElement
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.foss.R
import java.util.Locale
import app.calls.j9_2
import y9.ta_2
import z9.ah_2
import a2.w
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.ui.graphics.vector.ImageVector
import app.chat.ui.ComposeContentLambda
import app.chat.ui.FileActionLauncher
import app.compose.invokeComposable
import app.core.LocationMapTile
import app.core.renderLocationPermissionMissing
import app.core.renderLocationServicesOff
import app.locationpicker.LocationPickerButtons
import app.locationpicker.LocateOnceCoroutine
import app.locationpicker.OpenSettingsAction
import app.locationpicker.SendLocationCoroutine
import app.updater.ComposeHelper
import f2.*
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Composable content lambda shared by three screens: the deadman overflow menu (variant 0),
 * the location picker body (variant 1) and the deadman setup step card (variant 2). Variants 0
 * and 2 (their constructors and columnContent) stand in LocationPickerDeadmanVariants.kt.
 */
class LocationPickerLambda : kotlin.jvm.internal.Lambda<Any?>, Function3<Any?, Any?, Any?, Any?> {
    /**
     * Chooses the branch in invoke. The constructor sets it to 1, and any other value makes invoke
     * return Unit without composing anything.
     */
    val variant: Int
    /**
     * Read as a Boolean. When false, the permission prompt replaces the whole picker, including
     * the send button.
     */
    val permissionGranted: f2.n1_2<Any?>
    val permissionRationale: f2.n1_2<Any?>
    /**
     * Stored untyped and cast back to ManagedActivityResultLauncher in invoke before it is wrapped
     * for the permission prompt.
     */
    val launcher: Any?
    val context: Context
    /**
     * Matters only while location holds null. A fix acquired earlier keeps the map panel visible
     * even after services are turned off.
     */
    val locationDisabled: f2.n1_2<Any?>
    /**
     * Holds a Location or null. Non-null draws the map tile and coordinates and allows sending.
     * The retry coroutine receives this holder so it can store a new fix.
     */
    val location: f2.n1_2<Any?>
    /**
     * Read only when location is null. True shows the progress column instead of the error column.
     */
    val acquiring: f2.n1_2<Any?>
    /**
     * Holds a String or null. It is shown inside the box when there is no fix and acquiring is
     * false, and again above the send button whenever it is non-null. Retry clears it to null
     * before asking again.
     */
    val errorText: f2.n1_2<Any?>
    /**
     * Stored untyped and cast to sg.c0_2 in invoke. That value is then passed where a
     * CoroutineScope is expected, for both the retry and send launches.
     */
    val coroutineScope: Any?
    val placeName: f2.n1_2<Any?>
    /**
     * True disables the send button. It is also handed to the button's label lambda.
     */
    val sending: f2.n1_2<Any?>
    /**
     * Together with recipient and onDone, it is only passed through to the send coroutine.
     */
    val app: Any?
    val recipient: Any?
    val onDone: Any?

    constructor(
        permissionGranted: f2.n1_2<Any?>,
        permissionRationale: f2.n1_2<Any?>,
        launcher: ManagedActivityResultLauncher<*, *>,
        context: Context,
        locationDisabled: f2.n1_2<Any?>,
        location: f2.n1_2<Any?>,
        acquiring: f2.n1_2<Any?>,
        errorText: f2.n1_2<Any?>,
        coroutineScope: sg.c0_2,
        placeName: f2.n1_2<Any?>,
        sending: f2.n1_2<Any?>,
        app: NoraApp,
        recipient: String,
        onDone: () -> Unit
    ) : super(3) {
        // Every instance built by this constructor takes the picker branch of invoke.
        variant = 1
        this.permissionGranted = permissionGranted
        this.permissionRationale = permissionRationale
        this.launcher = launcher
        this.context = context
        this.locationDisabled = locationDisabled
        this.location = location
        this.acquiring = acquiring
        this.errorText = errorText
        this.coroutineScope = coroutineScope
        this.placeName = placeName
        this.sending = sending
        this.app = app
        this.recipient = recipient
        this.onDone = onDone
    }

    /**
     * Entry point of the three-argument function: receiver is the padding, composerArg the
     * composer, changedArg the change flags. Every path returns Unit.
     */
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val unit = Unit
        when (variant) {
            1 -> {
                // A receiver of any other type throws ClassCastException here, before anything is
                // emitted.
                val padding = receiver as k1.u0_2
                val composer = composerArg as f2.o_2
                val changed = (changedArg as Number).toInt()
                // Skip when nothing changed
                if (((if ((changed and 0xe) == 0) changed or (if ((composer as f2.s_2).h(padding)) 4 else 2) else changed) and 0x5b) == 18) {
                    // Reached only when the masked flags equal 18. Example: changed = 16 with
                    // h(padding) false gives 16 or 2 = 18, and 18 and 0x5b = 18. With changed = 0
                    // the value becomes 2 or 4, never 18, so the body always composes.
                    val skipComposer = composer as f2.s_2
                    // If G() returns false, execution falls through and the whole body is composed
                    // as usual.
                    if (skipComposer.G()) {
                        skipComposer.V()
                        return unit
                    }
                }
                val base = r2.o_2.b
                val fill: FillElement = androidx.compose.foundation.layout.d_2.c
                val paddedFill = androidx.compose.foundation.layout.a_2.n(fill, padding)
                // The same 20f value is reused for the map box's clip shape, the error column's
                // modifier and the final call of the column.
                val horizontalPadding = 20f
                val screenModifier = androidx.compose.foundation.layout.a_2.q(paddedFill, horizontalPadding, 0.0f, 2)
                val centered = r2.b_2.n
                // These casts of the untyped fields run on every composition. A holder of the
                // wrong type fails here with ClassCastException.
                val permissionLauncher = launcher as ManagedActivityResultLauncher<Any?, *>
                val scope = coroutineScope as sg.c0_2
                val noraApp = app as NoraApp
                val chatId = recipient as String
                val onSent = onDone as () -> Unit
                val vertical = k1.k_2.c
                val columnPolicy = k1.x_2.a(vertical, centered, composer, 48)
                val composerImpl = composer as f2.s_2
                // Read before the column's node is started, so the check after setting locals can
                // compare Q() against the earlier value.
                val columnKey = composerImpl.P
                val columnLocals: f2.y1 = composerImpl.o()
                val columnModifier = ka.b_2.o(composer, screenModifier)
                val nodeFactory = p3.k_2.b
                // Computed once and reused by the box, progress and error layouts. When false,
                // each of them calls ta_2.s() and then throws NullPointerException.
                val validApplier = composerImpl.a_4 is f2.f_2
                if (!validApplier) {
                    ta_2.s()
                    throw NullPointerException()
                }
                composerImpl.f0()
                if (composerImpl.O) {
                    composerImpl.n(nodeFactory)
                } else {
                    composerImpl.o0()
                }
                val setMeasurePolicy = p3.k_2.f
                // Measure policy, locals, composite key and modifier are applied in this order
                // after the node starts. Each nested layout below repeats the same sequence with
                // its own values.
                ah_2.k(composer, columnPolicy, setMeasurePolicy)
                val setLocals = p3.k_2.e
                ah_2.k(composer, columnLocals, setLocals)
                val setCompositeKey = p3.k_2.g as Function2<*, *, Unit>
                // The key hash is written only when O is set or when Q() no longer matches the
                // value read before the node was started.
                if (composerImpl.O || composerImpl.Q() != columnKey) {
                    ComposeHelper.setCompositeKeyHash(columnKey, composerImpl, columnKey, setCompositeKey)
                }
                val setModifier = p3.k_2.d
                ah_2.k(composer, columnModifier, setModifier)
                val spacing = 12f
                // A 12f-high spacer at the top of the column, above whichever branch follows.
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, spacing), composer)
                // Permission is checked before location services. Without permission nothing else
                // is drawn, not even the send button.
                if (!(permissionGranted.value as Boolean)) {
                    // Each c0 group is closed by an s(false) call at the end of its branch. Each
                    // branch uses a different integer key, so the branches never share a group.
                    composerImpl.c0(1383598860)
                    invokeComposable(composer) { renderLocationPermissionMissing(permissionRationale.value as Boolean, FileActionLauncher(permissionLauncher, 2), OpenSettingsAction(context, 0)) }
                    composerImpl.s(false)
                } else {
                    val disabled = locationDisabled.value as Boolean
                    // Example: services disabled with location null shows the notice. Services
                    // disabled with a location already held falls through to the map panel.
                    if (disabled && (location.value as Location?) == null) {
                        composerImpl.c0(1383599758)
                        invokeComposable(composer) { renderLocationServicesOff(OpenSettingsAction(context, 1)) }
                        composerImpl.s(false)
                    } else {
                        composerImpl.c0(1383600125)
                        // Fills the width and clips with the shape built from the 20f value. This
                        // gives the box its area even when none of its inner branches draws
                        // anything.
                        val mapModifier = androidx.compose.foundation.a_2.f(androidx.compose.ui.draw.a_2.b(androidx.compose.foundation.layout.a_2.e(androidx.compose.foundation.layout.d_2.e(base,
                            1.0f)), q1.f_2.a(horizontalPadding)), if_.b_2.j(composer), y2.p0_2.a)
                        val boxPolicy: n3.n0_2 = k1.q_2.e(r2.b_2.e, false)
                        val boxKey = composerImpl.P
                        val boxLocals: f2.y1 = composerImpl.o()
                        val boxModifier = ka.b_2.o(composer, mapModifier)
                        if (!validApplier) {
                            ta_2.s()
                            throw NullPointerException()
                        }
                        composerImpl.f0()
                        if (composerImpl.O) {
                            composerImpl.n(nodeFactory)
                        } else {
                            composerImpl.o0()
                        }
                        ah_2.k(composer, boxPolicy, setMeasurePolicy)
                        ah_2.k(composer, boxLocals, setLocals)
                        if (composerImpl.O || composerImpl.Q() != boxKey) {
                            ComposeHelper.setCompositeKeyHash(boxKey, composerImpl, boxKey, setCompositeKey)
                        }
                        ah_2.k(composer, boxModifier, setModifier)
                        // Inside the box, exactly one of four cases is composed: a fix (tile plus
                        // pin), acquiring (progress), an error (message plus retry), or an empty
                        // group.
                        val current = location.value as Location?
                        if (current != null) {
                            composerImpl.c0(1068492198)
                            LocationMapTile(current.latitude, current.longitude, 14, 512, fill, composer, 28032, 0)
                            val pinIcon: ImageVector = Icons.Filled.LocationOn
                            val pinColor = if_.b_2.h(composer)
                            // Emitted after the tile in the same box, so the 56f pin is drawn over
                            // the map.
                            g5_2.b(pinIcon, null, androidx.compose.foundation.layout.d_2.o(base, 56f), pinColor, composer, 432, 0)
                            composerImpl.s(false)
                        } else {
                            // Checked only with no fix, so a stale acquiring flag cannot hide a
                            // map that is already held.
                            if (acquiring.value as Boolean) {
                                composerImpl.c0(1068493150)
                                val progressPolicy = k1.x_2.a(vertical, centered, composer, 48)
                                val progressKey = composerImpl.P
                                val progressLocals: f2.y1 = composerImpl.o()
                                val progressModifier = ka.b_2.o(composer, base)
                                if (!validApplier) {
                                    ta_2.s()
                                    throw NullPointerException()
                                }
                                composerImpl.f0()
                                if (composerImpl.O) {
                                    composerImpl.n(nodeFactory)
                                } else {
                                    composerImpl.o0()
                                }
                                ah_2.k(composer, progressPolicy, setMeasurePolicy)
                                ah_2.k(composer, progressLocals, setLocals)
                                if (composerImpl.O || composerImpl.Q() != progressKey) {
                                    ComposeHelper.setCompositeKeyHash(progressKey, composerImpl, progressKey, setCompositeKey)
                                }
                                ah_2.k(composer, progressModifier, setModifier)
                                n8_2.b(0.0f, 0, 0, 29, if_.b_2.h(composer), 0L, composer, null)
                                qb_2.b(d1.h_2.r(base, spacing, composer, R.string.location_picker_acquiring, composer), null,
                                    if_.b_2.k(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                                    null, null, composer, 0, 0, 131066)
                                // s(true) closes the progress column's node, then s(false) closes
                                // the group opened for this case.
                                composerImpl.s(true)
                                composerImpl.s(false)
                            } else if ((errorText.value as String?) != null) {
                                composerImpl.c0(1068493614)
                                val errorModifier = androidx.compose.foundation.layout.a_2.q(base, horizontalPadding, 0.0f, 2)
                                val errorPolicy = k1.x_2.a(vertical, centered, composer, 48)
                                val errorKey = composerImpl.P
                                val errorLocals: f2.y1 = composerImpl.o()
                                val errorColumnModifier = ka.b_2.o(composer, errorModifier)
                                if (!validApplier) {
                                    ta_2.s()
                                    throw NullPointerException()
                                }
                                composerImpl.f0()
                                if (composerImpl.O) {
                                    composerImpl.n(nodeFactory)
                                } else {
                                    composerImpl.o0()
                                }
                                ah_2.k(composer, errorPolicy, setMeasurePolicy)
                                ah_2.k(composer, errorLocals, setLocals)
                                if (composerImpl.O || composerImpl.Q() != errorKey) {
                                    ComposeHelper.setCompositeKeyHash(errorKey, composerImpl, errorKey, setCompositeKey)
                                }
                                ah_2.k(composer, errorColumnModifier, setModifier)
                                val errorIcon: ImageVector = Icons.Filled.LocationOn
                                val iconColor = if_.b_2.k(composer)
                                g5_2.b(errorIcon, null, androidx.compose.foundation.layout.d_2.o(base, 36f), iconColor, composer, 432, 0)
                                // The non-null assertion relies on the branch condition above,
                                // which already checked errorText for null.
                                val message = (d1.h_2.l(base, spacing, composer, errorText) as String?)!!
                                val messageColor = if_.b_2.k(composer)
                                val messageSize = ta_2.q(13)
                                qb_2.b(message, androidx.compose.foundation.layout.a_2.s(base, 0.0f, 0.0f, 0.0f, spacing, 7), messageColor,
                                    messageSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                                    3120, 0, 131056)
                                // A new retry lambda is built on each composition. It captures the
                                // same holders, so every tap clears errorText and starts another
                                // single location request.
                                val onRetry = retryLocation(scope, errorText, context, acquiring, location)
                                bi.a_2.e(onRetry, null, false, null, a2.n0_2.a(if_.b_2.h(composer), if_.b_2.e(composer), composer, 12),
                                    null, null, null, null, retryLabel, composer, 805306368, 494)
                                composerImpl.s(true)
                                composerImpl.s(false)
                            } else {
                                // With no fix, no acquiring and no error, an empty group is
                                // emitted and the box stays blank at the size its modifier gives
                                // it.
                                composerImpl.c0(1068495542)
                                composerImpl.s(false)
                            }
                        }
                        // Closes the box node. Everything below is drawn in the outer column under
                        // the map panel.
                        composerImpl.s(true)
                        // The returned value is cast to Location and checked for null before
                        // coordinates and accuracy are drawn.
                        val shown = d1.h_2.l(base, 16f, composer, location) as Location?
                        composerImpl.c0(1383604070)
                        if (shown != null) {
                            composerImpl.c0(1383604099)
                            // The name is drawn only when non-null and not blank, followed by a 4f
                            // spacer. An empty or whitespace-only name is skipped without a gap.
                            val name = placeName.value as String?
                            if (name != null && !name.isBlank()) {
                                val label = (placeName.value as String?)!!
                                val labelColor = if_.b_2.d(composer)
                                val bold = c4.l_2.e
                                qb_2.b(label, null, labelColor, ta_2.q(16), null, bold, null, 0L, null, null, 0L, 0, false,
                                    0, 0, null, null, composer, 199680, 0, 131026)
                                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base,
                                    4f), composer)
                            }
                            composerImpl.s(false)
                            // Locale.US keeps the decimal separator a dot on every device.
                            // Example: 48.1371079 and 11.5753822 format as "48.137108, 11.575382".
                            val coordinates = String.format(Locale.US, "%.6f, %.6f", shown.latitude, shown.longitude)
                            qb_2.b(coordinates, null, if_.b_2.k(composer), ta_2.q(13), null, null, null, 0L, null, null, 0L, 0,
                                false, 0, 0, null, null, composer, 3072, 0, 131058)
                            // Accuracy is a Float truncated by toInt, so 12.9 becomes 12 before it
                            // is placed into the string resource.
                            qb_2.b(j9_2.y(R.string.location_picker_accuracy, arrayOf<Any>(shown.accuracy.toInt()), composer), null,
                                if_.b_2.k(composer), ta_2.q(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                                composer, 3072, 0, 131058)
                        }
                        composerImpl.s(false)
                        // The weighted spacer takes the remaining height and pushes the error line
                        // and send button to the bottom of the column.
                        androidx.compose.foundation.layout.a_2.d(ColumnScopeInstance.run { base.weight(1.0f) }, composer)
                        // Read independently of the box branch. With no fix and no acquiring, the
                        // same text appears both inside the box and here.
                        val error = errorText.value as String?
                        composerImpl.c0(1383604945)
                        if (error != null) {
                            val colorScheme: f2.t3_2 = a2.n1_2.a
                            qb_2.b(error, null, (composerImpl.m(colorScheme) as a2.l1_2).w, ta_2.q(13), null, null, null,
                                0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058)
                            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 8f),
                                composer)
                        }
                        composerImpl.s(false)
                        // Example: sending false with a fix gives an enabled button. Sending true,
                        // or location null, disables it.
                        val canSend = !(sending.value as Boolean) && (location.value as Location?) != null
                        val sendModifier = androidx.compose.foundation.layout.d_2.g(androidx.compose.foundation.layout.d_2.e(base,
                            1.0f), 52f)
                        val sendColors = a2.n0_2.a(if_.b_2.h(composer), if_.b_2.e(composer), composer, 12)
                        val sendShape = q1.f_2.a(14f)
                        // The send lambda reads location again when tapped, not the value seen
                        // during this composition.
                        bi.a_2.e(sendLocation(scope, location, sending, noraApp, chatId, onSent, errorText), sendModifier, canSend, sendShape,
                            sendColors, null, null, null, null,
                            n2.c_2.b(composer, 1919209489, ComposeContentLambda(sending, 5)), composer, 805306416, 480)
                        d1.h_2.A(base, horizontalPadding, composer, composerImpl, false)
                    }
                }
                // Closes the outer column node opened at the start of the body.
                composerImpl.s(true)
                return unit
            }
            else -> return unit
        }
    }
}

/** Retry after a failed fix: clears the error and asks for one fix again. */
private fun retryLocation(scope: CoroutineScope, errorText: f2.n1_2<Any?>, context: Context, acquiring: f2.n1_2<Any?>,
    location: f2.n1_2<Any?>): () -> Unit = {
    errorText.value = null
    @Suppress("UNCHECKED_CAST")
    val task = LocateOnceCoroutine(context, acquiring as f2.n1_2<Boolean>, location as f2.n1_2<Location?>, errorText as f2.n1_2<String?>)
    scope.launch { task(this) }
}

/** Send: marks the send as running, then sends the held fix to the peer (SendLocationCoroutine ends it). */
@Suppress("UNCHECKED_CAST")
private fun sendLocation(scope: CoroutineScope, location: f2.n1_2<Any?>, sending: f2.n1_2<Any?>, app: NoraApp, recipient: String,
    onSent: () -> Unit, errorText: f2.n1_2<Any?>): () -> Unit = {
    val fix = location.value as Location?
    if (fix != null) {
        // Set before launching, so the next recomposition disables the button through canSend.
        // With a null fix nothing happens and sending stays false.
        sending.value = true
        // The fix is captured at tap time, so a location that changes while the coroutine runs
        // does not change what is sent.
        val task = SendLocationCoroutine(fix, app, recipient, onSent, sending as f2.n1_2<Boolean>, errorText as f2.n1_2<String?>)
        // Launched on the passed scope, so the send is cancelled together with that scope.
        scope.launch { task(this) }
    }
}

/**
 * The retry button's label (ConfigKeys.keyPrimaryC's content), called directly: the class
 * LocationPickerButtons is compiled without the generic invoke that a composable lambda calls.
 */
private val retryLabel = { row: RowScope, composer: Composer, _: Int -> invokeComposable(composer) { LocationPickerButtons.RETRY_BUTTON(row) } }
