package app.chat4

import app.compose.g5_2
import app.compose.n8_2
import app.compose.qb_2
import app.compose.yc_2
import app.compose.zc_2
import android.content.Context
import android.location.Location
import androidx.compose.foundation.layout.FillElement
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.foss.R
import java.util.Locale
import app.calls.j9_2
import y9.ta_2
import y9.va_2
import z9.ah_2

/**
 * Composable content lambda shared by three screens: the deadman overflow menu (variant 0),
 * the location picker body (variant 1) and the deadman setup step card (variant 2).
 */
class LocationPickerLambda : kotlin.jvm.internal.Lambda<Any>, ig.f_2 {
    /**
     * variant is fixed by the constructor used (1, 0 or 2) and picks the branch b renders. Field
     * names follow variant 1; the other variants store unrelated values in the same fields, and
     * the casts in b and columnContent must match what that constructor stored, or they throw
     * ClassCastException.
     */
    val variant: Int
    val permissionGranted: f2.n1_2
    val permissionRationale: f2.n1_2
    val launcher: Any?
    val context: Context
    val locationDisabled: f2.n1_2
    val location: f2.n1_2
    val acquiring: f2.n1_2
    val errorText: f2.n1_2
    val coroutineScope: Any?
    val placeName: f2.n1_2
    val sending: f2.n1_2
    val app: Any?
    val recipient: Any?
    val onDone: Any?

