/*
 * One function object holds a set of composable bodies and three plain callbacks, with the integer
 * kind and three untyped captured values fixed when it is built. invoke handles kinds 1, 14 and 17
 * itself: a grid column size and position calculation, and two handlers that show a toast and then
 * call a captured callback. It passes every other kind to content, casting the first argument to a
 * composer and the second to an Int of flags. content dispatches on kind a second time, either to
 * a private render method or to an inline branch, and each branch casts capturedB, capturedC and
 * capturedD to the types it needs. The captured values are final and only read, so a kind paired
 * with captured values of other types fails at the first cast when that body runs. Kind 16 builds
 * a kind-15 instance of this class as its inner content.
 */
package app.ui.compose

import app.compose.a8_2
import app.compose.d6_2
import app.compose.e4_2
import app.compose.f6_2
import app.compose.fa_2
import app.compose.m0_2
import app.compose.n8_2
import app.compose.p8_2
import app.compose.qb_2
import app.compose.yc_2
import app.compose.zc_2
import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.LayoutWeightElement
import com.bratenor.messenger.data.entities.FolderEntity
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.BotInfoDto
import com.bratenor.messenger.update.AppUpdater
import app.deadman2.n2_2
import app.actions.r2_2
import app.actions.u1_2
import app.effects.n1_2
import app.effects.s3_2
import app.effects.t3_2
import app.effects.t_2
import app.effects.v3_2
import i7.u0_2
import app.ui4.v0_2
import app.ui4.v_2
import app.ui4.x_2
import app.ui4.z0_2
import k3.i0_2
import app.chat3.r1_2
import kotlin.jvm.internal.Lambda
import m1.e0_2
import q3.c0_2
import q3.x1
import app.chat.ui.b5_2
import app.chat.ui.c5_2
import app.chat.ui.w4_2
import app.core.dg_2
import app.core.ub
import v1.j0_2
import v1.w0_2
import v1.y0_2
import v1.z_2
import app.calls.j9_2
import app.chat4.k4_2
import app.chat4.q2_2
import app.chat4.u3_2
import app.telemetry.mh_2
import app.chat5.r0_2
import y2.p0_2
import y9.ta_2
import z9.ah_2

/**
 * Several composable bodies and callbacks merged into one function object;
 * [kind] selects which body runs with the captured values.
 */
@Suppress("UNCHECKED_CAST")
class ComposeContentLambda : Lambda<Any>, Function2<Any?, Any?, Any> {
    /**
     * Chooses the branch in both invoke and content. The second constructor fixes it at 11, and
     * the other three take it as an argument. In content, a value with no branch of its own falls
     * to the else branch.
     */
    @JvmField
    val kind: Int

    /**
     * None of the three captured values has a fixed type; each branch casts them its own way. For
     * example, capturedB is a Context in kinds 14 and 17, a List of pairs in kind 10 and a String
     * in kind 20.
     */
    @JvmField
    val capturedB: Any?

    @JvmField
    val capturedD: Any?

    @JvmField
    val capturedC: Any?

    constructor(kind: Int, capturedB: Any?, capturedC: Any?, capturedD: Function1<*, *>?) : super(2) {
        // In this form kind comes first and capturedD must be a Function1 or null. Each
        // constructor assigns the three fields in a different order, so callers must match
        // positions exactly.
        this.kind = kind
        this.capturedB = capturedB
        this.capturedD = capturedD
        this.capturedC = capturedC
    }

    /**
     * Always kind 11, whose branch hands capturedD, capturedB and capturedC to we.x_2 in that
     * order.
     */
    constructor(capturedD: Function1<*, *>?, capturedB: r1_2?, capturedC: n1_2?) : super(2) {
        this.kind = 11
        this.capturedD = capturedD
        this.capturedB = capturedB
        this.capturedC = capturedC
    }

    /**
     * The order is B, C, D, then kind. Kind 16 uses this form to build its kind-15 child from the
     * remembered w2.o_2, the text state and the view model.
     */
    constructor(capturedB: Any?, capturedC: Any?, capturedD: Any?, kind: Int) : super(2) {
        this.kind = kind
        this.capturedB = capturedB
        this.capturedC = capturedC
        this.capturedD = capturedD
    }

    /**
     * capturedC comes first and is typed r2.r_2, which matches the casts that kinds 0, 2 and 4
     * apply to capturedC.
     */
    constructor(capturedC: r2.r_2?, capturedB: Any?, capturedD: Function<*>?, kind: Int) : super(2) {
        this.kind = kind
        this.capturedC = capturedC
        this.capturedB = capturedB
        this.capturedD = capturedD
    }

    /**
     * Kind 0. The skip test masks changed with 3: changed = 6 gives 2, so the body returns after
     * V() when G() is true, while changed = 7 gives 3 and the body always runs.
     */
    private fun renderWithScope(composer: f2.o_2, changed: Int) {
        if ((changed and 3) == 2) {
            val composerImpl = composer as f2.s_2
            if (composerImpl.G()) {
                composerImpl.V()
                return
            }
        }
        // The same b_2 object is passed to s_2.a and captured in the f1.n1_2 built with key
        // 1156688164, so the outer call and its inner content share one scope value.
        val scope = capturedB as b_2
        s_2.a(
            scope,
            capturedC as r2.r_2,
            n2.c_2.c(1156688164, f1.n1_2(1, capturedD as Function1<*, *>, scope), composer),
            composer,
            384,
            0,
        )
    }

    /**
     * Kind 2: builds a modifier chain around the y0_2 from capturedB and gives ah_2.d the combined
     * modifier together with the capturedD content wrapped in v_2 with tag 5.
     */
    private fun renderSelectionContainer(composer: f2.o_2, changed: Int) {
        if ((changed and 3) == 2) {
            val composerImpl = composer as f2.s_2
            if (composerImpl.G()) {
                composerImpl.V()
                return
            }
        }
        val modifier = capturedC as r2.r_2
        val manager = capturedB as y0_2
        // extraModifier is read twice. The selection chain below captures its starting value
        // r2.o_2.b, and the final modifier.l(keyModifier.l(extraModifier)) sees whatever it holds
        // after the check further down.
        var extraModifier: r2.r_2 = r2.o_2.b
        val dragObserver = z_2(manager, 3)
        // The innermost step depends on manager.d(). When it is true, i0_2.a attaches a w0_2 built
        // from the manager and dragObserver with Unit as its key argument. When it is false, the
        // chain starts from the unchanged extraModifier.
        val selectionModifier = androidx.compose.foundation.d_2.a(
            null,
            androidx.compose.ui.focus.a_2.v(
                androidx.compose.ui.focus.a_2.k(
                    androidx.compose.ui.layout.a_2.i(
                        if (manager.d()) i0_2.a(extraModifier, Unit, w0_2(manager, dragObserver, null)) else extraModifier,
                        v1.a0_2(manager, 4),
                    ),
                    manager.h,
                ),
                v1.a0_2(manager, 5),
            ),
            true,
        )
        val copyHandler = v1.a0_2(manager, 6)
        val keyModifier = androidx.compose.ui.input.key.a_2.c(
            i0_2.a(selectionModifier, 8675309, j0_2(copyHandler, null)),
            v1.a0_2(manager, 7),
        )
        // The extra modifier is added only when all of these hold: c() is non-null, g() is true,
        // e() is non-null with differing a and b fields, and u1_2.a() is true. A selection with a
        // = 3 and b = 3 leaves extraModifier as r2.o_2.b.
        if (manager.c() != null && manager.g()) {
            val selection = manager.e()
            if (selection != null && selection.a != selection.b && u1_2.a()) {
                extraModifier = ka.b_2.d(extraModifier, d1.i_2(manager, 6))
            }
        }
        // The chain order is the captured modifier first, then the key and selection chain, then
        // extraModifier, each joined with l.
        ah_2.d(
            modifier.l(keyModifier.l(extraModifier)),
            n2.c_2.c(1375295262, v_2(5, capturedD as Function2<*, *, *>, manager), composer),
            composer,
            48,
            0,
        )
    }

