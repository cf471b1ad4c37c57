/*
 * Packs several composable screens and one recording callback into a single two-argument function
 * object, and the integer kind fixed at construction selects which one runs. Five untyped slots,
 * first through fifth, carry each variant's inputs. Every branch casts them back to the types it
 * expects, so a slot holding the wrong type fails with ClassCastException when that branch runs.
 * invoke is the entry point: kind 3 treats its two arguments as a recorded file and a duration,
 * and every other kind treats them as a composer and a changed-flags integer and hands them to
 * content. Inside content, each layout branch opens nodes and groups on composerImpl and closes
 * them in reverse order before returning.
 */
package app.compose

import app.compose.a8_2
import app.compose.c1_2
import app.compose.f6_2
import app.compose.g2_2
import app.compose.p8_2
import app.compose.q5_2
import app.compose.qb_2
import app.compose.yc_2
import app.compose.zc_2
import android.content.Context
import avatar.Avatars
import bots.Bot
import com.bratenor.messenger.data.entities.FolderEntity
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.NodeLabel
import java.io.File
import app.compose.AppColors
import z9.ah_2

/**
 * What each slot means depends entirely on kind. The suppression covers the generic casts each
 * branch makes on these untyped slots, and the Lambda arity of 2 matches the Function2 it
 * implements.
 */