    constructor(
        permissionGranted: f2.n1_2,
        permissionRationale: f2.n1_2,
        launcher: b.m_2,
        context: Context,
        locationDisabled: f2.n1_2,
        location: f2.n1_2,
        acquiring: f2.n1_2,
        errorText: f2.n1_2,
        coroutineScope: sg.c0_2,
        placeName: f2.n1_2,
        sending: f2.n1_2,
        app: NoraApp,
        recipient: String,
        onDone: ig.a_2
    ) : super(3) {
        // Variant 1 is the location picker body. Every field here holds what its name says, and b
        // reads it with the matching cast.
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
     * Variant 0 is the overflow menu. launcher holds a Boolean state that gates the first item,
     * coroutineScope holds a state handed to two menu items, and onDone holds a plain state rather
     * than a callback.
     */
    constructor(
        launcher: f2.s3_2,
        app: kf.w3_2,
        permissionGranted: f2.n1_2,
        permissionRationale: f2.n1_2,
        locationDisabled: f2.n1_2,
        location: f2.n1_2,
        acquiring: f2.n1_2,
        errorText: f2.n1_2,
        placeName: f2.n1_2,
        sending: f2.n1_2,
        context: Context,
        recipient: String,
        coroutineScope: f2.s3_2,
        onDone: f2.n1_2
    ) : super(3) {
        variant = 0
        this.launcher = launcher
        this.app = app
        this.permissionGranted = permissionGranted
        this.permissionRationale = permissionRationale
        this.locationDisabled = locationDisabled
        this.location = location
        this.acquiring = acquiring
        this.errorText = errorText
        this.placeName = placeName
        this.sending = sending
        this.context = context
        this.recipient = recipient
        this.coroutineScope = coroutineScope
        this.onDone = onDone
    }

    /**
     * Variant 2 is the setup step card. permissionGranted holds the current step number (1 to 4),
     * launcher and coroutineScope hold two lists, app holds the coroutine scope, and onDone and
     * recipient hold the two callbacks passed on when continuing.
     */
    constructor(
        launcher: p2.v_2,
        coroutineScope: p2.v_2,
        permissionGranted: f2.n1_2,
        permissionRationale: f2.n1_2,
        locationDisabled: f2.n1_2,
        location: f2.n1_2,
        acquiring: f2.n1_2,
        errorText: f2.n1_2,
        placeName: f2.n1_2,
        sending: f2.n1_2,
        app: sg.c0_2,
        context: Context,
        onDone: ig.c_2,
        recipient: ig.c_2
    ) : super(3) {
        variant = 2
        this.launcher = launcher
        this.coroutineScope = coroutineScope
        this.permissionGranted = permissionGranted
        this.permissionRationale = permissionRationale
        this.locationDisabled = locationDisabled
        this.location = location
        this.acquiring = acquiring
        this.errorText = errorText
        this.placeName = placeName
        this.sending = sending
        this.app = app
        this.context = context
        this.onDone = onDone
        this.recipient = recipient
    }

    /**
     * Only variants 0 and 2 reach this method. Any value other than 0 falls into the else branch
     * and is cast as variant 2.
     */
    fun columnContent(columnScope: k1.z_2, composer: f2.o_2, changed: Int) {
        val empty: va_2 = f2.n_2.a
        when (variant) {
            0 -> {
                val composerImpl = composer as f2.s_2
                // Skip when nothing changed
                if ((changed and 0x51) == 16) {
                    if (composerImpl.G()) {
                        composerImpl.V()
                        return
                    }
                }
                // The conditional item sits in its own group. Whether it is shown or not, the
                // slots read by the cached handlers below stay in the same place.
                composerImpl.c0(-698093738)
                if ((launcher as f2.s3_2).value as Boolean) {
                    a2.u_2.b(p4_2.n, e3_2(app as kf.w3_2, permissionGranted, permissionRationale, 2), null, p4_2.o, null, false, null, null,
                        null, composerImpl, 3078, 500)
                    b0.f_2.c(null, 0.5f, if_.b_2.b(composerImpl), composerImpl, 48, 1)
                }
                composerImpl.s(false)
                val secondItem = p4_2.p
                composerImpl.c0(-698092661)
                var secondCached = composerImpl.Q()
                // Each handler is built only on first composition and then reused from the slot.
                // Nothing rebuilds it when inputs change, so the states it captures must stay the
                // same instances for as long as the slot lives.
                if (secondCached === empty) {
                    secondCached = re.o_2(permissionGranted, locationDisabled, 6)
                    composerImpl.l0(secondCached)
                }
                val onSecond = secondCached as ig.a_2
                composerImpl.s(false)
                a2.u_2.b(secondItem, onSecond, null, null, null, false, null, null, null, composerImpl, 54, 508)
                val thirdItem = p4_2.q
                composerImpl.c0(-698091867)
                var thirdCached = composerImpl.Q()
                if (thirdCached === empty) {
                    thirdCached = re.o_2(permissionGranted, location, 7)
                    composerImpl.l0(thirdCached)
                }
                val onThird = thirdCached as ig.a_2
                composerImpl.s(false)
                a2.u_2.b(thirdItem, onThird, null, p4_2.r, null, false, null, null, null, composerImpl, 3126, 500)
                val fourthItem = p4_2.s
                composerImpl.c0(-698091087)
                var fourthCached = composerImpl.Q()
                if (fourthCached === empty) {
                    fourthCached = re.o_2(permissionGranted, acquiring, 8)
                    composerImpl.l0(fourthCached)
                }
                val onFourth = fourthCached as ig.a_2
                composerImpl.s(false)
                a2.u_2.b(fourthItem, onFourth, null, p4_2.t, null, false, null, null, null, composerImpl, 3126, 500)
                a2.u_2.b(p4_2.u, ve.c_2(5, app as kf.w3_2, permissionGranted), null, null, null, false, null, null, null, composerImpl, 6,
                    508)
                val sixthItem = p4_2.v
                composerImpl.c0(-698090373)
                var sixthCached = composerImpl.Q()
                if (sixthCached === empty) {
                    sixthCached = re.o_2(permissionGranted, errorText, 9)
                    composerImpl.l0(sixthCached)
                }
                val onSixth = sixthCached as ig.a_2
                composerImpl.s(false)
                a2.u_2.b(sixthItem, onSixth, null, null, null, false, null, null, null, composerImpl, 54, 508)
                val seventhItem = p4_2.w
                composerImpl.c0(-698090010)
                var seventhCached = composerImpl.Q()
                if (seventhCached === empty) {
                    seventhCached = re.o_2(permissionGranted, placeName, 10)
                    composerImpl.l0(seventhCached)
                }
                val onSeventh = seventhCached as ig.a_2
                composerImpl.s(false)
                a2.u_2.b(seventhItem, onSeventh, null, null, null, false, null, null, null, composerImpl, 54, 508)
                val eighthItem = p4_2.x
                composerImpl.c0(-698089645)
                var eighthCached = composerImpl.Q()
                if (eighthCached === empty) {
                    eighthCached = re.o_2(permissionGranted, sending, 11)
                    composerImpl.l0(eighthCached)
                }
                val onEighth = eighthCached as ig.a_2
                composerImpl.s(false)
                a2.u_2.b(eighthItem, onEighth, null, null, null, false, null, null, null, composerImpl, 54, 508)
                val recipientText = recipient as String
                val menuState = coroutineScope as f2.s3_2
                // These two items differ only in the last argument (1 vs 0). They are not cached
                // and are rebuilt on every recomposition.
                a2.u_2.b(p4_2.y, g3_2(context, recipientText, permissionGranted, menuState, 1), null, null, null, false,
                    null, null, null, composerImpl, 6, 508)
                a2.u_2.b(p4_2.z, g3_2(context, recipientText, permissionGranted, menuState, 0), null, null, null, false, null, null, null, composerImpl, 6, 508)
                val lastItem = p4_2.A
                composerImpl.c0(-698087191)
                val lastState = onDone as f2.n1_2
                var lastCached = composerImpl.Q()
                if (lastCached === empty) {
                    lastCached = re.o_2(permissionGranted, lastState, 5)
                    composerImpl.l0(lastCached)
                }
                val onLast = lastCached as ig.a_2
                composerImpl.s(false)
                a2.u_2.b(lastItem, onLast, null, null, null, false, null, null, null, composerImpl, 54, 508)
                // Variant 0 emits only items into the caller's column and opens no node, so it has
                // no matching s(true).
                return
            }
            else -> {
                // Skip when nothing changed
                if ((changed and 0x51) == 16) {
                    val skipComposer = composer as f2.s_2
                    if (skipComposer.G()) {
                        skipComposer.V()
                        return
                    }
                }
                val base = r2.o_2.b
                val padded = androidx.compose.foundation.layout.a_2.o(base, 16f)
                val options = launcher as p2.v_2
                val items = coroutineScope as p2.v_2
                val scope = app as sg.c0_2
                val onFinish = onDone as ig.c_2
                val onChange = recipient as ig.c_2
                // This node sequence (measure policy, locals, composite key, modifier) repeats for
                // every layout node below. Each node opened here must be closed by an s(true) at
                // the end.
                val columnPolicy = k1.x_2.a(k1.k_2.c, r2.b_2.m, composer, 0)
                val composerImpl = composer as f2.s_2
                val columnKey = composerImpl.P
                val columnLocals: f2.y1 = composerImpl.o()
                val columnModifier = ka.b_2.o(composer, padded)
                val nodeFactory = p3.k_2.b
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
                ah_2.k(composer, columnPolicy, setMeasurePolicy)
                val setLocals = p3.k_2.e
                ah_2.k(composer, columnLocals, setLocals)
                val setCompositeKey = p3.k_2.g
                // The composite key is written only when O is set or the slot holds a different
                // key, so unchanged nodes skip the write.
                if (composerImpl.O || composerImpl.Q() != columnKey) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(columnKey, composerImpl, columnKey, setCompositeKey)
                }
                val setModifier = p3.k_2.d
                ah_2.k(composer, columnModifier, setModifier)
                // In this variant permissionGranted holds the step number, and the label shows it
                // against a fixed total of 4.
                val stepLabel = j9_2.y(R.string.deadman_step_label, arrayOf<Any>((permissionGranted.value as Number).toInt(), 4),
                    composer)
                val labelColor = if_.b_2.k(composer)
                val typography: f2.t3_2 = zc_2.a
                val labelStyle: x3.j0_2 = (composerImpl.m(typography) as yc_2).o
                qb_2.b(stepLabel, null, labelColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, labelStyle, composer, 0, 0,
                    65530)
                // corner (10) is used both as the spacing passed to d1.h_2.l and as the radius of
                // both buttons.
                val corner = 10f
                val currentStep = (d1.h_2.l(base, corner, composer, permissionGranted) as Number).toInt()
                // Each step opens and closes its own group. The else branch emits an empty group
                // so unknown step values keep the group structure balanced.
                when (currentStep) {
                    1 -> {
                        composerImpl.c0(1378268797)
                        val value = permissionRationale.value as String
                        composerImpl.c0(1378268820)
                        var cached = composerImpl.Q()
                        if (cached === empty) {
                            cached = df.c_2(permissionRationale, 2)
                            composerImpl.l0(cached)
                        }
                        val onTextChange = cached as ig.c_2
                        composerImpl.s(false)
                        df.q0_2.f(value, onTextChange, composer, 48)
                        composerImpl.s(false)
                    }
                    2 -> {
                        composerImpl.c0(1378268860)
                        val booleanValue = locationDisabled.value as Boolean
                        val value = location.value as String
                        val selected = (acquiring.value as Number).toInt()
                        composerImpl.c0(1378269145)
                        var cached = composerImpl.Q()
                        if (cached === empty) {
                            cached = df.c_2(acquiring, 3)
                            composerImpl.l0(cached)
                        }
                        val onSelect = cached as ig.c_2
                        composerImpl.s(false)
                        df.q0_2.h(booleanValue, value, options, items, selected, onSelect, composer, 200064)
                        composerImpl.s(false)
                    }
                    3 -> {
                        composerImpl.c0(1378269204)
                        val longValue = (errorText.value as Number).toLong()
                        composerImpl.c0(1378269230)
                        var cached = composerImpl.Q()
                        if (cached === empty) {
                            cached = df.c_2(errorText, 4)
                            composerImpl.l0(cached)
                        }
                        val onDurationChange = cached as ig.c_2
                        composerImpl.s(false)
                        df.q0_2.g(longValue, onDurationChange, composer, 48)
                        composerImpl.s(false)
                    }
                    4 -> {
                        composerImpl.c0(1378269272)
                        // Passes the text's length in bytes, not characters, as the first
                        // argument.
                        val bytes = (permissionRationale.value as String).toByteArray(qg.a_2.a)
                        df.q0_2.i(bytes.size, items.size, (acquiring.value as Number).toInt(),
                            (errorText.value as Number).toLong(), placeName.value as fe.a_2,
                            sending.value as Boolean, composer, 0)
                        composerImpl.s(false)
                    }
                    else -> {
                        composerImpl.c0(1378269642)
                        composerImpl.s(false)
                    }
                }
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 14f), composer)
                // Buttons in the row are 8 apart.
                val rowPolicy = k1.z0_2.a(k1.k_2.h(8f), r2.b_2.j, composer, 6)
                val rowKey = composerImpl.P
                val rowLocals: f2.y1 = composerImpl.o()
                val rowModifier = ka.b_2.o(composer, base)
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
                ah_2.k(composer, rowPolicy, setMeasurePolicy)
                ah_2.k(composer, rowLocals, setLocals)
                if (composerImpl.O || composerImpl.Q() != rowKey) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(rowKey, composerImpl, rowKey, setCompositeKey)
                }
                ah_2.k(composer, rowModifier, setModifier)
                val rowScope = k1.d1_2.a
                composerImpl.c0(-242812946)
                var canContinue = false
                // Back button is shown after the first step unless sending
                if ((permissionGranted.value as Number).toInt() > 1 && !(sending.value as Boolean)) {
                    composerImpl.c0(-242812848)
                    val cached = composerImpl.Q()
                    val onBack = (if (cached === empty) a.b_2.s(permissionGranted, 29, composerImpl) else cached) as ig.a_2
                    composerImpl.s(false)
                    bi.a_2.o(onBack, androidx.compose.foundation.layout.d_2.g(k1.c1_2.a(rowScope, 1.0f), 46f), false,
                        q1.f_2.a(corner), null, null, null, null, null, df.k_2.d, composer, 805306374, 500)
                }
                composerImpl.s(false)
                // While sending, canContinue stays false, so the continue button is disabled.
                if (!(sending.value as Boolean)) {
                    val stepNumber = (permissionGranted.value as Number).toInt()
                    val value = permissionRationale.value as String
                    val selected = (acquiring.value as Number).toInt()
                    // Step 1 needs non-empty x0 text. Step 2 needs a non-empty list and a 1-based
                    // selection within it: with 3 items, a selection of 0 fails and 3 passes. Step
                    // 3 always passes. Step 4 re-checks both the selection and the text. Any other
                    // step value fails.
                    val stepComplete = when (stepNumber) {
                        1 -> qg.n_2.x0(value).toString().length > 0
                        2 -> !items.isEmpty() && 1 <= selected && selected <= items.size
                        else -> stepNumber == 3 || stepNumber == 4 && !items.isEmpty() && 1 <= selected &&
                            selected <= items.size && qg.n_2.x0(value).toString().length > 0
                    }
                    if (stepComplete) {
                        canContinue = true
                    }
                }
                // With a back button, both buttons have weight 1 and split the row. Without one,
                // continue is the only weighted child and gets the whole row.
                val continueModifier = androidx.compose.foundation.layout.d_2.g(k1.c1_2.a(rowScope,
                    if ((permissionGranted.value as Number).toInt() > 1 && !(sending.value as Boolean)) 1.0f else 2.0f), 46f)
                val continueShape = q1.f_2.a(corner)
                val continueColors = a2.n0_2.a(if_.b_2.h(composer), 0L, composer, 14)
                bi.a_2.e(df.g0_2(scope, permissionGranted, sending, context, items, permissionRationale, acquiring, errorText,
                    placeName, onFinish, onChange), continueModifier, canContinue, continueShape, continueColors, null, null,
                    null, null, n2.c_2.b(composer, -34258862, xe.f_2(sending, permissionGranted, 1)), composer, 805306368, 480)
                // The first s(true) closes the row and the second closes the column opened at 255.
                composerImpl.s(true)
                composerImpl.s(true)
                return
            }
        }
    }

    /**
     * The arity-3 entry point (super(3)): the receiver scope, the composer, and the boxed changed
     * flags.
     */
    override fun b(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val unit = uf.a0_2.a
        when (variant) {
            0 -> {
                columnContent(receiver as k1.z_2, composerArg as f2.o_2, (changedArg as Number).toInt())
                return unit
            }
            1 -> {
                val padding = receiver as k1.u0_2
                val composer = composerArg as f2.o_2
                val changed = (changedArg as Number).toInt()
                // Skip when nothing changed
                if (((if ((changed and 0xe) == 0) changed or (if ((composer as f2.s_2).h(padding)) 4 else 2) else changed) and 0x5b) == 18) {
                    val skipComposer = composer as f2.s_2
                    if (skipComposer.G()) {
                        skipComposer.V()
                        return unit
                    }
                }
                val base = r2.o_2.b
                val fill: FillElement = androidx.compose.foundation.layout.d_2.c
                val paddedFill = androidx.compose.foundation.layout.a_2.n(fill, padding)
                // horizontalPadding (20) is also used as the map corner radius, the error column
                // padding and the last argument at 627, so changing it affects all four.
                val horizontalPadding = 20f
                val screenModifier = androidx.compose.foundation.layout.a_2.q(paddedFill, horizontalPadding, 0.0f, 2)
                val centered = r2.b_2.n
                val permissionLauncher = launcher as b.m_2
                val scope = coroutineScope as sg.c0_2
                val noraApp = app as NoraApp
                val chatId = recipient as String
                val onSent = onDone as ig.a_2
                val vertical = k1.k_2.c
                val columnPolicy = k1.x_2.a(vertical, centered, composer, 48)
                val composerImpl = composer as f2.s_2
                val columnKey = composerImpl.P
                val columnLocals: f2.y1 = composerImpl.o()
                val columnModifier = ka.b_2.o(composer, screenModifier)
                val nodeFactory = p3.k_2.b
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
                ah_2.k(composer, columnPolicy, setMeasurePolicy)
                val setLocals = p3.k_2.e
                ah_2.k(composer, columnLocals, setLocals)
                val setCompositeKey = p3.k_2.g
                if (composerImpl.O || composerImpl.Q() != columnKey) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(columnKey, composerImpl, columnKey, setCompositeKey)
                }
                val setModifier = p3.k_2.d
                ah_2.k(composer, columnModifier, setModifier)
                // spacing (12) is reused for the gap under the message and in the d1.h_2.l calls
                // below.
                val spacing = 12f
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, spacing), composer)
                // Precedence is permission first, then the disabled-location notice, then the map
                // area.
                if (!(permissionGranted.value as Boolean)) {
                    composerImpl.c0(1383598860)
                    u9.e0_2.k(permissionRationale.value as Boolean, qe.x_2(permissionLauncher, 2), af.i_2(context, 0), composer, 0)
                    composerImpl.s(false)
                } else {
                    val disabled = locationDisabled.value as Boolean
                    // A location already held wins over the disabled flag. The notice shows only
                    // when there is no fix.
                    if (disabled && (location.value as Location?) == null) {
                        composerImpl.c0(1383599758)
                        u9.e0_2.j(af.i_2(context, 1), composer, 0)
                        composerImpl.s(false)
                    } else {
                        composerImpl.c0(1383600125)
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
                            org.bouncycastle.pqc.crypto.lms.a_2.n(boxKey, composerImpl, boxKey, setCompositeKey)
                        }
                        ah_2.k(composer, boxModifier, setModifier)
                        // Inside the box, a fix beats acquiring, and acquiring beats an error.
                        // With none of the three, an empty group keeps the slots balanced.
                        val current = location.value as Location?
                        if (current != null) {
                            composerImpl.c0(1068492198)
                            qe.d2_2.a(current.latitude, current.longitude, 14, 512, fill, composer, 28032, 0)
                            val pinIcon: e3.f_2 = w9.v_2.a()
                            val pinColor = if_.b_2.h(composer)
                            g5_2.b(pinIcon, null, androidx.compose.foundation.layout.d_2.o(base, 56f), pinColor, composer, 432, 0)
                            composerImpl.s(false)
                        } else {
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
                                    org.bouncycastle.pqc.crypto.lms.a_2.n(progressKey, composerImpl, progressKey, setCompositeKey)
                                }
                                ah_2.k(composer, progressModifier, setModifier)
                                n8_2.b(0.0f, 0, 0, 29, if_.b_2.h(composer), 0L, composer, null)
                                qb_2.b(d1.h_2.r(base, spacing, composer, R.string.location_picker_acquiring, composer), null,
                                    if_.b_2.k(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                                    null, null, composer, 0, 0, 131066)
                                // s(true) closes the progress column and s(false) closes group
                                // 1068493150. Both are needed, in this order.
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
                                    org.bouncycastle.pqc.crypto.lms.a_2.n(errorKey, composerImpl, errorKey, setCompositeKey)
                                }
                                ah_2.k(composer, errorColumnModifier, setModifier)
                                val errorIcon: e3.f_2 = w9.v_2.a()
                                val iconColor = if_.b_2.k(composer)
                                g5_2.b(errorIcon, null, androidx.compose.foundation.layout.d_2.o(base, 36f), iconColor, composer, 432, 0)
                                // The !! relies on errorText still being non-null, as the check
                                // that chose this branch found.
                                val message = (d1.h_2.l(base, spacing, composer, errorText) as String?)!!
                                val messageColor = if_.b_2.k(composer)
                                val messageSize = ta_2.q(13)
                                qb_2.b(message, androidx.compose.foundation.layout.a_2.s(base, 0.0f, 0.0f, 0.0f, spacing, 7), messageColor,
                                    messageSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                                    3120, 0, 131056)
                                // Retry is built fresh on every recomposition and captures the
                                // error, acquiring and location states.
                                val onRetry = m4.e_2(scope, errorText, context, acquiring, location, 6)
                                bi.a_2.e(onRetry, null, false, null, a2.n0_2.a(if_.b_2.h(composer), if_.b_2.e(composer), composer, 12),
                                    null, null, null, null, af.c_2.c, composer, 805306368, 494)
                                composerImpl.s(true)
                                composerImpl.s(false)
                            } else {
                                composerImpl.c0(1068495542)
                                composerImpl.s(false)
                            }
                        }
                        // Closes the box node opened at 493.
                        composerImpl.s(true)
                        val shown = d1.h_2.l(base, 16f, composer, location) as Location?
                        composerImpl.c0(1383604070)
                        if (shown != null) {
                            composerImpl.c0(1383604099)
                            val name = placeName.value as String?
                            if (name != null && !qg.n_2.Q(name)) {
                                val label = (placeName.value as String?)!!
                                val labelColor = if_.b_2.d(composer)
                                val bold = c4.l_2.e
                                qb_2.b(label, null, labelColor, ta_2.q(16), null, bold, null, 0L, null, null, 0L, 0, false,
                                    0, 0, null, null, composer, 199680, 0, 131026)
                                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base,
                                    4f), composer)
                            }
                            composerImpl.s(false)
                            // Locale.US keeps a dot as the decimal separator on any device locale.
                            // Six decimals: 12.5, -3.25 becomes "12.500000, -3.250000".
                            val coordinates = String.format(Locale.US, "%.6f, %.6f", shown.latitude, shown.longitude)
                            qb_2.b(coordinates, null, if_.b_2.k(composer), ta_2.q(13), null, null, null, 0L, null, null, 0L, 0,
                                false, 0, 0, null, null, composer, 3072, 0, 131058)
                            // Accuracy is truncated, not rounded: 7.9 shows as 7.
                            qb_2.b(j9_2.y(R.string.location_picker_accuracy, arrayOf<Any>(shown.accuracy.toInt()), composer), null,
                                if_.b_2.k(composer), ta_2.q(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                                composer, 3072, 0, 131058)
                        }
                        composerImpl.s(false)
                        androidx.compose.foundation.layout.a_2.d(k1.z_2.a(base, 1.0f), composer)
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
                        // Send needs a fix and no send already running, so a second send cannot
                        // start while one is in flight.
                        val canSend = !(sending.value as Boolean) && (location.value as Location?) != null
                        val sendModifier = androidx.compose.foundation.layout.d_2.g(androidx.compose.foundation.layout.d_2.e(base,
                            1.0f), 52f)
                        val sendColors = a2.n0_2.a(if_.b_2.h(composer), if_.b_2.e(composer), composer, 12)
                        val sendShape = q1.f_2.a(14f)
                        // The send handler captures location, sending and errorText, plus the app,
                        // chat id and completion callback.
                        bi.a_2.e(qe.z0_2(scope, location, sending, noraApp, chatId, onSent, errorText), sendModifier, canSend, sendShape,
                            sendColors, null, null, null, null,
                            n2.c_2.b(composer, 1919209489, qe.k2_2(sending, 5)), composer, 805306416, 480)
                        d1.h_2.A(base, horizontalPadding, composer, composerImpl, false)
                    }
                }
                // Closes the screen column opened at 453.
                composerImpl.s(true)
                return unit
            }
            else -> {
                columnContent(receiver as k1.z_2, composerArg as f2.o_2, (changedArg as Number).toInt())
                return unit
            }
        }
    }
}
