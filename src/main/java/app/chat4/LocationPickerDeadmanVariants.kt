package app.chat4

import y9.va_2

// LocationPickerLambda's variants 0 (the deadman overflow menu) and 2 (the deadman setup step card),
// moved out of LocationPickerLambda.kt so that its variant 1 (the location picker body, route 20)
// compiles. Nothing constructs these two variants, and they call names written nowhere (kf.w3_2,
// p4_2, e3_2, g3_2, re.o_2, ve.c_2, df.*, xe.f_2, a.b_2, fe.a_2, p2.v_2). The two constructors and
// columnContent belong in the class; the two branches at the end belong in its invoke's when.

class LocationPickerLambda : kotlin.jvm.internal.Lambda<Any?>, Function3<Any?, Any?, Any?, Any?> {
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

// invoke's branches for variants 0 and 2:
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val unit = Unit
        when (variant) {
            0 -> {
                columnContent(receiver as k1.z_2, composerArg as f2.o_2, (changedArg as Number).toInt())
                return unit
            }
            else -> {
                columnContent(receiver as k1.z_2, composerArg as f2.o_2, (changedArg as Number).toInt())
                return unit
            }
        }
    }
}