@Suppress("UNCHECKED_CAST")
class ComposeContentLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val kind: Int
) : kotlin.jvm.internal.Lambda<Any>(2), Function2<Any?, Any?, Any> {

    /**
     * Builds the kind 3 recording callback. The arguments are reordered into the slots: onRecorded
     * goes to first, scope to second, context to third, onDone to fourth and errorState to fifth.
     * That is the layout invoke expects when it casts third to Context, fifth to the error state,
     * first to the Function2 and fourth to the Function0.
     */
    constructor(
        scope: k1.u_2,
        context: Context,
        onRecorded: Function2<*, *, *>,
        onDone: Function0<*>,
        errorState: f2.n1_2<*>
    ) : this(onRecorded, scope, context, onDone, errorState, 3)

    /**
     * Emits the UI for every kind except 3, which invoke handles itself. A kind with no branch of
     * its own, including 3 if content is called directly, falls to the last branch. Most branches
     * follow one pattern: build a measure policy, read P and o() from composerImpl, start a node,
     * apply its properties, emit children, then close the node.
     */
    fun content(composer: f2.o_2, changed: Int) {
        // Compared by identity against Q() results to tell whether a slot holds nothing remembered
        // yet; kinds 5 and 6 use it to decide whether to build a new lambda.
        val emptySlot = f2.n_2.a
        val centerVertically = r2.b_2.k
        val startAlignment = r2.b_2.m
        val baseModifier = r2.o_2.b
        when (kind) {
            0 -> {
                // This is the early exit. When changed and 3 equals 2 and G() returns true, V() is
                // called and nothing is emitted. For changed = 6, 6 and 3 = 2, so G() is
                // consulted; for changed = 7, 7 and 3 = 3, and the branch always emits.
                if ((changed and 3) == 2) {
                    val skipComposer = composer as f2.s_2
                    if (skipComposer.G()) {
                        skipComposer.V()
                        return
                    }
                }
                // The column here and the row below both take the 1.0f variant of d_2.e applied to
                // baseModifier.
                val fillModifier = androidx.compose.foundation.layout.d_2.e(baseModifier, 1.0f)
                val styledContent = first as Function2<Any?, Any?, Any?>?
                val trailingContent = second as Function2<Any?, Any?, Any?>?
                val extraContent = third as Function2<Any?, Any?, Any?>?
                val colors = fourth as g2_2
                val textStyle = fifth as x3.j0_2
                val columnPolicy = k1.x_2.a(k1.k_2.c, startAlignment, composer, 0)
                val composerImpl = composer as f2.s_2
                val keyHash = composerImpl.P
                val locals = composerImpl.o()
                val materialized = ka.b_2.o(composer, fillModifier)
                val nodeFactory = p3.k_2.b
                // Computed once and reused for the nested row. If a_4 is not an f2.f_2,
                // y9.ta_2.s() runs and a NullPointerException is thrown before any node is
                // started.
                val validApplier = composerImpl.a_4 is f2.f_2
                if (!validApplier) {
                    y9.ta_2.s()
                    throw NullPointerException()
                }
                // f0() opens the column node, which the last s(true) of this branch closes, after
                // the row's own s(true). When O is true a new node is made from nodeFactory;
                // otherwise o0() is called instead.
                composerImpl.f0()
                if (composerImpl.O) {
                    composerImpl.n(nodeFactory)
                } else {
                    composerImpl.o0()
                }
                val setMeasurePolicy = p3.k_2.f
                // Policy, locals, key hash and materialized modifier are applied through the
                // setter keys p3.k_2.f, e, g and d, in that order, which is the same order every
                // node in this file uses.
                ah_2.k(composer, columnPolicy, setMeasurePolicy)
                val setLocals = p3.k_2.e
                ah_2.k(composer, locals, setLocals)
                val setKeyHash = p3.k_2.g
                // The key hash is written only when O is true or Q() returns a value different
                // from keyHash, so an unchanged node skips the write.
                if (composerImpl.O || composerImpl.Q() != keyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composerImpl, keyHash, setKeyHash)
                }
                val setModifier = p3.k_2.d
                ah_2.k(composer, materialized, setModifier)
                // The arrangement is one of three. With both styledContent and trailingContent
                // present it is k1.k_2.g; with only styledContent it is k1.k_2.a; anything else
                // gives k1.k_2.b. For example, a null styledContent with a non-null
                // trailingContent selects k1.k_2.b.
                val arrangement: k1.f_2 = if (styledContent != null && trailingContent != null) {
                    k1.k_2.g
                } else if (styledContent != null) {
                    k1.k_2.a
                } else {
                    k1.k_2.b
                }
                val rowModifier = androidx.compose.foundation.layout.d_2.e(baseModifier, 1.0f)
                // 48 is passed as the changed flags for the row policy, as it is for every row
                // policy built in this file.
                val rowPolicy = k1.z0_2.a(arrangement, centerVertically, composer, 48)
                val rowKeyHash = composerImpl.P
                val rowLocals = composerImpl.o()
                val rowMaterialized = ka.b_2.o(composer, rowModifier)
                if (!validApplier) {
                    y9.ta_2.s()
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
                if (composerImpl.O || composerImpl.Q() != rowKeyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
                }
                ah_2.k(composer, rowMaterialized, setModifier)
                val rowScope = k1.d1_2.a
                // Each b0 group is closed by the s(false) that follows its if. The group therefore
                // exists even when its content is null, and the group structure stays the same
                // from pass to pass.
                composerImpl.b0(-1287352520)
                if (styledContent != null) {
                    // styledContent is not called directly. It is wrapped together with rowScope
                    // into a lambda, which is passed to qb_2.a along with textStyle.
                    qb_2.a(textStyle, n2.c_2.c(-962031352, k1.v_2(10, rowScope, styledContent), composer), composer, 48)
                }
                composerImpl.s(false)
                composerImpl.b0(-1287344444)
                if (trailingContent != null) {
                    trailingContent.invoke(composer, 0)
                }
                composerImpl.s(false)
                // s(true) closes the row that was opened by the second f0() above.
                composerImpl.s(true)
                composerImpl.b0(1995129302)
                // b0.f_2.c receives colors.x only when at least one of the three content slots is
                // non-null. With all three null, only the empty column and row are emitted.
                if (extraContent != null || styledContent != null || trailingContent != null) {
                    b0.f_2.c(null, 0.0f, colors.x, composer, 0, 3)
                }
                composerImpl.s(false)
                // Closes the outer column opened by the first f0().
                composerImpl.s(true)
                return
            }
            1 -> {
                if ((changed and 3) == 2) {
                    val skipComposer = composer as f2.s_2
                    if (skipComposer.G()) {
                        skipComposer.V()
                        return
                    }
                }
                // Forwards all five slots, each cast to a nullable Function2, to q5_2.b with 384
                // as flags. This branch starts no node of its own, so it has no s(true) to
                // balance.
                q5_2.b(
                    first as Function2<*, *, *>?,
                    second as Function2<*, *, *>?,
                    third as Function2<*, *, *>?,
                    fourth as Function2<*, *, *>?,
                    fifth as Function2<*, *, *>?,
                    composer,
                    384
                )
                return
            }
            2 -> {
                // The mask here is 0xb instead of 3, so bit 3 is also tested. With changed = 2 the
                // result is 2 and the branch may skip; with changed = 10 the result is 10 and it
                // always emits.
                if ((changed and 0xb) == 2) {
                    val skipComposer = composer as f2.s_2
                    if (skipComposer.G()) {
                        skipComposer.V()
                        return
                    }
                }
                // first must be the v5.l_2 instance that both calls below share. third, fourth and
                // fifth are used only to build the two lambdas, and second is passed straight to
                // o9.a_2.c.
                val navController = first as v5.l_2
                // f2.t_2.a receives navController plus a lambda from b.g_2 that captures third,
                // navController and fourth.
                f2.t_2.a(navController, b.g_2(third as p2.v_2, navController, fourth as w5.m_2, 22), composer)
                o9.a_2.c(
                    navController,
                    second as o2.f_2,
                    n2.c_2.b(composer, -497631156, k1.v_2(19, fifth as w5.l_2, navController)),
                    composer,
                    456
                )
                return
            }
            4 -> {
                if ((changed and 0xb) == 2) {
                    val skipComposer = composer as f2.s_2
                    if (skipComposer.G()) {
                        skipComposer.V()
                        return
                    }
                }
                // Slot layout for this kind: first is the Bot, second the clipboard, third the
                // text to copy, fourth the Context and fifth the copy message. The last four are
                // all captured by the d1.m_2 lambda used as the card's content.
                val bot = first as Bot
                val clipboard = second as q3.u1_2
                val copyText = third as String
                val context = fourth as Context
                val copyMessage = fifth as String
                val columnPolicy = k1.x_2.a(k1.k_2.c, startAlignment, composer, 0)
                val composerImpl = composer as f2.s_2
                val keyHash = composerImpl.P
                val locals = composerImpl.o()
                // The column uses baseModifier unchanged, unlike kind 0, which starts from the
                // full-width variant.
                val materialized = ka.b_2.o(composer, baseModifier)
                val nodeFactory = p3.k_2.b
                if (composerImpl.a_4 !is f2.f_2) {
                    y9.ta_2.s()
                    throw NullPointerException()
                }
                composerImpl.f0()
                if (composerImpl.O) {
                    composerImpl.n(nodeFactory)
                } else {
                    composerImpl.o0()
                }
                ah_2.k(composer, columnPolicy, p3.k_2.f)
                ah_2.k(composer, locals, p3.k_2.e)
                val setKeyHash = p3.k_2.g
                if (composerImpl.O || composerImpl.Q() != keyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composerImpl, keyHash, setKeyHash)
                }
                ah_2.k(composer, materialized, p3.k_2.d)
                val formatArgs = arrayOfNulls<Any>(1)
                val token = bot.token
                // A null token is formatted as an empty string, so the text still renders with
                // nothing substituted.
                formatArgs[0] = token ?: ""
                // The text comes from the bots_token_text resource, with the token as its only
                // format argument.
                val text = w9.j9_2.y(R.string.bots_token_text, formatArgs, composer)
                val textColor = AppColors.secondaryText(composer)
                val typographyLocal = zc_2.a
                // Only the text, textColor and the style are supplied; the style is field l of the
                // yc_2 read through m() with the zc_2.a local. The other parameters are zeros or
                // nulls.
                qb_2.b(
                    text, null, textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    ((composer as f2.s_2).m(typographyLocal) as yc_2).l, composer, 0, 0, 65530
                )
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(baseModifier, 12f), composer)
                // The card colors from AppColors.cardBackground and a 10f shape from q1.f_2.a are
                // built on every pass, then handed to a0.i_2.a together with a full-width
                // modifier.
                val cardColors = f6_2.a(AppColors.cardBackground(composer), composer)
                val cardShape = q1.f_2.a(10f)
                a0.i_2.a(
                    androidx.compose.foundation.layout.d_2.e(baseModifier, 1.0f), cardShape, cardColors, null, null,
                    n2.c_2.b(composer, 659895929, d1.m_2(clipboard, copyText, context, copyMessage, 6)),
                    composer, 196614, 24
                )
                // Closes the column. This branch opens no groups, so one s(true) balances its
                // single f0().
                composerImpl.s(true)
                return
            }
            5 -> {
                if ((changed and 0xb) == 2) {
                    val skipComposer = composer as f2.s_2
                    if (skipComposer.G()) {
                        skipComposer.V()
                        return
                    }
                }
                // Slot layout: first is the folder list, second the submit callback, third the
                // selected ids, fourth the toggle callback, and fifth the state holding the typed
                // name.
                val folders = first as List<*>
                val onSubmit = second as Function1<*, *>
                val selectedIds = third as Set<*>
                val onToggle = fourth as Function1<*, *>
                val nameState = fifth as f2.n1_2<*>
                val columnPolicy = k1.x_2.a(k1.k_2.c, startAlignment, composer, 0)
                val composerImpl = composer as f2.s_2
                val keyHash = composerImpl.P
                val locals = composerImpl.o()
                val materialized = ka.b_2.o(composer, baseModifier)
                val nodeFactory = p3.k_2.b
                val validApplier = composerImpl.a_4 is f2.f_2
                if (!validApplier) {
                    y9.ta_2.s()
                    throw NullPointerException()
                }
                composerImpl.f0()
                if (composerImpl.O) {
                    composerImpl.n(nodeFactory)
                } else {
                    composerImpl.o0()
                }
                ah_2.k(composer, columnPolicy, p3.k_2.f)
                ah_2.k(composer, locals, p3.k_2.e)
                val setKeyHash = p3.k_2.g
                if (composerImpl.O || composerImpl.Q() != keyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composerImpl, keyHash, setKeyHash)
                }
                ah_2.k(composer, materialized, p3.k_2.d)
                // The outer c0 group wraps the whole loop and is closed by the s(false) after it.
                // Each iteration opens and closes its own row node and two inner groups inside
                // that group.
                composerImpl.c0(735807153)
                for (entity in folders as List<FolderEntity>) {
                    // selectedIds is queried with entity.id, not with the entity itself, so the
                    // checked state follows the id values held in the set.
                    val checked = selectedIds.contains(entity.id)
                    val itemModifier = androidx.compose.foundation.layout.d_2.e(baseModifier, 1.0f)
                    composerImpl.c0(12645627)
                    // The non-short-circuit or means j and h are both called on every pass. The
                    // click lambda is rebuilt and stored with l0 only when onToggle or entity
                    // changed, or when the slot still holds emptySlot; otherwise the remembered
                    // lambda is reused.
                    val rowChanged = composerImpl.j(onToggle) or composerImpl.h(entity)
                    var rowClick = composerImpl.Q()
                    if (rowChanged || rowClick === emptySlot) {
                        rowClick = xe.a_2(onToggle, entity, 0)
                        composerImpl.l0(rowClick)
                    }
                    val onRowClick = rowClick as Function0<*>
                    composerImpl.s(false)
                    // The row click uses the remembered onRowClick, and the clickable modifier is
                    // then padded by spacing (8f) through a_2.q.
                    val clickableModifier = androidx.compose.foundation.a_2.m(itemModifier, false, null, onRowClick, 7)
                    val spacing = 8f
                    val paddedModifier = androidx.compose.foundation.layout.a_2.q(clickableModifier, 0.0f, spacing, 1)
                    val rowPolicy = k1.z0_2.a(k1.k_2.a, centerVertically, composer, 48)
                    val rowKeyHash = composerImpl.P
                    val rowLocals = composerImpl.o()
                    val rowMaterialized = ka.b_2.o(composer, paddedModifier)
                    val rowNodeFactory = p3.k_2.b
                    if (!validApplier) {
                        y9.ta_2.s()
                        throw NullPointerException()
                    }
                    composerImpl.f0()
                    if (composerImpl.O) {
                        composerImpl.n(rowNodeFactory)
                    } else {
                        composerImpl.o0()
                    }
                    ah_2.k(composer, rowPolicy, p3.k_2.f)
                    ah_2.k(composer, rowLocals, p3.k_2.e)
                    val rowSetKeyHash = p3.k_2.g
                    if (composerImpl.O || composerImpl.Q() != rowKeyHash) {
                        org.bouncycastle.pqc.crypto.lms.a_2.n(rowKeyHash, composerImpl, rowKeyHash, rowSetKeyHash)
                    }
                    ah_2.k(composer, rowMaterialized, p3.k_2.d)
                    composerImpl.c0(1884420677)
                    // The checkbox handler follows the same rebuild rule as the row click but is a
                    // separate lambda from se.k_2. Both lambdas capture onToggle and entity, so
                    // tapping the row or the box reaches the same callback.
                    val checkChanged = composerImpl.j(onToggle) or composerImpl.h(entity)
                    var checkChange = composerImpl.Q()
                    if (checkChanged || checkChange === emptySlot) {
                        checkChange = se.k_2(12, onToggle, entity)
                        composerImpl.l0(checkChange)
                    }
                    val onCheckedChange = checkChange as Function1<*, *>
                    composerImpl.s(false)
                    // The checked value comes from the selectedIds lookup done at the start of
                    // this iteration.
                    c1_2.a(checked, onCheckedChange, null, false, null, null, composer, 0, 60)
                    androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.s(baseModifier, spacing), composer)
                    qb_2.b(
                        entity.name, null, AppColors.primaryText(composer), 0L, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, composer, 0, 0, 131066
                    )
                    composerImpl.s(true)
                }
                // Closes the loop group. An empty folders list still opens and closes it, so only
                // the controls below are drawn.
                composerImpl.s(false)
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(baseModifier, 12f), composer)
                b0.f_2.c(null, 0.0f, AppColors.divider(composer), composer, 0, 3)
                val spacing = 8f
                // The current name is read from nameState through d1.h_2.l and cast to String, so
                // nameState has to produce a String here.
                val name = d1.h_2.l(baseModifier, spacing, composer, nameState) as String
                val fieldModifier = androidx.compose.foundation.layout.d_2.e(baseModifier, 1.0f)
                composerImpl.c0(735808077)
                val rememberedChange = composerImpl.Q()
                // onNameChange is built from nameState only when Q() returns emptySlot. On later
                // passes the remembered lambda is reused, whatever nameState is passed.
                val onNameChange = (if (rememberedChange === emptySlot) {
                    d1.h_2.t(nameState, 22, composerImpl)
                } else {
                    rememberedChange
                }) as Function1<*, *>
                composerImpl.s(false)
                a8_2.b(
                    name, onNameChange, fieldModifier, false, false, null, null, xe.r0_2.E, null, null, null, null, null,
                    false, null, null, null, true, 0, 0, null, null, null, composer, 12583344, 12582912, 0, 8257400
                )
                // The name is read a second time for the enable flag. Whitespace-only input such
                // as two spaces counts as blank, so the button stays disabled until a non-space
                // character is typed.
                val canSubmit = !(d1.h_2.l(baseModifier, spacing, composer, nameState) as String).isBlank()
                composerImpl.c0(735808481)
                // The submit lambda captures onSubmit and nameState, but it is rebuilt only when
                // onSubmit changes or the slot is empty.
                val submitChanged = composerImpl.j(onSubmit)
                var submitClick = composerImpl.Q()
                if (submitChanged || submitClick === emptySlot) {
                    submitClick = qe.w4_2(onSubmit, nameState, 1)
                    composerImpl.l0(submitClick)
                }
                val onSubmitClick = submitClick as Function0<*>
                composerImpl.s(false)
                bi.a_2.p(onSubmitClick, null, canSubmit, null, null, null, null, null, null, xe.r0_2.F, composer, 805306368, 506)
                // Closes the column node; each c0 group above has already been closed by its own
                // s(false).
                composerImpl.s(true)
                return
            }
            6 -> {
                if ((changed and 0xb) == 2) {
                    val skipComposer = composer as f2.s_2
                    if (skipComposer.G()) {
                        skipComposer.V()
                        return
                    }
                }
                val clippedModifier = androidx.compose.ui.draw.a_2.b(
                    androidx.compose.foundation.layout.a_2.s(baseModifier, 8f, 0.0f, 0.0f, 0.0f, 14), q1.f_2.a
                )
                val composerImpl = composer as f2.s_2
                composerImpl.c0(1559956361)
                val toggledState = second as f2.n1_2<*>
                val rememberedToggle = composerImpl.Q()
                // onToggle is created from toggledState (the second slot) only when nothing is
                // remembered yet; after that the remembered lambda is reused.
                val onToggle = (if (rememberedToggle === emptySlot) {
                    a.b_2.r(toggledState, 29, composerImpl)
                } else {
                    rememberedToggle
                }) as Function0<*>
                composerImpl.s(false)
                // The box modifier gets two callbacks: onToggle, and the first slot cast to
                // Function0. Both are attached through foundation a_2.o before layout a_2.o adds
                // the 4f step.
                val boxModifier = androidx.compose.foundation.layout.a_2.o(
                    androidx.compose.foundation.a_2.o(clippedModifier, onToggle, first as Function0<*>), 4f
                )
                val name = third as String
                val userId = fourth as String
                // The fifth slot is read through its value, which must be a ByteArray or null; a
                // null value is passed to Avatars.avatar unchanged.
                val avatarState: f2.s3_2<*> = fifth as f2.n1_2<*>
                val boxPolicy = k1.q_2.e(r2.b_2.a, false)
                val keyHash = composerImpl.P
                val locals = composerImpl.o()
                val materialized = ka.b_2.o(composerImpl, boxModifier)
                val nodeFactory = p3.k_2.b
                if (composerImpl.a_4 !is f2.f_2) {
                    y9.ta_2.s()
                    throw NullPointerException()
                }
                composerImpl.f0()
                if (composerImpl.O) {
                    composerImpl.n(nodeFactory)
                } else {
                    composerImpl.o0()
                }
                ah_2.k(composerImpl, boxPolicy, p3.k_2.f)
                ah_2.k(composerImpl, locals, p3.k_2.e)
                val setKeyHash = p3.k_2.g
                if (composerImpl.O || composerImpl.Q() != keyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composerImpl, keyHash, setKeyHash)
                }
                ah_2.k(composerImpl, materialized, p3.k_2.d)
                // The avatar is drawn at size 32, with name and userId taken from the third and
                // fourth slots.
                Avatars.avatar(name, 32, avatarState.value as ByteArray?, userId, composerImpl, 3638, 0)
                composerImpl.s(true)
                return
            }
            7 -> {
                if ((changed and 0xb) == 2) {
                    val skipComposer = composer as f2.s_2
                    if (skipComposer.G()) {
                        skipComposer.V()
                        return
                    }
                }
                // Slot layout: first is the state listing the node strings, second the selected
                // node, third the Context, fourth a message and fifth a dialog state. The last
                // four are captured by every row's click lambda.
                val nodesState: f2.s3_2<*> = first as f2.n1_2<*>
                val selectedNode = second as String
                val context = third as Context
                val message = fourth as String
                val dialogState = fifth as f2.n1_2<*>
                val columnPolicy = k1.x_2.a(k1.k_2.c, startAlignment, composer, 0)
                val composerImpl = composer as f2.s_2
                val keyHash = composerImpl.P
                val locals = composerImpl.o()
                val materialized = ka.b_2.o(composer, baseModifier)
                val nodeFactory = p3.k_2.b
                val validApplier = composerImpl.a_4 is f2.f_2
                if (!validApplier) {
                    y9.ta_2.s()
                    throw NullPointerException()
                }
                composerImpl.f0()
                if (composerImpl.O) {
                    composerImpl.n(nodeFactory)
                } else {
                    composerImpl.o0()
                }
                ah_2.k(composer, columnPolicy, p3.k_2.f)
                ah_2.k(composer, locals, p3.k_2.e)
                val setKeyHash = p3.k_2.g
                if (composerImpl.O || composerImpl.Q() != keyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composerImpl, keyHash, setKeyHash)
                }
                ah_2.k(composer, materialized, p3.k_2.d)
                composerImpl.c0(292468750)
                // Iterates nodesState.value, which must be a List<String>. Each node becomes one
                // clickable row holding a selection control and a label.
                for (node in nodesState.value as List<String>) {
                    // Unlike in kind 5, the click lambda from m4.e_2 is created anew on every pass
                    // rather than remembered. It captures the node along with selectedNode,
                    // context, message and dialogState.
                    val rowModifier = androidx.compose.foundation.layout.a_2.q(
                        androidx.compose.foundation.a_2.m(
                            androidx.compose.foundation.layout.d_2.e(baseModifier, 1.0f), false, null,
                            m4.e_2(node, selectedNode, context, message, dialogState, 7), 7
                        ), 0.0f, 10f, 1
                    )
                    val rowPolicy = k1.z0_2.a(k1.k_2.a, centerVertically, composer, 48)
                    val rowKeyHash = composerImpl.P
                    val rowLocals = composerImpl.o()
                    val rowMaterialized = ka.b_2.o(composer, rowModifier)
                    val rowNodeFactory = p3.k_2.b
                    if (!validApplier) {
                        y9.ta_2.s()
                        throw NullPointerException()
                    }
                    composerImpl.f0()
                    if (composerImpl.O) {
                        composerImpl.n(rowNodeFactory)
                    } else {
                        composerImpl.o0()
                    }
                    ah_2.k(composer, rowPolicy, p3.k_2.f)
                    ah_2.k(composer, rowLocals, p3.k_2.e)
                    val rowSetKeyHash = p3.k_2.g
                    if (composerImpl.O || composerImpl.Q() != rowKeyHash) {
                        org.bouncycastle.pqc.crypto.lms.a_2.n(rowKeyHash, composerImpl, rowKeyHash, rowSetKeyHash)
                    }
                    ah_2.k(composer, rowMaterialized, p3.k_2.d)
                    // A row is selected when its node equals selectedNode as a string. If
                    // selectedNode matches none of the nodes, no row is selected.
                    p8_2.a(node == selectedNode, null, null, false, null, null, composer, 48, 60)
                    androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.s(baseModifier, 8f), composer)
                    // The label text is NodeLabel.of(node), not the raw node string, at size
                    // y9.ta_2.q(14).
                    qb_2.b(
                        NodeLabel.of(node), null, AppColors.primaryText(composer), y9.ta_2.q(14), null, null, c4.e_2.c, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 130994
                    )
                    composerImpl.s(true)
                }
                // s(false) closes the loop group opened by c0, and s(true) closes the column.
                composerImpl.s(false)
                composerImpl.s(true)
                return
            }
            8 -> {
                if ((changed and 0xb) == 2) {
                    val skipComposer = composer as f2.s_2
                    if (skipComposer.G()) {
                        skipComposer.V()
                        return
                    }
                }
                val pinState: f2.s3_2<*> = first as f2.n1_2<*>
                // The button is enabled once the pin string has at least 4 characters: "123"
                // leaves it disabled, while "1234" or longer enables it. A value that is not a
                // String throws ClassCastException.
                val enabled = (pinState.value as String).length >= 4
                bi.a_2.p(
                    m4.e_2(second as Context, pinState, third as f2.n1_2<*>, fourth as f2.n1_2<*>, fifth as b.m_2, 8),
                    null, enabled, null, null, null, null, null, null, ef.r0_2.u, composer, 805306368, 506
                )
                return
            }
            9 -> {
                if ((changed and 0xb) == 2) {
                    val skipComposer = composer as f2.s_2
                    if (skipComposer.G()) {
                        skipComposer.V()
                        return
                    }
                }
                val pinState: f2.s3_2<*> = first as f2.n1_2<*>
                val enabled = (pinState.value as String).length >= 4
                // Same enable rule as kind 8, but the click lambda receives the Function1 from the
                // third slot, with the pin state after it and 10 as its last argument.
                bi.a_2.p(
                    m4.e_2(second as Context, third as Function1<*, *>, pinState, fourth as f2.n1_2<*>, fifth as f2.n1_2<*>, 10),
                    null, enabled, null, null, null, null, null, null, ef.r0_2.i, composer, 805306368, 506
                )
                return
            }
            10 -> {
                if ((changed and 0xb) == 2) {
                    val skipComposer = composer as f2.s_2
                    if (skipComposer.G()) {
                        skipComposer.V()
                        return
                    }
                }
                // Slot layout: first is a list of key-label pairs, second the set of keys already
                // taken, third an optional hint, fourth the selection callback, and fifth the
                // current key, which is compared with == against each key.
                val options = first as List<*>
                val takenKeys = second as Set<*>
                val hint = third as String?
                val onSelect = fourth as Function1<*, *>
                val current = fifth
                val columnPolicy = k1.x_2.a(k1.k_2.c, startAlignment, composer, 0)
                val composerImpl = composer as f2.s_2
                val keyHash = composerImpl.P
                val locals = composerImpl.o()
                val materialized = ka.b_2.o(composer, baseModifier)
                val nodeFactory = p3.k_2.b
                val validApplier = composerImpl.a_4 is f2.f_2
                if (!validApplier) {
                    y9.ta_2.s()
                    throw NullPointerException()
                }
                composerImpl.f0()
                if (composerImpl.O) {
                    composerImpl.n(nodeFactory)
                } else {
                    composerImpl.o0()
                }
                ah_2.k(composer, columnPolicy, p3.k_2.f)
                ah_2.k(composer, locals, p3.k_2.e)
                val setKeyHash = p3.k_2.g
                if (composerImpl.O || composerImpl.Q() != keyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composerImpl, keyHash, setKeyHash)
                }
                ah_2.k(composer, materialized, p3.k_2.d)
                composerImpl.c0(-1742570204)
                // Each option must be a Pair whose second value is a String. Its first value is
                // the key that is checked against takenKeys and current.
                for (option in options as List<Pair<*, *>>) {
                    val key = option.first
                    val label = option.second as String
                    val taken = takenKeys.contains(key)
                    // Taken options are not clickable
                    val rowModifier = androidx.compose.foundation.layout.a_2.q(
                        androidx.compose.foundation.layout.d_2.e(baseModifier, 1.0f)
                            .l(
                                if (taken) baseModifier
                                else androidx.compose.foundation.a_2.m(baseModifier, false, null, ve.c_2(17, onSelect, key), 7)
                            ), 0.0f, 10f, 1
                    )
                    val rowPolicy = k1.z0_2.a(k1.k_2.a, centerVertically, composer, 48)
                    val rowKeyHash = composerImpl.P
                    val rowLocals = composerImpl.o()
                    val rowMaterialized = ka.b_2.o(composer, rowModifier)
                    val rowNodeFactory = p3.k_2.b
                    if (!validApplier) {
                        y9.ta_2.s()
                        throw NullPointerException()
                    }
                    composerImpl.f0()
                    if (composerImpl.O) {
                        composerImpl.n(rowNodeFactory)
                    } else {
                        composerImpl.o0()
                    }
                    ah_2.k(composer, rowPolicy, p3.k_2.f)
                    ah_2.k(composer, rowLocals, p3.k_2.e)
                    val rowSetKeyHash = p3.k_2.g
                    if (composerImpl.O || composerImpl.Q() != rowKeyHash) {
                        org.bouncycastle.pqc.crypto.lms.a_2.n(rowKeyHash, composerImpl, rowKeyHash, rowSetKeyHash)
                    }
                    ah_2.k(composer, rowMaterialized, p3.k_2.d)
                    val selected = key == current
                    val radioColors = f6_2.e(AppColors.accent(composer), composer)
                    // The radio is enabled only for keys that are not taken, and its r1.s0_2
                    // callback also receives taken. A taken key that equals current is still shown
                    // as selected.
                    p8_2.a(selected, r1.s0_2(taken, onSelect, key, 8), null, !taken, radioColors, null, composer, 0, 36)
                    androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.s(baseModifier, 4f), composer)
                    // Both branches open a c0 group with their own key and share the s(false)
                    // below, so either path leaves the groups balanced.
                    val labelColor: Long
                    if (taken) {
                        composerImpl.c0(1463359998)
                        labelColor = AppColors.secondaryText(composer)
                    } else {
                        composerImpl.c0(1463360021)
                        labelColor = AppColors.primaryText(composer)
                    }
                    composerImpl.s(false)
                    // The sixth argument is c4.l_2.e for the current key and c4.l_2.c for every
                    // other key.
                    qb_2.b(
                        label, null, labelColor, y9.ta_2.q(14), null, if (key == current) c4.l_2.e else c4.l_2.c, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131026
                    )
                    composerImpl.s(true)
                }
                composerImpl.s(false)
                composerImpl.c0(-2061731922)
                // The hint appears only when at least one key is taken and hint is non-null. With
                // takenKeys empty, nothing is shown even if the hint has text; with a null hint,
                // nothing is shown even if keys are taken.
                if (!(takenKeys as Collection<*>).isEmpty() && hint != null) {
                    androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(baseModifier, 4f), composer)
                    qb_2.b(
                        hint, null, AppColors.secondaryText(composer), y9.ta_2.q(11), null, null, null, 0L, null, null,
                        y9.ta_2.q(14), 0, false, 0, 0, null, null, composer, 3072, 6, 130034
                    )
                }
                // Closes the hint group, which is opened whether or not the hint is drawn, and
                // then closes the column.
                composerImpl.s(false)
                composerImpl.s(true)
                return
            }
            else -> {
                // Fallback for every kind without its own branch, including 3 if content is
                // reached directly. Its button receives the literal false as the enabled argument,
                // whereas kinds 8 and 9 compute that value.
                if ((changed and 0xb) == 2) {
                    val skipComposer = composer as f2.s_2
                    if (skipComposer.G()) {
                        skipComposer.V()
                        return
                    }
                }
                bi.a_2.p(
                    m4.e_2(first as sg.c0_2, second as String, third as Context, fourth as f2.n1_2<*>, fifth as f2.n1_2<*>, 12),
                    null, false, null, null, null, null, null, null, ef.z0_2.c, composer, 805306368, 510
                )
                return
            }
        }
    }

    /**
     * Dispatch point for the Function2: kind 3 handles a finished recording, and every other kind
     * renders through content. Always returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        when (kind) {
            3 -> {
                val file = p1 as File
                // toInt truncates any fractional or wider Number, so a duration of 799.9 becomes
                // 799 and falls below the 800 threshold checked further down.
                val durationMs = (p2 as Number).toInt()
                // A failed read becomes null instead of throwing. The file is then deleted whether
                // or not the read succeeded, and a failed delete is also swallowed, so the caller
                // gets no signal if the file remains.
                val bytes = runCatching { file.readBytes() }.getOrNull()
                runCatching { file.delete() }
                val context = third as Context
                val errorState = fifth as f2.n1_2<String?>
                // Each call has at most one outcome. An unreadable file sets roundvid_error_read,
                // and more than 8388608 bytes (8 × 1024 × 1024) sets roundvid_error_too_large; a
                // file of exactly 8388608 bytes passes. Otherwise, when durationMs is at least
                // 800, first receives the bytes and the duration, and then fourth runs. A 500 ms
                // clip of valid size sets no error and runs neither callback.
                if (bytes == null) {
                    errorState.value = context.getString(R.string.roundvid_error_read)
                } else if (bytes.size > 8388608) {
                    errorState.value = context.getString(R.string.roundvid_error_too_large)
                } else if (durationMs >= 800) {
                    (first as Function2<Any?, Any?, Any?>).invoke(bytes, durationMs)
                    (fourth as Function0<Any?>).invoke()
                }
            }
            else -> content(p1 as f2.o_2, (p2 as Number).toInt())
        }
        return Unit
    }
}
