/*
 * Renders Compose content bodies chosen by the kind passed in, all of them reading the same
 * Boolean MutableState. invoke sends kinds 5, 14 and 15 to renderActionButton with a RowScope and
 * kind 12 to renderCardContent with a ColumnScope. It handles kind 13 inline with PaddingValues;
 * any other kind emits nothing. Kind 13 shows either a back button or a column of title, version
 * label, tagline, three section cards and footer. Its third card is a new instance of this class
 * with kind 12 over the same state, so one state object drives both levels. Callers must pass
 * arguments of the types the kind expects, or the casts throw ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)

package app.chat.ui

import app.diagnostics.AboutScreens
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.d_2
import androidx.compose.foundation.layout.fillMaxSize
import app.ui.composables.ButtonColors
import com.bratenor.messenger.foss.R
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.text.font.FontWeight
import helpers.ComposeHelper
import androidx.compose.foundation.layout.Arrangement
import app.layout.ColumnLayout
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import app.compose.n8_2
import app.compose.qb_2
import app.calls.j9_2
import androidx.compose.foundation.layout.PaddingValues
import app.layout.RowLayout
import app.compose.Text
import androidx.compose.material3.Typography
import androidx.compose.material3.LocalTypography
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.stringResource
import app.compose.invokeComposable
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import nodes.ComposeHelper as Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.unit.sp
import app.diagnostics.SettingsSectionLambda

/**
 * Acts as the three-argument composable body (scope, composer, changed flags) that Compose
 * invokes; state and kind are fixed at construction and pick what gets drawn.
 */