    /**
     * Kind 3: emits a single node whose content is the Function2 from capturedD. Its modifier is a
     * padded base placed through k1.a0_2.b on the k1.z_2 scope from capturedB.
     */
    private fun renderAlignedBox(composer: f2.o_2, changed: Int) {
        if ((changed and 3) == 2) {
            val composerImpl = composer as f2.s_2
            if (composerImpl.G()) {
                composerImpl.V()
                return
            }
        }
        val scope = capturedB as k1.z_2
        val paddedModifier = androidx.compose.foundation.layout.a_2.n(r2.o_2.b, a2.k_2.g_3)
        // Only whether capturedC is null matters. Null picks r2.b_2.m, any other value picks
        // r2.b_2.n, and the contents of capturedC are never read.
        val alignment: r2.h_2 = if (capturedC == null) r2.b_2.m else r2.b_2.n
        val alignedModifier = (scope as k1.a0_2).b(paddedModifier, alignment)
        val content = capturedD as Function2<f2.o_2, Int, Any?>
        val measurePolicy = k1.q_2.e(r2.b_2.a, false)
        val composerImpl = composer as f2.s_2
        val keyHash = composerImpl.P
        val localMap = composerImpl.o()
        val materialized = ka.b_2.o(composer, alignedModifier)
        val factory = p3.k_2.b
        // Every node in this class is emitted with the same sequence. If a_4 is not an f2.f_2,
        // ta_2.s() is called. Then comes f0(), then n(factory) when O is true or o0() otherwise.
        // After that, the policy, the local map and the materialized modifier are written through
        // ah_2.k with the p3.k_2 setters. Each such opening needs a matching s(true) after its
        // children.
        if (composerImpl.a_4 !is f2.f_2) {
            ta_2.s()
        }
        composerImpl.f0()
        if (composerImpl.O) {
            composerImpl.n(factory)
        } else {
            composerImpl.o0()
        }
        ah_2.k(composer, measurePolicy, p3.k_2.f)
        ah_2.k(composer, localMap, p3.k_2.e)
        val setKeyHash = p3.k_2.g
        // keyHash was read from P before f0(), and its setter runs only when O is true or Q()
        // differs from that value. When neither holds, the step is skipped.
        if (composerImpl.O || composerImpl.Q() != keyHash) {
            org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composerImpl, keyHash, setKeyHash)
        }
        ah_2.k(composer, materialized, p3.k_2.d)
        // content runs between the node setup and the closing s(true), with 0 as its flags, so
        // anything it emits falls inside this node.
        content.invoke(composer, 0)
        composerImpl.s(true)
    }

    /**
     * Kind 4: uses the same emission sequence as kind 3, but with the policy from x_2.a and the
     * ig.f_2 from capturedD, which is called through b with k1.a0_2.a and flags 6.
     */
    private fun renderPaddedColumn(composer: f2.o_2, changed: Int) {
        if ((changed and 3) == 2) {
            val composerImpl = composer as f2.s_2
            if (composerImpl.G()) {
                composerImpl.V()
                return
            }
        }
        // capturedC passes through layout a_2.q with d6_2.d, then layout a_2.u, then foundation
        // a_2.v with the r2_2 from capturedB, which is applied last.
        val columnModifier = androidx.compose.foundation.a_2.v(
            androidx.compose.foundation.layout.a_2.u(
                androidx.compose.foundation.layout.a_2.q(capturedC as r2.r_2, 0.0f, d6_2.d, 1),
            ),
            capturedB as r2_2,
        )
        val content = capturedD as ig.f_2
        val measurePolicy = x_2.a(k1.k_2.c, r2.b_2.m, composer, 0)
        val composerImpl = composer as f2.s_2
        val keyHash = composerImpl.P
        val localMap = composerImpl.o()
        val materialized = ka.b_2.o(composer, columnModifier)
        val factory = p3.k_2.b
        if (composerImpl.a_4 !is f2.f_2) {
            ta_2.s()
        }
        composerImpl.f0()
        if (composerImpl.O) {
            composerImpl.n(factory)
        } else {
            composerImpl.o0()
        }
        ah_2.k(composer, measurePolicy, p3.k_2.f)
        ah_2.k(composer, localMap, p3.k_2.e)
        val setKeyHash = p3.k_2.g
        if (composerImpl.O || composerImpl.Q() != keyHash) {
            org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composerImpl, keyHash, setKeyHash)
        }
        ah_2.k(composer, materialized, p3.k_2.d)
        content.b(k1.a0_2.a, composer, 6)
        composerImpl.s(true)
    }

    /**
     * Kind 8 shows the Bitmap from capturedC. This method and the later inline kinds mask changed
     * with 0xb instead of 3: changed = 10 gives 10 and always renders, while changed = 6 gives 2
     * and may skip.
     */
    private fun renderBitmapViewer(composer: f2.o_2, changed: Int) {
        if ((changed and 0xb) == 2) {
            val composerImpl = composer as f2.s_2
            if (composerImpl.G()) {
                composerImpl.V()
                return
            }
        }
        val composerImpl = composer as f2.s_2
        // Each c0 with a constant opens a group that a later s(false) closes. The three float
        // slots share this group, with the second and third read through g.c_2.m using their own
        // constants. Each slot is filled with dg_2.v only when it holds the sentinel, so the
        // starting values 1, 0 and 0 are set just once.
        composerImpl.c0(1290027490)
        var scaleSlot = composerImpl.Q()
        val empty = f2.n_2.a
        val policy = v3_2.a
        if (scaleSlot === empty) {
            scaleSlot = dg_2.v(1.0f, policy)
            composerImpl.l0(scaleSlot)
        }
        val scale = scaleSlot as n1_2
        var offsetXSlot = g.c_2.m(composerImpl, false, 1290027545)
        if (offsetXSlot === empty) {
            offsetXSlot = dg_2.v(0.0f, policy)
            composerImpl.l0(offsetXSlot)
        }
        val offsetX = offsetXSlot as n1_2
        var offsetYSlot = g.c_2.m(composerImpl, false, 1290027600)
        if (offsetYSlot === empty) {
            offsetYSlot = dg_2.v(0.0f, policy)
            composerImpl.l0(offsetYSlot)
        }
        val offsetY = offsetYSlot as n1_2
        composerImpl.s(false)
        val modifier = r2.o_2.b
        val fillMaxSize: FillElement = androidx.compose.foundation.layout.d_2.c
        val backgroundColor = y2.v_2.b
        val background = androidx.compose.foundation.a_2.f(fillMaxSize, backgroundColor, p0_2.a)
        composerImpl.c0(1290027786)
        // The b5_2 handler is built only while its slot holds the sentinel and has no change
        // check, so it keeps the first scale, offsetX and offsetY objects it was given.
        var transformSlot = composerImpl.Q()
        if (transformSlot === empty) {
            transformSlot = b5_2(scale, offsetX, offsetY, null)
            composerImpl.l0(transformSlot)
        }
        val transformGestures = transformSlot as Function2<*, *, *>
        composerImpl.s(false)
        val withTransform = i0_2.a(background, Unit, transformGestures)
        composerImpl.c0(1290028554)
        val onDismiss = capturedB as Function0<*>
        // Unlike b5_2, the c5_2 handler is rebuilt whenever j(onDismiss) reports a change or the
        // slot is empty. Both branches set onClose to onDismiss, so the close control gets the
        // current capturedB either way.
        val dismissChanged = composerImpl.j(onDismiss)
        var tapSlot = composerImpl.Q()
        val onClose: Function0<*>
        if (!dismissChanged && tapSlot !== empty) {
            onClose = onDismiss
        } else {
            onClose = onDismiss
            val tapGestures = c5_2(scale, offsetX, offsetY, onClose, null)
            composerImpl.l0(tapGestures)
            tapSlot = tapGestures
        }
        val tapHandler = tapSlot as Function2<*, *, *>
        composerImpl.s(false)
        val withGestures = i0_2.a(withTransform, Unit, tapHandler)
        val center = r2.b_2.e
        val bitmap = capturedC as Bitmap
        val onAction = capturedD as Function0<*>
        val measurePolicy = k1.q_2.e(center, false)
        val keyHash = composerImpl.P
        val localMap = composerImpl.o()
        val materialized = ka.b_2.o(composerImpl, withGestures)
        val factory = p3.k_2.b
        if (composerImpl.a_4 !is f2.f_2) {
            ta_2.s()
        }
        composerImpl.f0()
        if (composerImpl.O) {
            composerImpl.n(factory)
        } else {
            composerImpl.o0()
        }
        ah_2.k(composerImpl, measurePolicy, p3.k_2.f)
        ah_2.k(composerImpl, localMap, p3.k_2.e)
        val setKeyHash = p3.k_2.g
        if (composerImpl.O || composerImpl.Q() != keyHash) {
            org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composerImpl, keyHash, setKeyHash)
        }
        ah_2.k(composerImpl, materialized, p3.k_2.d)
        val boxScope = androidx.compose.foundation.layout.b_2.a
        val image = y2.h_2(bitmap)
        val contentScale: n2_2 = n3.m_2.b
        // The three float states are read on every run. For example, scale 2 with offsets 30 and
        // -10 passes 2, 2, 0, 30 and -10 as the second to sixth arguments of graphics a_2.q, and
        // the remaining arguments stay fixed.
        androidx.compose.foundation.a_2.d(
            image,
            null,
            androidx.compose.ui.graphics.a_2.q(
                fillMaxSize,
                (scale.getValue() as Number).toFloat(),
                (scale.getValue() as Number).toFloat(),
                0.0f,
                (offsetX.getValue() as Number).toFloat(),
                (offsetY.getValue() as Number).toFloat(),
                0.0f,
                0.0f,
                null,
                false,
                131044,
            ),
            contentScale,
            null,
            0,
            composerImpl,
            24632,
            232,
        )
        // Two u0_2.e controls sit in the box scope at r2.b_2.c and r2.b_2.i. Each uses edgePadding
        // 16 on two sides, and the second also uses 24. Both get colors from f6_2.i built from
        // y2.v_2.b(backgroundColor, 0.4f) and y2.v_2.d.
        val topEnd = boxScope.a(modifier, r2.b_2.c)
        val edgePadding = 16f
        val closeModifier = androidx.compose.foundation.layout.a_2.s(topEnd, 0.0f, edgePadding, edgePadding, 0.0f, 9)
        val dimmedColor = y2.v_2.b(backgroundColor, 0.4f)
        val iconColor = y2.v_2.d
        // The first control calls onClose, which is capturedB, with qe.w0_2.a. The second calls
        // capturedD with qe.w0_2.b.
        u0_2.e(onClose, closeModifier, false, f6_2.i(dimmedColor, iconColor, composerImpl), null, qe.w0_2.a, composerImpl, 196608, 20)
        u0_2.e(
            onAction,
            androidx.compose.foundation.layout.a_2.s(boxScope.a(modifier, r2.b_2.i), 0.0f, 0.0f, edgePadding, 24f, 3),
            false,
            f6_2.i(y2.v_2.b(backgroundColor, 0.4f), iconColor, composerImpl),
            null,
            qe.w0_2.b,
            composerImpl,
            196608,
            20,
        )
        // This closes the box node opened before the image. The earlier s(false) calls closed only
        // the c0 groups around the slots.
        composerImpl.s(true)
    }

    /**
     * Kind 10: one column with a row for each (id, label) pair in capturedB. capturedC is the
     * selected id and may be null, and capturedD is wrapped for each row into we.e_2 with tag 0
     * for the row and tag 1 for the p8_2.a control.
     */
    private fun renderOptionList(composer: f2.o_2, changed: Int) {
        if ((changed and 0xb) == 2) {
            val composerImpl = composer as f2.s_2
            if (composerImpl.G()) {
                composerImpl.V()
                return
            }
        }
        val options = capturedB as List<Pair<*, *>>
        val onSelect = capturedD as Function1<*, *>
        val selected = capturedC as Int?
        val modifier = r2.o_2.b
        val columnPolicy = x_2.a(k1.k_2.c, r2.b_2.m, composer, 0)
        val composerImpl = composer as f2.s_2
        val keyHash = composerImpl.P
        val localMap = composerImpl.o()
        val materialized = ka.b_2.o(composer, modifier)
        val factory = p3.k_2.b
        // The a_4 check is done once, and the result is reused for every row's node instead of
        // being repeated inside the loop.
        val validApplier = composerImpl.a_4 is f2.f_2
        if (!validApplier) {
            ta_2.s()
        }
        composerImpl.f0()
        if (composerImpl.O) {
            composerImpl.n(factory)
        } else {
            composerImpl.o0()
        }
        ah_2.k(composer, columnPolicy, p3.k_2.f)
        ah_2.k(composer, localMap, p3.k_2.e)
        val setKeyHash = p3.k_2.g
        if (composerImpl.O || composerImpl.Q() != keyHash) {
            org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composerImpl, keyHash, setKeyHash)
        }
        ah_2.k(composer, materialized, p3.k_2.d)
        // The loop runs inside group -229120945, which the s(false) after the loop closes before
        // the column's s(true). An empty options list still opens and closes this group and leaves
        // the column with no rows.
        composerImpl.c0(-229120945)
        for (option in options) {
            val id = option.first as Int?
            val label = option.second as String
            val rowModifier = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
            composerImpl.c0(-1799454013)
            // Each callback is rebuilt when j(onSelect) or h(id) reports a change, or when its
            // slot is empty. If id stays 3 and onSelect is the same object, the stored we.e_2 is
            // reused.
            val rowChanged = composerImpl.j(onSelect) or composerImpl.h(id)
            var rowClickSlot = composerImpl.Q()
            val empty = f2.n_2.a
            if (rowChanged || rowClickSlot === empty) {
                rowClickSlot = we.e_2(onSelect, id, 0)
                composerImpl.l0(rowClickSlot)
            }
            val onRowClick = rowClickSlot as Function0<*>
            composerImpl.s(false)
            val clickableRow = androidx.compose.foundation.layout.a_2.q(
                androidx.compose.foundation.a_2.m(rowModifier, false, null, onRowClick, 7),
                0.0f,
                10f,
                1,
            )
            val centerVertically = r2.b_2.k
            val rowPolicy = z0_2.a(k1.k_2.a, centerVertically, composer, 48)
            val rowKeyHash = composerImpl.P
            val rowLocalMap = composerImpl.o()
            val rowMaterialized = ka.b_2.o(composer, clickableRow)
            val rowFactory = p3.k_2.b
            if (!validApplier) {
                ta_2.s()
            }
            composerImpl.f0()
            if (composerImpl.O) {
                composerImpl.n(rowFactory)
            } else {
                composerImpl.o0()
            }
            ah_2.k(composer, rowPolicy, p3.k_2.f)
            ah_2.k(composer, rowLocalMap, p3.k_2.e)
            val rowSetKeyHash = p3.k_2.g
            if (composerImpl.O || composerImpl.Q() != rowKeyHash) {
                org.bouncycastle.pqc.crypto.lms.a_2.n(rowKeyHash, composerImpl, rowKeyHash, rowSetKeyHash)
            }
            ah_2.k(composer, rowMaterialized, p3.k_2.d)
            // == on the two Int? values also matches null to null. With selected = null, every
            // option whose id is null counts as selected.
            val isSelected = id == selected
            composerImpl.c0(-1292110703)
            val radioChanged = composerImpl.j(onSelect) or composerImpl.h(id)
            var radioClickSlot = composerImpl.Q()
            if (radioChanged || radioClickSlot === empty) {
                radioClickSlot = we.e_2(onSelect, id, 1)
                composerImpl.l0(radioClickSlot)
            }
            val onRadioClick = radioClickSlot as Function0<*>
            composerImpl.s(false)
            p8_2.a(isSelected, onRadioClick, null, false, f6_2.e(if_.b_2.h(composer), composer), null, composer, 0, 44)
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.s(modifier, 4f), composer)
            // The label repeats the id == selected test to choose c4.l_2.e over c4.l_2.c, with
            // size ta_2.q(14) and color if_.b_2.d.
            qb_2.b(
                label, null, if_.b_2.d(composer), ta_2.q(14), null,
                if (id == selected) c4.l_2.e else c4.l_2.c, null, 0L, null,
                null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131026,
            )
            // This closes the current row's node. The s(false) and s(true) after the loop then
            // close the loop group and the column, in that order.
            composerImpl.s(true)
        }
        composerImpl.s(false)
        composerImpl.s(true)
    }

    /**
     * Composable entry for every kind that invoke does not handle itself. start, empty and
     * modifier are shared by the inline branches. Any kind without a branch, including 1, 14 and
     * 17 when content is called directly, runs the else branch.
     */
    fun content(composer: f2.o_2, changed: Int) {
        val start = r2.b_2.m
        val empty = f2.n_2.a
        val modifier = r2.o_2.b
        when (kind) {
            0 -> renderWithScope(composer, changed)
            2 -> renderSelectionContainer(composer, changed)
            3 -> renderAlignedBox(composer, changed)
            4 -> renderPaddedColumn(composer, changed)
            5 -> {
                if ((changed and 3) == 2) {
                    val composerImpl = composer as f2.s_2
                    if (composerImpl.G()) {
                        composerImpl.V()
                        return
                    }
                }
                // Kind 5 passes the three captured values to x1.a unchanged, with flags 0, after
                // the same mask-3 skip test as kinds 0 to 4.
                x1.a(capturedB as c0_2, capturedC as q3.n1_2, capturedD as Function2<*, *, *>, composer, 0)
            }
            6 -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as f2.s_2
                    if (composerImpl.G()) {
                        composerImpl.V()
                        return
                    }
                }
                // The Boolean is read from capturedB on each run, so a new value shows up the next
                // time this body executes. The inner body comes from capturedC and capturedD
                // through f1.n1_2 with tag 6, along with the label "splash" and e1.f_2.r(400, 0,
                // null, 6).
                a0.i_2.c(
                    (capturedB as n1_2).getValue() as Boolean,
                    null,
                    e1.f_2.r(400, 0, null, 6),
                    "splash",
                    n2.c_2.b(composer, 518453266, f1.n1_2(6, capturedC as pe.a_2, capturedD as n1_2)),
                    composer,
                    28032,
                    2,
                )
            }
            7 -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as f2.s_2
                    if (composerImpl.G()) {
                        composerImpl.V()
                        return
                    }
                }
                // Kind 7 builds its f1.r_2 callback (tag 10) on every run from the state, Context
                // and String. Unlike kind 12, it is not stored in a slot.
                bi.a_2.p(
                    f1.r_2(capturedB as n1_2, capturedC as Context, capturedD as String, 10), null, false, null, null, null, null, null,
                    null, qe.j0_2.a, composer, 805306368, 510,
                )
            }
            8 -> renderBitmapViewer(composer, changed)
            9 -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as f2.s_2
                    if (composerImpl.G()) {
                        composerImpl.V()
                        return
                    }
                }
                val contentPadding: v0_2 = a2.n0_2.a
                // Kind 9 takes colors from a2.n0_2.a applied to if_.b_2.c and shape from
                // q1.f_2.a(10f). Its tag-18 callback is rebuilt on every run from the kf.r_2, the
                // BotInfoDto and the state.
                val colors: m0_2 = a2.n0_2.a(if_.b_2.c(composer), 0L, composer, 14)
                val shape: q1.e_2 = q1.f_2.a(10f)
                bi.a_2.e(
                    f1.r_2(capturedB as kf.r_2, capturedC as BotInfoDto, capturedD as n1_2, 18), null, false, shape, colors, null, null,
                    null, null, ue.c_2.e, composer, 805306368, 486,
                )
            }
            10 -> renderOptionList(composer, changed)
            11 -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as f2.s_2
                    if (composerImpl.G()) {
                        composerImpl.V()
                        return
                    }
                }
                // Kind 11 gets its three values from the fixed-kind constructor, and its we.x_2
                // callback is rebuilt on every run.
                bi.a_2.p(
                    we.x_2(capturedD as Function1<*, *>, capturedB as r1_2, capturedC as n1_2, 1), null, false, null, null, null, null, null,
                    null, k4_2.E, composer, 805306368, 510,
                )
            }
            12 -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as f2.s_2
                    if (composerImpl.G()) {
                        composerImpl.V()
                        return
                    }
                }
                // The tag-21 callback is stored and rebuilt only when h(state) reports a change or
                // the slot is empty. A change to firstState or secondState alone does not rebuild
                // it, so it keeps the n1_2 objects it was first given.
                val composerImpl = composer as f2.s_2
                composerImpl.c0(1444174135)
                val state = capturedB as e4_2
                val stateChanged = composerImpl.h(state)
                val firstState = capturedC as n1_2
                val secondState = capturedD as n1_2
                var clickSlot = composerImpl.Q()
                if (stateChanged || clickSlot === empty) {
                    clickSlot = f1.r_2(state, firstState, secondState, 21)
                    composerImpl.l0(clickSlot)
                }
                val onClick = clickSlot as Function0<*>
                composerImpl.s(false)
                bi.a_2.p(onClick, null, false, null, null, null, null, null, null, k4_2.q, composerImpl, 805306368, 510)
            }
            13 -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as f2.s_2
                    if (composerImpl.G()) {
                        composerImpl.V()
                        return
                    }
                }
                // Kind 13 has a fixed size of 240 by 420 through layout d_2.h. Its content is
                // b.g_2 with tag 26 built from the String in capturedB, the Function1 in capturedD
                // and the Map in capturedC.
                mh_2.b(
                    m1.c_2(2), androidx.compose.foundation.layout.d_2.h(modifier, 240f, 420f), null, null, false, null,
                    null, null, false, b.g_2(capturedB as String, capturedD as Function1<*, *>, capturedC as Map<*, *>, 26), composer, 48, 508,
                )
            }
            15 -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as f2.s_2
                    if (composerImpl.G()) {
                        composerImpl.V()
                        return
                    }
                }
                // Kind 15 is the inner content built by kind 16. It is a box padded through layout
                // a_2.q with 14, holding one r1.m_2.b field.
                val centerStart = r2.b_2.d
                val boxModifier = androidx.compose.foundation.layout.a_2.q(modifier, 14f, 0.0f, 2)
                val focusRequester = capturedB as w2.o_2
                val textState: s3_2 = capturedC as n1_2
                val viewModel = capturedD as kf.z0_2
                val measurePolicy = k1.q_2.e(centerStart, false)
                val composerImpl = composer as f2.s_2
                val keyHash = composerImpl.P
                val localMap = composerImpl.o()
                val materialized = ka.b_2.o(composer, boxModifier)
                val factory = p3.k_2.b
                if (composerImpl.a_4 !is f2.f_2) {
                    ta_2.s()
                }
                composerImpl.f0()
                if (composerImpl.O) {
                    composerImpl.n(factory)
                } else {
                    composerImpl.o0()
                }
                ah_2.k(composer, measurePolicy, p3.k_2.f)
                ah_2.k(composer, localMap, p3.k_2.e)
                val setKeyHash = p3.k_2.g
                if (composerImpl.O || composerImpl.Q() != keyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composerImpl, keyHash, setKeyHash)
                }
                ah_2.k(composer, materialized, p3.k_2.d)
                val value = textState.getValue() as String
                val textStyle = x3.j0_2(if_.b_2.d(composer), ta_2.q(15), null, 0L, 0, 0L, 16777212)
                val cursorBrush = y2.w0_2(if_.b_2.h(composer))
                // capturedB is the same w2.o_2 that kind 16 keeps in a slot and passes to xe.e_2,
                // so the field's focus modifier and that call share one object.
                val fieldModifier = androidx.compose.ui.focus.a_2.k(
                    androidx.compose.foundation.layout.d_2.e(modifier, 1.0f),
                    focusRequester,
                )
                // The value is read from textState on each run. Edits go to se.k_2 with tag 14,
                // built from the view model and that same textState.
                r1.m_2.b(
                    value, se.k_2(14, viewModel, textState), fieldModifier, false, false, textStyle, null, null, true, 0, 0, null,
                    null, null, cursorBrush, null, composer, 100663296, 0, 48856,
                )
                composerImpl.s(true)
            }
            16 -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as f2.s_2
                    if (composerImpl.G()) {
                        composerImpl.V()
                        return
                    }
                }
                // Nothing is emitted while capturedB holds false. When it holds true, the w2.o_2
                // and the xe.e_2 function are each created only while their slots hold the
                // sentinel, and xe.e_2 goes to t_2.d with Unit as its first argument.
                if ((capturedB as n1_2).getValue() as Boolean) {
                    val composerImpl = composer as f2.s_2
                    composerImpl.c0(1559957254)
                    var focusSlot = composerImpl.Q()
                    if (focusSlot === empty) {
                        focusSlot = w2.o_2()
                        composerImpl.l0(focusSlot)
                    }
                    val focusRequester = focusSlot as w2.o_2
                    composerImpl.s(false)
                    composerImpl.c0(1559957329)
                    var effectSlot = composerImpl.Q()
                    if (effectSlot === empty) {
                        effectSlot = xe.e_2(focusRequester, null)
                        composerImpl.l0(effectSlot)
                    }
                    val requestFocus = effectSlot as Function2<*, *, *>
                    composerImpl.s(false)
                    t_2.d(Unit, requestFocus, composerImpl)
                    val surfaceColor = if_.b_2.j(composerImpl)
                    val shape = q1.f_2.a(20f)
                    // fa_2.a receives layout d_2.e(modifier, 1.0f) narrowed by d_2.g to 40, shape
                    // q1.f_2.a(20f) and color if_.b_2.j. Its content is a new kind-15 instance
                    // passed through n2.c_2.b with key 1020470565.
                    fa_2.a(
                        androidx.compose.foundation.layout.d_2.g(androidx.compose.foundation.layout.d_2.e(modifier, 1.0f), 40f),
                        shape, surfaceColor, 0L, 0.0f, 0.0f, null,
                        n2.c_2.b(
                            composerImpl,
                            1020470565,
                            ComposeContentLambda(focusRequester, capturedC as n1_2, capturedD as kf.z0_2, 15),
                        ),
                        composerImpl, 12582918, 120,
                    )
                }
            }
            18 -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as f2.s_2
                    if (composerImpl.G()) {
                        composerImpl.V()
                        return
                    }
                }
                // Kind 18: the w4_2 confirm callback (tag 2) is rebuilt when h(nameState) or
                // j(onRename) reports a change, or when the slot is empty.
                val composerImpl = composer as f2.s_2
                composerImpl.c0(-428419052)
                val nameState = capturedB as n1_2
                val stateChanged = composerImpl.h(nameState)
                val onRename = capturedD as Function1<*, *>
                val anyChanged = stateChanged or composerImpl.j(onRename)
                var confirmSlot = composerImpl.Q()
                if (anyChanged || confirmSlot === empty) {
                    confirmSlot = w4_2(onRename, nameState, 2)
                    composerImpl.l0(confirmSlot)
                }
                val onConfirm = confirmSlot as Function0<*>
                composerImpl.s(false)
                // The third argument is true only for a name that is not blank and whose trimmed
                // form differs from the folder's name. With folder name "Work", input " Work "
                // gives false, "" gives false and "Home" gives true.
                bi.a_2.p(
                    onConfirm, null,
                    !(nameState.getValue() as String).isBlank() &&
                        (nameState.getValue() as String).trim() != (capturedC as FolderEntity).name,
                    null, null, null, null, null, null, r0_2.y, composerImpl, 805306368, 506,
                )
            }
            19 -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as f2.s_2
                    if (composerImpl.G()) {
                        composerImpl.V()
                        return
                    }
                }
                // Kind 19 emits one column. It holds a field bound to query, the
                // group_pick_members text, a spacer call of 6, and then either the empty-contacts
                // text or the we.k_2 list built from contacts and the p2.v_2 selection.
                val contacts = capturedB as List<*>
                val query = capturedC as n1_2
                val selection = capturedD as p2.v_2
                val columnPolicy = x_2.a(k1.k_2.c, start, composer, 0)
                val composerImpl = composer as f2.s_2
                val keyHash = composerImpl.P
                val localMap = composerImpl.o()
                val materialized = ka.b_2.o(composer, modifier)
                val factory = p3.k_2.b
                if (composerImpl.a_4 !is f2.f_2) {
                    ta_2.s()
                }
                composerImpl.f0()
                if (composerImpl.O) {
                    composerImpl.n(factory)
                } else {
                    composerImpl.o0()
                }
                ah_2.k(composer, columnPolicy, p3.k_2.f)
                ah_2.k(composer, localMap, p3.k_2.e)
                val setKeyHash = p3.k_2.g
                if (composerImpl.O || composerImpl.Q() != keyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composerImpl, keyHash, setKeyHash)
                }
                ah_2.k(composer, materialized, p3.k_2.d)
                val value = query.getValue() as String
                val fieldModifier = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
                composerImpl.c0(560149904)
                val changeSlot = composerImpl.Q()
                // No l0 follows here. When the slot holds the sentinel, the handler comes from
                // d1.h_2.t, which receives the query, 25 and the composer. Otherwise the slot's
                // content is reused as it is.
                val onValueChange = (if (changeSlot === empty) d1.h_2.t(query, 25, composerImpl) else changeSlot) as Function1<*, *>
                composerImpl.s(false)
                a8_2.b(
                    value, onValueChange, fieldModifier, false, false, null, null, r0_2.r, null, null, null, null, null, false, null,
                    null, null, true, 0, 0, null, null, null, composer, 12583344, 12582912, 0, 8257400,
                )
                val pickLabel = d1.h_2.r(modifier, 12f, composer, R.string.group_pick_members, composer)
                val hintColor = if_.b_2.k(composer)
                val typographyLocal: t3_2 = zc_2.a
                qb_2.b(
                    pickLabel, null, hintColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    (composerImpl.m(typographyLocal) as yc_2).n, composer, 0, 0, 65530,
                )
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifier, 6f), composer)
                // Each of the two outcomes opens its own group, with constants 560150502 and
                // 560150767, and closes it with s(false) before the column's s(true).
                if (contacts.isEmpty()) {
                    composerImpl.c0(560150502)
                    qb_2.b(
                        j9_2.x(R.string.group_no_contacts_hint, composer), null, if_.b_2.k(composer), 0L, null, null, null,
                        0L, null, null, 0L, 0, false, 0, 0, null, (composerImpl.m(typographyLocal) as yc_2).l, composer, 0, 0, 65530,
                    )
                    composerImpl.s(false)
                } else {
                    composerImpl.c0(560150767)
                    // The list's height is bounded through d_2.i(modifier, 0, 320, 1), and it
                    // takes we.k_2 with tag 1 as its content.
                    bi.a_2.k(
                        androidx.compose.foundation.layout.d_2.i(modifier, 0.0f, 320f, 1), null, null, false, null,
                        null, null, false, we.k_2(contacts, selection, 1), composer, 6, 254,
                    )
                    composerImpl.s(false)
                }
                composerImpl.s(true)
            }
            20 -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as f2.s_2
                    if (composerImpl.G()) {
                        composerImpl.V()
                        return
                    }
                }
                // Kind 20 is a column bounded through d_2.i(modifier, 0, 480, 1). capturedB is the
                // title, styled with the l field of the typography value read through m(zc_2.a),
                // and capturedD is the callback passed to u3_2 with the chats.
                val columnModifier = androidx.compose.foundation.layout.d_2.i(modifier, 0.0f, 480f, 1)
                val title = capturedB as String
                val chats = capturedC as List<*>
                val onChatPicked = capturedD as Function2<*, *, *>
                val columnPolicy = x_2.a(k1.k_2.c, start, composer, 0)
                val composerImpl = composer as f2.s_2
                val keyHash = composerImpl.P
                val localMap = composerImpl.o()
                val materialized = ka.b_2.o(composer, columnModifier)
                val factory = p3.k_2.b
                if (composerImpl.a_4 !is f2.f_2) {
                    ta_2.s()
                }
                composerImpl.f0()
                if (composerImpl.O) {
                    composerImpl.n(factory)
                } else {
                    composerImpl.o0()
                }
                ah_2.k(composer, columnPolicy, p3.k_2.f)
                ah_2.k(composer, localMap, p3.k_2.e)
                val setKeyHash = p3.k_2.g
                if (composerImpl.O || composerImpl.Q() != keyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composerImpl, keyHash, setKeyHash)
                }
                ah_2.k(composer, materialized, p3.k_2.d)
                val hintColor = if_.b_2.k(composer)
                val typographyLocal: t3_2 = zc_2.a
                val titleStyle = (composerImpl.m(typographyLocal) as yc_2).l
                qb_2.b(
                    title, androidx.compose.foundation.layout.a_2.s(modifier, 0.0f, 0.0f, 0.0f, 8f, 7), hintColor, 0L, null, null,
                    null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 48, 0, 65528,
                )
                // With no chats, a fixed literal message is shown with if_.b_2.k as its color.
                // Otherwise bi.a_2.k gets u3_2 over the chats list.
                if (chats.isEmpty()) {
                    composerImpl.c0(1492392264)
                    qb_2.b(
                        "\u041d\u0435\u0442 \u0447\u0430\u0442\u043e\u0432 \u0434\u043b\u044f \u043e\u0442\u043f\u0440\u0430\u0432\u043a\u0438. \u0421\u043d\u0430\u0447\u0430\u043b\u0430 \u0434\u043e\u0431\u0430\u0432\u044c \u043a\u043e\u043d\u0442\u0430\u043a\u0442.",
                        null, if_.b_2.k(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        null, composer, 6, 0, 131066,
                    )
                    composerImpl.s(false)
                } else {
                    composerImpl.c0(1492392463)
                    bi.a_2.k(null, null, null, false, null, null, null, false, u3_2(chats, onChatPicked), composer, 0, 255)
                    composerImpl.s(false)
                }
                composerImpl.s(true)
            }
            21 -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as f2.s_2
                    if (composerImpl.G()) {
                        composerImpl.V()
                        return
                    }
                }
                // Kind 21: an outer row holds a weighted column with the title and an optional
                // progress bar, then an optional action chosen by state, then a final u0_2.e
                // control.
                val rowModifier = androidx.compose.foundation.layout.a_2.p(modifier, 14f, 10f)
                val centerVertically = r2.b_2.k
                val updateState = capturedB as s3_2
                val scope = capturedC as sg.c0_2
                val context = capturedD as Context
                val rowPolicy = z0_2.a(k1.k_2.a, centerVertically, composer, 48)
                val composerImpl = composer as f2.s_2
                val keyHash = composerImpl.P
                val localMap = composerImpl.o()
                val materialized = ka.b_2.o(composer, rowModifier)
                val factory = p3.k_2.b
                val validApplier = composerImpl.a_4 is f2.f_2
                if (!validApplier) {
                    ta_2.s()
                }
                composerImpl.f0()
                if (composerImpl.O) {
                    composerImpl.n(factory)
                } else {
                    composerImpl.o0()
                }
                val setMeasurePolicy = p3.k_2.f
                ah_2.k(composer, rowPolicy, setMeasurePolicy)
                val setLocalMap = p3.k_2.e
                ah_2.k(composer, localMap, setLocalMap)
                val setKeyHash = p3.k_2.g
                if (composerImpl.O || composerImpl.Q() != keyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composerImpl, keyHash, setKeyHash)
                }
                val setModifier = p3.k_2.d
                ah_2.k(composer, materialized, setModifier)
                if (!(1.0f > 0.0)) {
                    val message = g.c_2.o("invalid weight ", 1.0f, "; must be greater than zero")
                    throw IllegalArgumentException(message.toString())
                }
                // The inner column's modifier is a LayoutWeightElement with weight 1 and its
                // second argument true. coerceAtMost(Float.MAX_VALUE) leaves 1 unchanged.
                val weightElement = LayoutWeightElement(1.0f.coerceAtMost(Float.MAX_VALUE), true)
                // The column reuses the row's factory, setters and validApplier, but reads its own
                // P before its own f0(). The s(true) after the progress group closes it before the
                // row's remaining children.
                val columnPolicy = x_2.a(k1.k_2.c, start, composer, 0)
                val columnKeyHash = composerImpl.P
                val columnLocalMap = composerImpl.o()
                val columnMaterialized = ka.b_2.o(composer, weightElement)
                if (!validApplier) {
                    ta_2.s()
                }
                composerImpl.f0()
                if (composerImpl.O) {
                    composerImpl.n(factory)
                } else {
                    composerImpl.o0()
                }
                ah_2.k(composer, columnPolicy, setMeasurePolicy)
                ah_2.k(composer, columnLocalMap, setLocalMap)
                if (composerImpl.O || composerImpl.Q() != columnKeyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
                }
                ah_2.k(composer, columnMaterialized, setModifier)
                // The title depends on the state. Available formats updater_available_title with
                // info.versionName, Downloading and Ready use their own strings, and any other
                // state gives "", which is still passed to qb_2.b.
                val state = updateState.getValue() as AppUpdater.State
                val title: String
                if (state is AppUpdater.State.Available) {
                    composerImpl.c0(87767281)
                    title = j9_2.y(R.string.updater_available_title, arrayOf<Any?>(state.info.versionName), composer)
                    composerImpl.s(false)
                } else if (state is AppUpdater.State.Downloading) {
                    title = d1.h_2.m(composerImpl, 87767463, R.string.updater_downloading, composer, false)
                } else if (state is AppUpdater.State.Ready) {
                    title = d1.h_2.m(composerImpl, 87767615, R.string.updater_ready, composer, false)
                } else {
                    composerImpl.c0(-1574169030)
                    composerImpl.s(false)
                    title = ""
                }
                val titleColor = if_.b_2.d(composer)
                val bold = c4.l_2.e
                qb_2.b(
                    title, null, titleColor, ta_2.q(13), null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                    199680, 0, 131026,
                )
                // Group 971724843 is opened even when the state is not Downloading, and the
                // s(false) below closes it in every case. The xe.m0_2 provider is rebuilt only
                // when e(progress) reports a change, for example when progress moves from 0.25 to
                // 0.5, or when its slot is empty.
                composerImpl.c0(971724843)
                if (updateState.getValue() is AppUpdater.State.Downloading) {
                    val downloading = updateState.getValue() as AppUpdater.State.Downloading
                    val progressColor = if_.b_2.h(composer)
                    val progressModifier = androidx.compose.foundation.layout.a_2.s(
                        androidx.compose.foundation.layout.d_2.e(modifier, 1.0f),
                        0.0f,
                        4f,
                        0.0f,
                        0.0f,
                        13,
                    )
                    composerImpl.c0(87768138)
                    val progress = downloading.progress
                    val progressChanged = composerImpl.e(progress)
                    var progressSlot = composerImpl.Q()
                    if (progressChanged || progressSlot === empty) {
                        progressSlot = xe.m0_2(progress, 0)
                        composerImpl.l0(progressSlot)
                    }
                    val progressProvider = progressSlot as Function0<*>
                    composerImpl.s(false)
                    n8_2.c(progressProvider, progressModifier, progressColor, 0L, 0, 0.0f, null, composer, 48, 120)
                }
                composerImpl.s(false)
                composerImpl.s(true)
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.s(modifier, 8f), composer)
                // The state is read again after the column closes. Available gets f1.r_2 with tag
                // 29 built from scope, context and the state, and Ready gets ve.c_2 with tag 8.
                // Any other state emits nothing but still opens and closes group 971726140.
                val latestState = updateState.getValue() as AppUpdater.State
                if (latestState is AppUpdater.State.Available) {
                    composerImpl.c0(971725454)
                    bi.a_2.p(
                        f1.r_2(scope, context, latestState, 29), null, false, null, null, null, null, null, null,
                        r0_2.G, composer, 805306368, 510,
                    )
                    composerImpl.s(false)
                } else if (latestState is AppUpdater.State.Ready) {
                    composerImpl.c0(971725819)
                    bi.a_2.p(
                        ve.c_2(8, context, latestState), null, false, null, null, null, null, null, null,
                        r0_2.H, composer, 805306368, 510,
                    )
                    composerImpl.s(false)
                } else {
                    composerImpl.c0(971726140)
                    composerImpl.s(false)
                }
                // This last control appears for every state, with callback xe.r_2.d and
                // d_2.o(modifier, 28f).
                u0_2.e(
                    xe.r_2.d, androidx.compose.foundation.layout.d_2.o(modifier, 28f), false, null, null, r0_2.I, composer,
                    196662, 28,
                )
                composerImpl.s(true)
            }
            22 -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as f2.s_2
                    if (composerImpl.G()) {
                        composerImpl.V()
                        return
                    }
                }
                qb_2.b(
                    if ((capturedB as String).isBlank()) capturedC as String else capturedD as String, null, 0L, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070,
                )
            }
            23 -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as f2.s_2
                    if (composerImpl.G()) {
                        composerImpl.V()
                        return
                    }
                }
                // Kind 23: a full-width row using k1.k_2.h and r2.b_2.j, with one cell for each
                // String in ce.x1.c.
                val rowModifier = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
                val arrangement = k1.k_2.h
                val selectedState = capturedB as n1_2
                val context = capturedC as Context
                val openState = capturedD as n1_2
                val rowPolicy = z0_2.a(arrangement, r2.b_2.j, composer, 6)
                val composerImpl = composer as f2.s_2
                val keyHash = composerImpl.P
                val localMap = composerImpl.o()
                val materialized = ka.b_2.o(composer, rowModifier)
                val factory = p3.k_2.b
                val validApplier = composerImpl.a_4 is f2.f_2
                if (!validApplier) {
                    ta_2.s()
                }
                composerImpl.f0()
                if (composerImpl.O) {
                    composerImpl.n(factory)
                } else {
                    composerImpl.o0()
                }
                ah_2.k(composer, rowPolicy, p3.k_2.f)
                ah_2.k(composer, localMap, p3.k_2.e)
                val setKeyHash = p3.k_2.g
                if (composerImpl.O || composerImpl.Q() != keyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composerImpl, keyHash, setKeyHash)
                }
                ah_2.k(composer, materialized, p3.k_2.d)
                composerImpl.c0(138542402)
                // Each cell is its own node, built with the same emission sequence inside the loop
                // group 138542402. The row's applier check is reused, and each cell is closed by
                // its own s(true).
                for (option in ce.x1.c as List<String>) {
                    val cellModifier = androidx.compose.ui.draw.a_2.b(
                        androidx.compose.foundation.layout.d_2.o(modifier, 44f),
                        q1.f_2.a(12f),
                    )
                    composerImpl.c0(-1748636162)
                    // The option equal to the current value of selectedState gets
                    // y2.v_2.b(if_.b_2.h, 0.18f), and every other option gets y2.v_2.g. Group
                    // -1748636162 wraps only this color choice.
                    val cellColor = if (option == selectedState.getValue() as String?) {
                        y2.v_2.b(if_.b_2.h(composer), 0.18f)
                    } else {
                        y2.v_2.g
                    }
                    composerImpl.s(false)
                    // The q2_2 click callback with tag 1 is rebuilt for each cell on every run
                    // from the context, the option and both states. It is not stored in a slot.
                    val clickableCell = androidx.compose.foundation.a_2.m(
                        androidx.compose.foundation.a_2.f(cellModifier, cellColor, p0_2.a),
                        false,
                        null,
                        q2_2(context, option, selectedState, openState, 1),
                        7,
                    )
                    val boxPolicy = k1.q_2.e(r2.b_2.e, false)
                    val cellKeyHash = composerImpl.P
                    val cellLocalMap = composerImpl.o()
                    val cellMaterialized = ka.b_2.o(composer, clickableCell)
                    val cellFactory = p3.k_2.b
                    if (!validApplier) {
                        ta_2.s()
                    }
                    composerImpl.f0()
                    if (composerImpl.O) {
                        composerImpl.n(cellFactory)
                    } else {
                        composerImpl.o0()
                    }
                    ah_2.k(composer, boxPolicy, p3.k_2.f)
                    ah_2.k(composer, cellLocalMap, p3.k_2.e)
                    val cellSetKeyHash = p3.k_2.g
                    if (composerImpl.O || composerImpl.Q() != cellKeyHash) {
                        org.bouncycastle.pqc.crypto.lms.a_2.n(cellKeyHash, composerImpl, cellKeyHash, cellSetKeyHash)
                    }
                    ah_2.k(composer, cellMaterialized, p3.k_2.d)
                    qb_2.b(
                        option, null, 0L, ta_2.q(26), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        null, composer, 3072, 0, 131062,
                    )
                    composerImpl.s(true)
                }
                // These close the loop group and then the row. An empty ce.x1.c still opens and
                // closes both.
                composerImpl.s(false)
                composerImpl.s(true)
            }
            else -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as f2.s_2
                    if (composerImpl.G()) {
                        composerImpl.V()
                        return
                    }
                }
                // This is the default for every kind not listed above. It builds ye.i_2 with tag 6
                // from the q3.u1_2, the String and the Function0 on each run and passes it to
                // bi.a_2.p with hf.c_2.x.
                bi.a_2.p(
                    ye.i_2(capturedB as q3.u1_2, capturedC as String, capturedD as Function0<*>, 6), null, false, null, null, null, null,
                    null, null, hf.c_2.x, composer, 805306368, 510,
                )
            }
        }
    }

    /**
     * p1 and p2 mean different things for each kind: a density and constraints for kind 1, two
     * Strings for kind 14, a String and a Boolean for kind 17, and a composer and flags otherwise.
     * Kind 1 returns an e0_2, and every other kind returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        when (kind) {
            1 -> {
                val density = p1 as j4.b_2
                val constraints = (p2 as j4.a_2).a
                // The calculation needs a bounded width. If i(constraints) equals Int.MAX_VALUE,
                // it throws before any padding or sizing is done.
                if (j4.a_2.i(constraints) == Int.MAX_VALUE) {
                    throw IllegalArgumentException("LazyVerticalGrid's width should be bound by parent.")
                }
                val contentPadding = capturedB as k1.u0_2
                val layoutDirection = j4.k_2.Ltr
                val startPadding = androidx.compose.foundation.layout.a_2.g(contentPadding, layoutDirection)
                // Both padding sides are looked up with Ltr fixed, then summed and converted
                // through k0. For example, a bound of 1000 and a converted padding of 40 give
                // gridWidth 960.
                val horizontalPadding = androidx.compose.foundation.layout.a_2.f(contentPadding, layoutDirection) + startPadding
                val gridWidth = j4.a_2.i(constraints) - density.k0(horizontalPadding)
                val columns = capturedC as m1.d_2
                val arrangement = capturedD as k1.f_2
                // columns.a receives gridWidth and the spacing converted through k0, and its list
                // becomes sizes. positions has the same length, starts zero-filled, and is filled
                // by arrangement.b before both arrays go into e0_2.
                val sizes = columns.a(density, gridWidth, density.k0(arrangement.a())).toIntArray()
                val positions = IntArray(sizes.size)
                arrangement.b(density, gridWidth, sizes, layoutDirection, positions)
                return e0_2(sizes, positions)
            }
            14 -> {
                val address = p1 as String
                val successMessage = p2 as String
                (capturedD as n1_2).setValue(false)
                // Duration 0 is Toast.LENGTH_SHORT. The captured state is set to false before the
                // toast, and the callback then runs with the address and ub.H(address).
                Toast.makeText(capturedB as Context, successMessage, 0).show()
                (capturedC as Function2<Any?, Any?, Any?>).invoke(address, ub.H(address))
                return Unit
            }
            17 -> {
                val message = p1 as String
                // A set flag shows a long toast and skips the callback.
                val duration = if (p2 as Boolean) 1 else 0
                // Duration 1 is Toast.LENGTH_LONG and 0 is Toast.LENGTH_SHORT. The callback always
                // targets capturedD, never the message that was shown.
                Toast.makeText(capturedB as Context, message, duration).show()
                if (duration == 0) {
                    val callback = capturedC as Function2<Any?, Any?, Any?>
                    val target = capturedD as String
                    callback.invoke(target, ub.H(target))
                }
                return Unit
            }
            else -> {
                // p2 may be any Number and is narrowed with toInt, so a Long of 6 becomes flags 6
                // for the skip tests in content.
                content(p1 as f2.o_2, (p2 as Number).toInt())
                return Unit
            }
        }
    }
}
