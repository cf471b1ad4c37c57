/*
 * Renders one of four content bodies chosen by kind, using the items and state captured at
 * construction and the four call arguments as scope or target, index, composer and changed flags.
 * Kind 0 shows the last state entry that matches a target. Kind 1 draws a sticker tile from a
 * StickerPack. Kind 2 draws a chat row with a group icon or an avatar and two texts, and any other
 * kind draws a selectable text row. Kinds 1 to 3 first fold the changed flags into a dirty mask
 * and may return early, and every layout node they open must be closed by a matching s(true) in
 * reverse order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.compose.anim

import androidx.compose.foundation.layout.LayoutWeightElement
import app.chat.ChatEntryActions
import app.chat.Sticker
import app.chat.StickerActions
import app.chat.StickerPack
import app.chat3.ChatListEntry
import app.theme.AppColors
import app.ui.composables.AvatarViews
import app.flow.ComposeModifiers
import app.ui.composables.SelectionActions
import app.util.AppHelpers
import f2.*
import y2.*
import androidx.compose.material.icons.filled.Group

/**
 * kind picks the branch, and items and state are cast differently in each branch, so a pairing
 * that doesn't match the kind throws ClassCastException at the first cast.
 */
class ListItemContent(
    val kind: Int, val items: Any?, val state: Any?,
) : (Any?, Any?, Any?, Any?) -> Unit {
    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?) {

        when (kind) {
            0 -> {
                val scope = arg1 as d1.s_2
                val target = arg2 as v5.l_2
                val composer = arg3 as f2.o_2
                // The current value of state is read each time this branch runs and must be a List
                // of v5.l_2 items.
                val entries = (state as f2.s3_2<*>).value as List<*>
                // last entry equal to the shown target
                val entry = entries.lastOrNull { target == (it as v5.l_2) } as v5.l_2?
                if (entry != null) {
                    // When no entry matches, nothing is emitted. The inner block, keyed
                    // -1425390790, captures entry and scope through k1.v_2(20, ...), and items
                    // must be an o2.f_2.
                    o9.a_2.c(entry, items as o2.f_2, n2.c_2.b(composer, -1425390790, k1.v_2(20, entry, scope)), composer, 456)
                }
            }

            1 -> {
                val index = (arg2 as Number).toInt()
                val composer = arg3 as f2.o_2
                val changed = (arg4 as Number).toInt()
                // Bits 0x70 hold the index slot: when they are unset, 32 is added if f(index)
                // returns true and 16 if it returns false; otherwise the caller's bits are kept.
                val dirty = if ((changed and 0x70) == 0) changed or (if ((composer as f2.s_2).f(index)) 32 else 16) else changed
                // nothing changed: skip recomposition
                if ((dirty and 0x2d1) == 144) {
                    val skipping = composer as f2.s_2
                    // Mask 0x2d1 tests bits 0, 4, 6, 7 and 9 and needs only 16 and 128 set. For
                    // example, changed = 128 with f(index) false gives dirty 144, so when G() is
                    // true, V() runs and the body is left.
                    if (skipping.G()) {
                        skipping.V()
                        return
                    }
                }
                val pack = items as StickerPack
                // index must lie within pack.stickers, or the lookup throws
                // IndexOutOfBoundsException.
                val sticker = pack.stickers[index] as Sticker
                // The tile's click handler is a StickerActions built from state, the pack and this
                // sticker with code 23, so state must be a two-argument function here.
                val modifier = androidx.compose.foundation.a_2.m(
                    androidx.compose.foundation.a_2.f(
                        androidx.compose.ui.draw.a_2.b(androidx.compose.foundation.layout.a_2.e(r2.o_2.b), q1.f_2.a(12)),
                        AppColors.surface(composer), y2.p0_2.a,
                    ),
                    false, null, StickerActions(state as (Any?, Any?) -> Any?, pack, sticker, 23), 7,
                )
                // box node around the sticker text
                val measurePolicy = k1.q_2.e(r2.b_2.e, false)
                val composerImpl = composer as f2.s_2
                // The key hash and locals are read before the node starts, so the updates below
                // can write them into it.
                val compositeKeyHash = composerImpl.P
                val localMap = composerImpl.o()
                val materialized = ka.b_2.o(composer, modifier)
                val factory = p3.k_2.b
                // The applier must be an f2.f_2; otherwise y9.ta_2.s() runs and a
                // NullPointerException is thrown before any node is started.
                if (composerImpl.a_4 !is f2.f_2) {
                    y9.ta_2.s()
                    throw NullPointerException()
                }
                composerImpl.f0()
                // After f0 starts the node, it is created from factory with n when O is true, and
                // o0 is called otherwise; s(true) at the end of the branch closes it.
                if (composerImpl.O) {
                    composerImpl.n(factory)
                } else {
                    composerImpl.o0()
                }
                z9.ah_2.k(composer, measurePolicy, p3.k_2.f)
                z9.ah_2.k(composer, localMap, p3.k_2.e)
                val setCompositeKeyHash = p3.k_2.g
                // The hash step runs only when O is true or when the value from Q() differs from
                // the hash read before the node started.
                if (composerImpl.O || composerImpl.Q() != compositeKeyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                }
                z9.ah_2.k(composer, materialized, p3.k_2.d)
                // sticker.emoji is drawn as the only child inside the box, before s(true) closes
                // the node.
                a2.qb_2.b(
                    sticker.emoji, null, 0L, y9.ta_2.q(36), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 3072, 0, 131062,
                )
                composerImpl.s(true)
            }

            2 -> {
                val itemScope = arg1 as androidx.compose.foundation.lazy.a_2
                val index = (arg2 as Number).toInt()
                val composer = arg3 as f2.o_2
                val changed = (arg4 as Number).toInt()
                // Bits 0 to 3 hold the itemScope slot: when 6 is unset, 4 is added if h(itemScope)
                // returns true and 2 if it returns false.
                val dirty = if ((changed and 6) == 0) changed or (if ((composer as f2.s_2).h(itemScope)) 4 else 2) else changed
                // nothing changed: skip recomposition
                if (((if ((changed and 0x30) == 0) dirty or (if ((composer as f2.s_2).f(index)) 32 else 16) else dirty) and 0x93) == 146) {
                    // Mask 0x93 tests bits 0, 1, 4 and 7 and needs 2, 16 and 128 set. For example,
                    // changed = 128 with h and f both false gives 128|2|16 = 146, so the row is
                    // skipped when G() is true.
                    val skipping = composer as f2.s_2
                    if (skipping.G()) {
                        skipping.V()
                        return
                    }
                }
                // index must lie within items, and items must hold ChatListEntry values.
                val entry = (items as List<*>)[index] as ChatListEntry
                // Falls back from the local nickname to the username, then to the formatted
                // address; with a null nickname and username "u1", name is "u1".
                val name = entry.peerLocalNickname ?: entry.peerUsername ?: AppHelpers.formatAddress(entry.peerAddress)
                val modifier = r2.o_2.b
                val rowModifierBase = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
                val composerImpl = composer as f2.s_2
                // Group 949068395 wraps the remembered click handler. It is rebuilt when j or h
                // reports a change in onSelect, entry or name, or when Q() holds the f2.n_2.a
                // marker, and l0 stores it for later passes.
                composerImpl.c0(949068395)
                val onSelect = state as (Any?, Any?) -> Any?
                val invalid = composerImpl.j(onSelect) or composerImpl.h(entry) or composerImpl.h(name)
                var onClick = composerImpl.Q()
                if (invalid || onClick == f2.n_2.a) {
                    onClick = ChatEntryActions(onSelect, entry, name, 1)
                    composerImpl.l0(onClick)
                }
                composerImpl.s(false)
                val rowModifier = androidx.compose.foundation.layout.a_2.p(
                    androidx.compose.foundation.a_2.m(rowModifierBase, false, null, onClick as () -> Unit, 7), 4, 8,
                )
                // row node: icon or avatar, spacer, texts
                val rowPolicy = k1.z0_2.a(k1.k_2.a, r2.b_2.k, composerImpl, 48)
                val rowHash = composerImpl.P
                val rowLocals = composerImpl.o()
                val rowMaterialized = ka.b_2.o(composerImpl, rowModifier)
                val factory = p3.k_2.b
                // hasApplier is read once and reused for the row, box and column nodes below.
                val hasApplier = composerImpl.a_4 is f2.f_2
                if (!hasApplier) {
                    y9.ta_2.s()
                    throw NullPointerException()
                }
                composerImpl.f0()
                if (composerImpl.O) {
                    composerImpl.n(factory)
                } else {
                    composerImpl.o0()
                }
                // factory and these setters are shared with the nested box and column nodes, which
                // repeat the same start, create-or-o0 and four-update sequence.
                val setMeasurePolicy = p3.k_2.f
                z9.ah_2.k(composerImpl, rowPolicy, setMeasurePolicy)
                val setLocalMap = p3.k_2.e
                z9.ah_2.k(composerImpl, rowLocals, setLocalMap)
                val setCompositeKeyHash = p3.k_2.g
                if (composerImpl.O || composerImpl.Q() != rowHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(rowHash, composerImpl, rowHash, setCompositeKeyHash)
                }
                val setModifier = p3.k_2.d
                z9.ah_2.k(composerImpl, rowMaterialized, setModifier)
                val isGroup = entry.isGroup
                // Group entries get a tinted box with the group icon and peers get an avatar. The
                // distinct group keys -236820237 and -236819428 keep the two branches apart in the
                // slot table.
                if (isGroup) {
                    composerImpl.c0(-236820237)
                    val iconBoxModifier = androidx.compose.foundation.a_2.f(
                        androidx.compose.ui.draw.a_2.b(androidx.compose.foundation.layout.d_2.o(modifier, 36), q1.f_2.a),
                        y2.v_2.b(AppColors.accent(composerImpl), 0.18f), y2.p0_2.a,
                    )
                    val boxPolicy = k1.q_2.e(r2.b_2.e, false)
                    val boxHash = composerImpl.P
                    val boxLocals = composerImpl.o()
                    val boxMaterialized = ka.b_2.o(composerImpl, iconBoxModifier)
                    if (!hasApplier) {
                        y9.ta_2.s()
                        throw NullPointerException()
                    }
                    composerImpl.f0()
                    if (composerImpl.O) {
                        composerImpl.n(factory)
                    } else {
                        composerImpl.o0()
                    }
                    z9.ah_2.k(composerImpl, boxPolicy, setMeasurePolicy)
                    z9.ah_2.k(composerImpl, boxLocals, setLocalMap)
                    if (composerImpl.O || composerImpl.Q() != boxHash) {
                        org.bouncycastle.pqc.crypto.lms.a_2.n(boxHash, composerImpl, boxHash, setCompositeKeyHash)
                    }
                    z9.ah_2.k(composerImpl, boxMaterialized, setModifier)
                    val icon = androidx.compose.material.icons.Icons.Filled.Group
                    val tint = AppColors.accent(composerImpl)
                    a2.g5_2.b(icon, null, androidx.compose.foundation.layout.d_2.o(modifier, 20), tint, composerImpl, 432, 0)
                    // s(true) closes the icon box node and s(false) ends group -236820237; this
                    // order must match the opening order.
                    composerImpl.s(true)
                    composerImpl.s(false)
                } else {
                    composerImpl.c0(-236819428)
                    // The avatar is drawn from name and peerAddress, with 36 passed as its size
                    // argument.
                    AvatarViews.avatar(name, 36, null, entry.peerAddress, composerImpl, 432, 0)
                    composerImpl.s(false)
                }
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.s(modifier, 10), composerImpl)
                require(1.0f > 0.0) { "invalid weight ${1.0f}; must be greater than zero" }
                // A weight of 1 with fill true makes the column take the row's width left over
                // after the icon or avatar and the spacer.
                val columnModifier = LayoutWeightElement(1.0f.coerceAtMost(Float.MAX_VALUE), true)
                // column node with the name and subtitle
                val columnPolicy = k1.x_2.a(k1.k_2.c, r2.b_2.m, composerImpl, 0)
                val columnHash = composerImpl.P
                val columnLocals = composerImpl.o()
                val columnMaterialized = ka.b_2.o(composerImpl, columnModifier)
                if (!hasApplier) {
                    y9.ta_2.s()
                    throw NullPointerException()
                }
                composerImpl.f0()
                if (composerImpl.O) {
                    composerImpl.n(factory)
                } else {
                    composerImpl.o0()
                }
                z9.ah_2.k(composerImpl, columnPolicy, setMeasurePolicy)
                z9.ah_2.k(composerImpl, columnLocals, setLocalMap)
                if (composerImpl.O || composerImpl.Q() != columnHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(columnHash, composerImpl, columnHash, setCompositeKeyHash)
                }
                z9.ah_2.k(composerImpl, columnMaterialized, setModifier)
                // The first line shows name in textPrimary, with y9.ta_2.q(14) as its size
                // argument.
                a2.qb_2.b(
                    name, null, AppColors.textPrimary(composerImpl), y9.ta_2.q(14), null, null, null, 0L, null, null, 0L,
                    0, false, 0, 0, null, null, composerImpl, 3072, 0, 131058,
                )
                // The second line shows the formatted address for peers and a fixed label in the
                // accent colour for groups, both styled from the composition local a2.zc_2.a. Each
                // case has its own group key.
                if (!isGroup) {
                    composerImpl.c0(-971535774)
                    a2.qb_2.b(
                        AppHelpers.formatAddress(entry.peerAddress), null, AppColors.textSecondary(composerImpl), 0L, null,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        (composerImpl.m(a2.zc_2.a) as a2.yc_2).l, composerImpl, 0, 0, 65530,
                    )
                    composerImpl.s(false)
                } else {
                    composerImpl.c0(-971535412)
                    a2.qb_2.b(
                        "\u0413\u0440\u0443\u043f\u043f\u0430", null, AppColors.accent(composerImpl), 0L, null, null, null,
                        0L, null, null, 0L, 0, false, 0, 0, null,
                        (composerImpl.m(a2.zc_2.a) as a2.yc_2).l, composerImpl, 6, 0, 65530,
                    )
                    composerImpl.s(false)
                }
                // Closes the column node and then the row node, the reverse of the order they were
                // opened in.
                composerImpl.s(true)
                composerImpl.s(true)
            }

            else -> {
                val itemScope = arg1 as androidx.compose.foundation.lazy.a_2
                val index = (arg2 as Number).toInt()
                val composer = arg3 as f2.o_2
                val changed = (arg4 as Number).toInt()
                // Same folding as kind 2: the itemScope slot goes into bits 1 to 2 and the index
                // slot into bits 4 to 5, unless the caller already set them.
                var dirty = if ((changed and 6) == 0) changed or (if ((composer as f2.s_2).h(itemScope)) 4 else 2) else changed
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if ((composer as f2.s_2).f(index)) 32 else 16)
                }
                // nothing changed: skip recomposition
                if ((dirty and 0x93) == 146) {
                    val skipping = composer as f2.s_2
                    if (skipping.G()) {
                        skipping.V()
                        return
                    }
                }
                // Here items must be a List of String.
                val text = (items as List<*>)[index] as String
                val scopeFlags = dirty and 0xe
                val selectedState = state as f2.n1_2<*>
                // A row is selected when the state's current String equals text, so a null value
                // selects no row.
                val selected = (selectedState.value as String?) == text
                val composerImpl = composer as f2.s_2
                // Group -1567394438 rebuilds SelectionActions only when h(text) is true or the
                // slot holds f2.n_2.a; selectedState is captured but is not part of that check.
                composerImpl.c0(-1567394438)
                val changedText = composerImpl.h(text)
                var onClick = composerImpl.Q()
                if (changedText || onClick == f2.n_2.a) {
                    onClick = SelectionActions(18, text, selectedState)
                    composerImpl.l0(onClick)
                }
                composerImpl.s(false)
                ComposeModifiers.selectableItem(text, selected, onClick as () -> Unit, composerImpl, (scopeFlags shr 3) and 0xe)
            }
        }
    }
}