class ComposeContentLambda(
    val state: MutableState<*>,
    val kind: Int
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * The third argument is read through Number, so a boxed Integer unwraps before the flag checks
     * below use it.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (kind) {
            5 -> renderActionButton(p1 as RowScope, p2 as Composer, (p3 as Number).toInt())
            14 -> renderActionButton(p1 as RowScope, p2 as Composer, (p3 as Number).toInt())
            15 -> renderActionButton(p1 as RowScope, p2 as Composer, (p3 as Number).toInt())
            12 -> renderCardContent(
                p1 as ColumnScope,
                p2 as Composer,
                (p3 as Number).toInt()
            )
            13 -> {
                val padding = p1 as PaddingValues
                val composer = p2 as Composer
                val flags = (p3 as Number).toInt()
                // When the low parameter bits are unset, the composer is asked whether padding
                // changed and 4 or 2 is OR'd in. For example, flags 0 with a changed padding gives
                // dirty 4, and an unchanged one gives 2; otherwise the caller's flags are kept as
                // they are.
                val dirty = if ((flags and 0xe) == 0) flags or (if ((composer as ComposerImpl).changed(padding)) 4 else 2) else flags
                // The body is skipped wholesale only when the masked flags equal 18 and the
                // composer also reports skipping; either condition alone still recomposes.
                if ((dirty and 0x5b) == 18) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val impl = composer as ComposerImpl
                // This outer group is ended separately in each branch, and in the else branch
                // before any content is emitted, so both paths leave the group nesting balanced.
                impl.startReplaceableGroup(922983301)
                val shared = state
                // A true state shows only the back button and false shows the full column; a
                // non-Boolean value in the state throws ClassCastException.
                if (shared.value as Boolean) {
                    impl.startReplaceableGroup(922983357)
                    // The back handler is built from the state only when the slot holds
                    // Composer.Empty, that is on first composition. Later recompositions reuse the
                    // stored lambda, so its identity stays stable.
                    val obj = impl.rememberedValue()
                    val onBack = (if (obj === Composer.Empty) ComposeHelper.rememberLambda(shared, 2, impl) else obj) as () -> Unit
                    impl.endReplaceableGroup()
                    AboutScreens.backButton(onBack, impl, 6)
                    impl.endReplaceableGroup()
                } else {
                    impl.endReplaceableGroup()
                    val modifier = Modifier
                    // The chain starts from fillMaxSize with the incoming screen padding applied,
                    // and the further calls wrap that result.
                    val columnModifier = androidx.compose.foundation.a_2.v(
                        androidx.compose.foundation.layout.a_2.q(
                            androidx.compose.foundation.layout.a_2.n(Modifier.fillMaxSize(), padding),
                            20f,
                            0.0f,
                            2
                        ),
                        androidx.compose.foundation.a_2.s(impl)
                    )
                    val horizontalAlignment = Alignment.CenterHorizontally
                    val measurePolicy = ColumnLayout.measurePolicy(Arrangement.Top, horizontalAlignment, impl, 48)
                    // Emit the column layout node inline
                    val keyHash = impl.compoundKeyHash
                    val localMap = impl.currentCompositionLocalMap
                    val materialized = impl.materialize(columnModifier)
                    val factory = ComposeUiNode.Constructor
                    // Node emission requires the composer's applier to be an Applier; otherwise
                    // invalidApplier is called before any node is started.
                    if (impl.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    // A new node is created only while inserting. On recomposition the existing
                    // node is reused, and the setters below update it in place.
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    // Measure policy, composition locals, key hash and modifier are written onto
                    // the current node in this order. The key hash is written only when inserting
                    // or when the remembered value differs from it.
                    Updater.set(impl, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set(impl, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (impl.inserting || impl.rememberedValue() != keyHash) {
                        app.updater.ComposeHelper.setCompositeKeyHash(keyHash, impl, keyHash, setKeyHash)
                    }
                    Updater.set(impl, materialized, ComposeUiNode.SetModifier)
                    // The gap of 24 is used three times: for the title, before the first section
                    // card and after the footer.
                    val gap = 24f
                    val title = ComposeHelper.spacedString(modifier, gap, impl, R.string.app_name, impl)
                    val titleSize = 26.sp.packedValue
                    val titleWeight = FontWeight.W600
                    // The title is drawn at 26sp with weight W600 in the title color.
                    Text.render(title, null, ButtonColors.titleColor(impl), titleSize, null, titleWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 199680, 0, 131026)
                    androidx.compose.foundation.layout.a_2.d(d_2.g(modifier, 6f), impl)
                    AboutScreens.versionLabel(impl, 0)
                    val tagline = ComposeHelper.spacedString(modifier, 18f, impl, R.string.about_tagline, impl)
                    val taglineColor = ButtonColors.color(impl)
                    val typographyLocal = LocalTypography
                    // The style is read from LocalTypography at this point in composition, so it
                    // follows whatever Typography the surrounding theme provides.
                    val taglineStyle = (impl.consume(typographyLocal) as Typography).bodyMedium
                    Text.render(tagline, d_2.e(modifier, 1.0f), taglineColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, taglineStyle, impl, 48, 0, 65528)
                    androidx.compose.foundation.layout.a_2.d(d_2.g(modifier, gap), impl)
                    AboutScreens.sectionCard(SettingsSectionLambda.aboutBuildSection as ComposableLambda, impl, 6)
                    val sectionGap = 16f
                    androidx.compose.foundation.layout.a_2.d(d_2.g(modifier, sectionGap), impl)
                    AboutScreens.sectionCard(SettingsSectionLambda.aboutLinksSection as ComposableLambda, impl, 6)
                    androidx.compose.foundation.layout.a_2.d(d_2.g(modifier, sectionGap), impl)
                    // The third card wraps a kind 12 instance over the same state in a
                    // composableLambda. The row it draws therefore acts on the same state that
                    // chose this branch.
                    AboutScreens.sectionCard(composableLambda(impl, 393516029, true, ComposeContentLambda(shared, 12)), impl, 6)
                    val footer = ComposeHelper.spacedString(modifier, 36f, impl, R.string.about_footer, impl)
                    val footerColor = ButtonColors.footerColor(impl)
                    val footerStyle = (impl.consume(typographyLocal) as Typography).bodySmall
                    Text.render(footer, d_2.e(modifier, 1.0f), footerColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, footerStyle, impl, 48, 0, 65528)
                    androidx.compose.foundation.layout.a_2.d(d_2.g(modifier, gap), impl)
                    // Closes the column node started above, so every child between must be emitted
                    // before this call.
                    impl.endNode()
                }
            }
        }
    }

    /**
     * Only kind 12 draws anything; any other kind returns without emitting.
     */
    fun renderCardContent(scope: ColumnScope, composer: Composer, flags: Int) {
        val modifier = Modifier
        when (kind) {
            12 -> {
                // Compares the flags masked with 0x51 against 16 directly, so unlike kind 13 the
                // composer is never asked here whether a parameter changed.
                if ((flags and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val rowModifier = d_2.e(modifier, 1.0f)
                val impl = composer as ComposerImpl
                impl.startReplaceableGroup(907175418)
                val obj = impl.rememberedValue()
                // The click handler is remembered the same way as the back handler: it is built
                // from the state on first composition only.
                val onClick = (if (obj === Composer.Empty) ComposeHelper.rememberLambda(state, 3, impl) else obj) as () -> Unit
                impl.endReplaceableGroup()
                // onClick is passed into the chain built on the full-width rowModifier, and the 16
                // and 14 values are applied after it.
                val clickableModifier = androidx.compose.foundation.layout.a_2.p(
                    androidx.compose.foundation.a_2.m(rowModifier, false, null, onClick, 7),
                    16f,
                    14f
                )
                val verticalAlignment = Alignment.CenterVertically
                val measurePolicy = RowLayout.measurePolicy(Arrangement.Start, verticalAlignment, impl, 48)
                // Emit the row layout node inline
                val keyHash = impl.compoundKeyHash
                val localMap = impl.currentCompositionLocalMap
                val materialized = impl.materialize(clickableModifier)
                val factory = ComposeUiNode.Constructor
                if (impl.applier !is Applier<*>) {
                    invalidApplier()
                }
                // The row node is emitted the same way as the column in invoke, here with Start
                // arrangement and vertical centering.
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                Updater.set(impl, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater.set(impl, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                if (impl.inserting || impl.rememberedValue() != keyHash) {
                    app.updater.ComposeHelper.setCompositeKeyHash(keyHash, impl, keyHash, setKeyHash)
                }
                Updater.set(impl, materialized, ComposeUiNode.SetModifier)
                val label = invokeComposable(impl) { stringResource(R.string.about_oss_licenses) }
                val labelColor = ButtonColors.titleColor(impl)
                if (!(1.0f > 0.0)) {
                    throw IllegalArgumentException("invalid weight " + 1.0f + "; must be greater than zero")
                }
                // A LayoutWeightElement of weight 1 with fill true lets the label take the row's
                // remaining width, pushing the trailing › to the end.
                Text.render(label, LayoutWeightElement(1.0f.coerceAtMost(Float.MAX_VALUE), true), labelColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 0, 0, 131064)
                // The › mark is drawn at 22sp in ButtonColors.color.
                Text.render("›", null, ButtonColors.color(impl), 22.sp.packedValue, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 3078, 0, 131058)
                impl.endNode()
            }
        }
    }

    /**
     * This body is for the content of row-scoped buttons. Each kind shows either a progress
     * spinner or a label, chosen by a Boolean state.
     */
    fun renderActionButton(scope: RowScope, composer: Composer, flags: Int) {
        val modifier = Modifier
        when (kind) {
            // A true state calls n8_2.b with a modifier built from the value 20, and false shows
            // the one-shot send label at weight W500, each in its own group.
            5 -> {
                if ((flags and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val impl = composer as ComposerImpl
                // Distinct group keys for the two branches let Compose tell them apart when the
                // state flips, so slots from one branch are not reused for the other.
                if (state.value as Boolean) {
                    impl.startReplaceableGroup(1068497938)
                    val mod = d_2.o(modifier, 20f)
                    n8_2.b(2f, 0, 390, 24, ButtonColors.contentColor(impl), 0L, impl, mod)
                    impl.endReplaceableGroup()
                } else {
                    impl.startReplaceableGroup(1068498085)
                    qb_2.b(j9_2.x(R.string.location_picker_send_oneshot, impl), null, 0L, 0L, null, FontWeight.W500, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 196608, 0, 131038)
                    impl.endReplaceableGroup()
                }
            }
            14 -> {
                if ((flags and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // Kind 14 only swaps the string resource, so both states share one call and need
                // no separate groups; the text is drawn in the hint color.
                val res = if (state.value as Boolean) R.string.ai_vision_downloading else R.string.ai_vision_download_btn
                qb_2.b(j9_2.x(res, composer), null, ButtonColors.hint(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
            }
            15 -> {
                if ((flags and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val impl = composer as ComposerImpl
                // Kind 15 follows kind 5's pattern, with a testing label and a test label in
                // separately keyed groups, both drawn with default styling.
                if (state.value as Boolean) {
                    impl.startReplaceableGroup(1384791133)
                    qb_2.b(j9_2.x(R.string.ai_testing, impl), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 0, 0, 131070)
                    impl.endReplaceableGroup()
                } else {
                    impl.startReplaceableGroup(1384791200)
                    qb_2.b(j9_2.x(R.string.ai_test, impl), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 0, 0, 131070)
                    impl.endReplaceableGroup()
                }
            }
        }
    }
}
