package app.ui3

// Kinds of app.ui3.UiLambda other than 16 (measure policies, a date picker card, buttons, modifiers and the
// flow transforms), moved out of UiLambda.kt: UiLambda's only creator in the build is the about screen's
// licences list (kind 16, an OssLib card); the others are created by listed files (BotSwitchContent,
// ChatDialogs) and name classes written nowhere (app.actions.AppBarContent, app.buttons.AppBar, app.feature.
// LatestTransform, app.work.FlowTransform, app.repository.Repository...). Their lines go back into that class.

import app.actions.AppBarContent
import app.wallet2.SendFlowAction
import app.animation.AnimatedValues
import app.buttons.AppBar
import app.chat3.AuthUiState
import app.chat3.BotUiState
import app.chat3.ChatUiState
import app.chat3.SendViewModel
import app.effects.Applier
import app.effects.Composer
import app.effects.ComposerImpl
import app.effects.MutableState
import app.compose.SnapshotIntState
import app.effects.State
import app.compose.StructuralEqualityPolicy
import app.composables.ComposeUtils
import app.data.Store
import app.errors.PlacementErrors
import app.feature.LatestTransform
import app.diagnostics.OssLib
import app.flow.Collector
import app.font.FontFamily
import app.font.FontResolver
import app.font.FontResolverImpl
import app.font.FontWeight
import app.graphics.ColorStop
import app.graphics.Shapes
import app.guards.Guards
import app.handlers.MagnifierCenter
import app.handlers.MagnifierModifierFactory
import app.layout.Arrangements
import app.ui4.ButtonScope
import app.ui4.CardScope
import app.ui4.ColumnLayout
import app.layout.DefaultRowScope
import app.layout.InsetsPaddingModifier
import app.layout.RowLayout
import app.layout.WindowInsets
import app.compose.ActionButton
import app.compose.AppTypography
import app.material.DatePickerState
import app.material.DatePickers
import app.compose.ProgressIndicator
import app.material.TabIndicatorDefaults
import app.material.TabPosition
import app.material.TabRowDefaults
import app.compose.Text
import app.material.TypographyLocals
import app.measure.MeasureResult
import app.measure.MeasureScope
import app.measure.Measurable
import app.modifiers.ComposeStateHolder
import app.node.UiNodeSetters
import app.effects.CompositionLocals
import app.repository.Repository
import app.calls.StringResources
import app.selection.MagnifierDefaults
import app.selection.MagnifierSizeUpdater
import app.selection.SelectionManager
import app.selection.TextFieldSelectionManager
import app.effects.TextStyle
import app.text.TextFieldDelegate
import app.text.TextFieldSize
import app.textstyle.TextStyleDefaults
import app.theme.ButtonDefaultsKt
import app.flow.AlignmentCompanion
import app.ui.Modifier
import app.unit.Constraints
import app.unit.Density
import app.unit.Dp
import app.unit.IntSize
import app.unit.LayoutDirection
import app.updater.ComposeHelper
import app.util.BotIcon
import app.core.MutableStateFactory
import app.core.NumberUtils
import app.util.StatusIcon
import app.work.FlowTransform
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.BotCatalogDto
import com.bratenor.messenger.network.WsState
import kotlin.jvm.internal.Lambda

// invoke, when (this.kind):
            0, 1, 4 -> {
                // Constraints arrive boxed, and the raw Long value is passed on to measure.
                return measure(p1 as MeasureScope, p2 as Measurable, (p3 as Constraints).value)
            }
            2 -> {
                val composer = p2 as ComposerImpl
                // The group is opened and immediately closed with nothing inside. This keeps the
                // group structure balanced, and the branch just returns the captured payload.
                composer.startReplaceGroup(438406499)
                composer.end(false)
                return payload
            }
            3 -> {
                val modifier = p1 as Modifier
                return renderContent(modifier, p2 as Composer)
            }
            5, 6, 7, 8 -> {
                val modifier = p1 as Modifier
                // renderContent switches on kind again. Kind 8 has no case of its own there, so it
                // takes that function's final branch.
                return renderContent(modifier, p2 as Composer)
            }
            9 -> {
                val composer = p2 as Composer
                val background = androidx.compose.foundation.a_2.f(
                    androidx.compose.foundation.layout.d_2.e(base, 1.0f),
                    ColorStop.withAlpha(ButtonDefaultsKt.bannerColor(composer), 0.18f),
                    Shapes.Rectangle
                )
                val spacing = 8f
                val padded = androidx.compose.foundation.layout.a_2.p(background, 14f, spacing)
                val verticalAlignment = AlignmentCompanion.CenterVertically
                // The when over WsState lists all three values with no else. A new state therefore
                // needs its own label here before this compiles.
                val state = payload as WsState
                val rowPolicy = RowLayout.rowMeasurePolicy(Arrangements.Start, verticalAlignment, composer, 48)
                val impl = composer as ComposerImpl
                val keyHash = impl.compoundKeyHash
                val locals = impl.currentCompositionLocalMap()
                val rowModifier = ComposeStateHolder.materialize(composer, padded)
                val constructor = UiNodeSetters.Constructor
                // The applier is checked before startReusableNode, so nothing has been started on
                // the composer when this throws.
                if (impl.applier !is Applier<*>) {
                    ComposeUtils.invalidApplier()
                    throw NullPointerException()
                }
                // Emit the banner row's layout node
                impl.startReusableNode()
                // On insert a new node is built from the constructor. Otherwise the node already
                // in the slot table is reused. Either way the node is closed by end(true) at the
                // end of this branch.
                if (impl.inserting) {
                    impl.createNode(constructor)
                } else {
                    impl.useNode()
                }
                ComposeHelper.set(composer, rowPolicy, UiNodeSetters.SetMeasurePolicy)
                ComposeHelper.set(composer, locals, UiNodeSetters.SetResolvedCompositionLocals)
                val setKeyHash = UiNodeSetters.SetCompositeKeyHash
                // The compound key hash is written to the node only on insert or when it differs
                // from the remembered value. An unchanged hash is not applied again.
                if (impl.inserting || impl.rememberedValue() != keyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, impl, keyHash, setKeyHash)
                }
                ComposeHelper.set(composer, rowModifier, UiNodeSetters.SetModifier)
                val icon = StatusIcon.get()
                val iconTint = ButtonDefaultsKt.bannerColor(composer)
                ActionButton.icon(icon, null, androidx.compose.foundation.layout.d_2.o(base, 16f), iconTint, composer, 432, 0)
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.s(base, spacing), composer)
                val label = when (state) {
                    WsState.CONNECTING -> R.string.banner_connecting
                    WsState.DISCONNECTED -> R.string.banner_offline
                    WsState.CONNECTED -> R.string.connected
                }
                val text = StringResources.stringResource(label, composer)
                val textColor = ButtonDefaultsKt.textPrimary(composer)
                val typography = TypographyLocals.LocalTypography
                Text.text(text, null, textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    (impl.consume(typography) as AppTypography).bodySmall, composer, 0, 0, 65530)
                // Closes the row node started above. The icon, spacer and text emitted before this
                // line become its children.
                impl.end(true)
                return Unit
            }
            10 -> {
                renderButton(p1 as ButtonScope, p2 as Composer, (p3 as Number).toInt())
                return Unit
            }
            12 -> {
                renderButton(p1 as ButtonScope, p2 as Composer, (p3 as Number).toInt())
                return Unit
            }
            13 -> {
                renderButton(p1 as ButtonScope, p2 as Composer, (p3 as Number).toInt())
                return Unit
            }
            17 -> {
                renderButton(p1 as ButtonScope, p2 as Composer, (p3 as Number).toInt())
                return Unit
            }
            11 -> {
                renderCard(p1 as CardScope, p2 as Composer, (p3 as Number).toInt())
                return Unit
            }
            14 -> {
                renderCard(p1 as CardScope, p2 as Composer, (p3 as Number).toInt())
                return Unit
            }
            15 -> {
                val tabPositions = p1 as List<*>
                val composer = p2 as Composer
                // selectedIndex must be a valid index into tabPositions, or List.get throws
                // IndexOutOfBoundsException. The indicator modifier is built by a new UiLambda of
                // kind 8 holding the selected TabPosition.
                val selectedIndex = (payload as SnapshotIntState).intValue
                val position = tabPositions[selectedIndex] as TabPosition
                TabRowDefaults.INSTANCE.indicator(
                    ComposeStateHolder.composed(base, UiLambda(position, 8)),
                    0.0f,
                    ButtonDefaultsKt.accent(composer),
                    composer,
                    0,
                    2
                )
                return Unit
            }
            else -> {
                val collector = p1 as Collector
                return when (kind) {
                    // Kind 18 uses p3 and ignores p2. Every other kind reaching here uses p2 and
                    // ignores p3. In both cases p1 must be a Collector.
                    18 -> LatestTransform(p3, payload as Repository, collector, 2)
                    else -> FlowTransform(20, payload as Store, p2)
                }
            }

// class members:
    /**
     * Each branch opens a replace group with its own key and closes it with end(false) before
     * returning. Inside a branch, rememberedValue() calls must happen in the same order on every
     * composition, because slots are matched by position, not by name.
     */
    fun renderContent(modifier: Modifier, composer: Composer): Modifier {
        val empty = Composer.Empty
        when (kind) {
            3 -> {
                val impl = composer as ComposerImpl
                impl.startReplaceGroup(-1415685722)
                val insets = payload as WindowInsets
                val changed = impl.changed(insets)
                var remembered = impl.rememberedValue()
                // The padding modifier is rebuilt only when the insets value changes or on first
                // composition. Otherwise the remembered instance is returned unchanged.
                if (changed || remembered === empty) {
                    remembered = InsetsPaddingModifier(insets)
                    impl.updateRememberedValue(remembered)
                }
                val padding = remembered as InsetsPaddingModifier
                impl.end(false)
                return padding
            }
            5 -> {
                val impl = composer as ComposerImpl
                impl.startReplaceGroup(1582736677)
                val density = impl.consume(CompositionLocals.LocalDensity) as Density
                val fontFamilyResolver = impl.consume(CompositionLocals.LocalFontFamilyResolver) as FontResolver
                val layoutDirection = impl.consume(CompositionLocals.LocalLayoutDirection) as LayoutDirection
                val style = payload as TextStyle
                // Uses the non-short-circuit or so that both changed() calls always run. Each call
                // takes its own slot, so skipping one would shift every later remembered value
                // onto the wrong slot.
                val styleChanged = impl.changed(style) or impl.changed(layoutDirection)
                var rememberedStyle = impl.rememberedValue()
                if (styleChanged || rememberedStyle === empty) {
                    rememberedStyle = TextStyleDefaults.resolveDefaults(style, layoutDirection)
                    impl.updateRememberedValue(rememberedStyle)
                }
                val resolvedStyle = rememberedStyle as TextStyle
                // Same reason as the style check: both changed() calls must run on every
                // composition to keep the slot order fixed.
                val fontChanged = impl.changed(fontFamilyResolver) or impl.changed(resolvedStyle)
                var rememberedTypeface = impl.rememberedValue()
                if (fontChanged || rememberedTypeface === empty) {
                    val spanStyle = resolvedStyle.spanStyle
                    // Unset span fields fall back to FontWeight.Normal, a style value of 0 and a
                    // synthesis value of 1 before the font is resolved.
                    val fontWeight = spanStyle.fontWeight ?: FontWeight.Normal
                    val fontStyle = spanStyle.fontStyle?.value ?: 0
                    val fontSynthesis = spanStyle.fontSynthesis?.value ?: 1
                    // The resolver must be a FontResolverImpl. Any other FontResolver
                    // implementation fails this cast.
                    rememberedTypeface = (fontFamilyResolver as FontResolverImpl).resolve(
                        spanStyle.fontFamily, fontWeight, fontStyle, fontSynthesis
                    )
                    impl.updateRememberedValue(rememberedTypeface)
                }
                val typeface = rememberedTypeface as State<*>
                var rememberedSize = impl.rememberedValue()
                // The initial TextFieldSize is created once, from the first typeface value. Later
                // changes go through the comparison block below rather than creating a new
                // instance.
                if (rememberedSize === empty) {
                    val initialTypeface = typeface.value
                    val size = TextFieldSize()
                    rememberedSize = size
                    size.layoutDirection = layoutDirection
                    size.density = density
                    size.fontFamilyResolver = fontFamilyResolver
                    size.resolvedStyle = style
                    size.typeface = initialTypeface
                    size.minSize = TextFieldDelegate.computeSizeForDefaultText(style, density, fontFamilyResolver)
                    impl.updateRememberedValue(rememberedSize)
                }
                val minSize = rememberedSize as TextFieldSize
                val typefaceValue = typeface.value
                // Recompute the minimum size whenever one of its inputs changed
                if (layoutDirection !== minSize.layoutDirection || density != minSize.density ||
                    fontFamilyResolver != minSize.fontFamilyResolver || resolvedStyle != minSize.resolvedStyle ||
                    typefaceValue != minSize.typeface
                ) {
                    minSize.layoutDirection = layoutDirection
                    minSize.density = density
                    minSize.fontFamilyResolver = fontFamilyResolver
                    minSize.resolvedStyle = resolvedStyle
                    minSize.typeface = typefaceValue
                    minSize.minSize = TextFieldDelegate.computeSizeForDefaultText(resolvedStyle, density, fontFamilyResolver)
                }
                // The lambda built below reads minSize.minSize each time it measures, so the
                // in-place updates above take effect without building a new lambda. The lambda is
                // only rebuilt when changedInstance sees a different TextFieldSize object.
                val sizeChanged = impl.changedInstance(minSize)
                var rememberedMeasure = impl.rememberedValue()
                if (sizeChanged || rememberedMeasure === empty) {
                    rememberedMeasure = UiLambda(minSize, 4)
                    impl.updateRememberedValue(rememberedMeasure)
                }
                val result = androidx.compose.ui.layout.a_2.g(Modifier, rememberedMeasure as UiLambda)
                impl.end(false)
                return result
            }
            6 -> {
                val impl = composer as ComposerImpl
                impl.startReplaceGroup(-1914520728)
                val density = impl.consume(CompositionLocals.LocalDensity) as Density
                var rememberedSize = impl.rememberedValue()
                if (rememberedSize === empty) {
                    // Starts at IntSize(0L). The same state object is handed to both the center
                    // and the size updater created below.
                    rememberedSize = MutableStateFactory.mutableStateOf(IntSize(0L), StructuralEqualityPolicy.INSTANCE)
                    impl.updateRememberedValue(rememberedSize)
                }
                val magnifierSize = rememberedSize as MutableState<*>
                val manager = payload as TextFieldSelectionManager
                val managerChanged = impl.changedInstance(manager)
                var rememberedCenter = impl.rememberedValue()
                // The center is rebuilt only when the manager instance changes. A density change
                // rebuilds only the size updater.
                if (managerChanged || rememberedCenter === empty) {
                    rememberedCenter = MagnifierCenter(6, manager, magnifierSize)
                    impl.updateRememberedValue(rememberedCenter)
                }
                val magnifierCenter = rememberedCenter as MagnifierCenter
                val densityChanged = impl.changed(density)
                var rememberedUpdater = impl.rememberedValue()
                if (densityChanged || rememberedUpdater === empty) {
                    rememberedUpdater = MagnifierSizeUpdater(density, magnifierSize, 1)
                    impl.updateRememberedValue(rememberedUpdater)
                }
                val onSizeChanged = rememberedUpdater as MagnifierSizeUpdater
                val springSpec = MagnifierDefaults.springSpec
                val result = ComposeStateHolder.composed(modifier, MagnifierModifierFactory(3, magnifierCenter, onSizeChanged))
                impl.end(false)
                return result
            }
            7 -> {
                val impl = composer as ComposerImpl
                impl.startReplaceGroup(1980580247)
                val density = impl.consume(CompositionLocals.LocalDensity) as Density
                var rememberedSize = impl.rememberedValue()
                if (rememberedSize === empty) {
                    rememberedSize = MutableStateFactory.mutableStateOf(IntSize(0L), StructuralEqualityPolicy.INSTANCE)
                    impl.updateRememberedValue(rememberedSize)
                }
                val magnifierSize = rememberedSize as MutableState<*>
                val manager = payload as SelectionManager
                val managerChanged = impl.changedInstance(manager)
                var rememberedCenter = impl.rememberedValue()
                if (managerChanged || rememberedCenter === empty) {
                    rememberedCenter = MagnifierCenter(7, manager, magnifierSize)
                    impl.updateRememberedValue(rememberedCenter)
                }
                val magnifierCenter = rememberedCenter as MagnifierCenter
                val densityChanged = impl.changed(density)
                var rememberedUpdater = impl.rememberedValue()
                if (densityChanged || rememberedUpdater === empty) {
                    rememberedUpdater = MagnifierSizeUpdater(density, magnifierSize, 3)
                    impl.updateRememberedValue(rememberedUpdater)
                }
                val onSizeChanged = rememberedUpdater as MagnifierSizeUpdater
                val springSpec = MagnifierDefaults.springSpec
                val result = ComposeStateHolder.composed(modifier, MagnifierModifierFactory(3, magnifierCenter, onSizeChanged))
                impl.end(false)
                return result
            }
            else -> {
                val impl = composer as ComposerImpl
                impl.startReplaceGroup(-1541271084)
                val tabPosition = payload as TabPosition
                val width = tabPosition.width
                val animationSpec = TabIndicatorDefaults.animationSpec
                val animatedWidth = AnimatedValues.animateDpAsState(width, animationSpec, composer, 0)
                val animatedLeft = AnimatedValues.animateDpAsState(tabPosition.left, animationSpec, composer, 0)
                val aligned = androidx.compose.foundation.layout.d_2.w(
                    androidx.compose.foundation.layout.d_2.e(modifier, 1.0f),
                    AlignmentCompanion.BottomStart,
                    2
                )
                // The offset lambda is keyed on the animatedLeft State object, not its current
                // value. It is rebuilt only when that State instance changes.
                val leftChanged = impl.changed(animatedLeft)
                var rememberedOffset = impl.rememberedValue()
                if (leftChanged || rememberedOffset === empty) {
                    rememberedOffset = OffsetLambda(animatedLeft, 4)
                    impl.updateRememberedValue(rememberedOffset)
                }
                val result = androidx.compose.foundation.layout.d_2.s(
                    androidx.compose.foundation.layout.a_2.l(aligned, rememberedOffset as OffsetLambda),
                    (animatedWidth.value as Dp).value
                )
                impl.end(false)
                return result
            }
        }
    }


// renderCard, when (kind):
            11 -> {
                // Skip when nothing changed and recomposition allows it
                if ((changed and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val padded = androidx.compose.foundation.layout.a_2.o(base, 14f)
                val dto = payload as BotCatalogDto
                val rowPolicy = RowLayout.rowMeasurePolicy(Arrangements.Start, AlignmentCompanion.CenterVertically, composer, 48)
                val impl = composer as ComposerImpl
                val rowKeyHash = impl.compoundKeyHash
                val rowLocals = impl.currentCompositionLocalMap()
                val rowModifier = ComposeStateHolder.materialize(composer, padded)
                val constructor = UiNodeSetters.Constructor
                // The nested column's applier check reuses this result instead of reading
                // impl.applier again.
                val validApplier = impl.applier is Applier<*>
                if (!validApplier) {
                    ComposeUtils.invalidApplier()
                    throw NullPointerException()
                }
                // Emit the row's layout node
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(constructor)
                } else {
                    impl.useNode()
                }
                val setMeasurePolicy = UiNodeSetters.SetMeasurePolicy
                ComposeHelper.set(composer, rowPolicy, setMeasurePolicy)
                val setLocals = UiNodeSetters.SetResolvedCompositionLocals
                ComposeHelper.set(composer, rowLocals, setLocals)
                val setKeyHash = UiNodeSetters.SetCompositeKeyHash
                if (impl.inserting || impl.rememberedValue() != rowKeyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(rowKeyHash, impl, rowKeyHash, setKeyHash)
                }
                val setModifier = UiNodeSetters.SetModifier
                ComposeHelper.set(composer, rowModifier, setModifier)
                val botIcon = BotIcon.get()
                val iconTint = ButtonDefaultsKt.accent(composer)
                ActionButton.icon(botIcon, null, androidx.compose.foundation.layout.d_2.o(base, 26f), iconTint, composer, 432, 0)
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.s(base, 12f), composer)
                val columnModifier = ButtonScope.weight(DefaultRowScope.INSTANCE, 1.0f)
                val columnPolicy = ColumnLayout.columnMeasurePolicy(Arrangements.Top, AlignmentCompanion.Start, composer, 0)
                val columnKeyHash = impl.compoundKeyHash
                val columnLocals = impl.currentCompositionLocalMap()
                val materializedColumn = ComposeStateHolder.materialize(composer, columnModifier)
                if (!validApplier) {
                    ComposeUtils.invalidApplier()
                    throw NullPointerException()
                }
                // Emit the text column's layout node
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(constructor)
                } else {
                    impl.useNode()
                }
                ComposeHelper.set(composer, columnPolicy, setMeasurePolicy)
                ComposeHelper.set(composer, columnLocals, setLocals)
                if (impl.inserting || impl.rememberedValue() != columnKeyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(columnKeyHash, impl, columnKeyHash, setKeyHash)
                }
                ComposeHelper.set(composer, materializedColumn, setModifier)
                Text.text("@" + dto.username, null, ButtonDefaultsKt.textPrimary(composer), 0L, null, FontWeight.Bold, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, null, composer, 196608, 0, 131034)
                // The optional about text sits in its own replaceable group, so the slots after it
                // line up whether or not the text is shown.
                impl.startReplaceableGroup(-1718849850)
                if (!dto.about.isNullOrBlank()) {
                    val aboutColor = ButtonDefaultsKt.textSecondary(composer)
                    val aboutTypography = TypographyLocals.LocalTypography
                    Text.text(dto.about, null, aboutColor, 0L, null, null, null, 0L, null, null, 0L, 2, false, 2, 0, null,
                        (impl.consume(aboutTypography) as AppTypography).bodySmall, composer, 0, 3120, 55290)
                }
                // end(false) closes the about group. The end(true) after it closes the text column
                // node, so these two calls must stay in this order.
                impl.end(false)
                impl.end(true)
                val openLabel = StringResources.stringResource(R.string.bots_catalog_open, composer)
                val openColor = ButtonDefaultsKt.accent(composer)
                val typography = TypographyLocals.LocalTypography
                Text.text(openLabel, null, openColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    (impl.consume(typography) as AppTypography).labelLarge, composer, 0, 0, 65530)
                // Closes the outer row node that holds the icon, spacer, column and open label.
                impl.end(true)
            }
            14 -> {
                if ((changed and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                DatePickers.datePicker(payload as DatePickerState, null, null, null, null, false, null, composer, 0, 126)
            }

    fun renderButton(scope: ButtonScope, composer: Composer, changed: Int) {
        val base = Modifier
        when (kind) {
            10 -> {
                if ((changed and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // The loading and text branches use different group keys, so switching between
                // them replaces the content instead of reusing the other branch's slots.
                if ((payload as AuthUiState).isLoading) {
                    val impl = composer as ComposerImpl
                    impl.startReplaceableGroup(-28514164)
                    ProgressIndicator.circular(0.0f, 0, 6, 28, ButtonDefaultsKt.onAccent(impl), 0L, impl,
                        androidx.compose.foundation.layout.d_2.o(base, 20f))
                    impl.end(false)
                } else {
                    val impl = composer as ComposerImpl
                    impl.startReplaceableGroup(-28514061)
                    Text.text(StringResources.stringResource(R.string.onboarding_done, impl), null, ButtonDefaultsKt.onAccent(impl),
                        0L, null, FontWeight.Bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 196608, 0, 131034)
                    impl.end(false)
                }
            }
            12 -> {
                if ((changed and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // Same pattern as the loading branch in kind 10: each state gets its own group
                // key.
                if ((payload as BotUiState).isCreating) {
                    val impl = composer as ComposerImpl
                    impl.startReplaceableGroup(-1604048772)
                    val indicatorModifier = androidx.compose.foundation.layout.d_2.o(base, 16f)
                    ProgressIndicator.circular(2f, 0, 390, 24, ButtonDefaultsKt.onAccent(impl), 0L, impl, indicatorModifier)
                    impl.end(false)
                } else {
                    val impl = composer as ComposerImpl
                    impl.startReplaceableGroup(-1604048636)
                    Text.text(StringResources.stringResource(R.string.bots_create, impl), null, ButtonDefaultsKt.onAccent(impl),
                        0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 0, 0, 131066)
                    impl.end(false)
                }
            }
            13 -> {
                if ((changed and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // Same pattern: each state gets its own group key, so toggling isSending swaps
                // content cleanly.
                if ((payload as ChatUiState).isSending) {
                    val impl = composer as ComposerImpl
                    impl.startReplaceableGroup(2010967293)
                    ProgressIndicator.circular(2f, 0, 390, 24, ButtonDefaultsKt.onAccent(impl), 0L, impl,
                        androidx.compose.foundation.layout.d_2.o(base, 22f))
                    impl.end(false)
                } else {
                    val impl = composer as ComposerImpl
                    impl.startReplaceableGroup(2010967440)
                    Text.text(StringResources.stringResource(R.string.chat_pay_sign_send, impl), null,
                        ButtonDefaultsKt.onAccent(impl), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        impl, 0, 0, 131066)
                    impl.end(false)
                }
            }
            else -> {
                if ((changed and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // A new SendFlowAction around the view model is created on every composition that
                // is not skipped.
                AppBar.iconButton(SendFlowAction(payload as SendViewModel, 5), null, false, null, null, AppBarContent.icon,
                    composer, 196608, 30)
            }
        }
    }

    /**
     * Kind 0 measures with the given constraints and hands placement to a PlaceLambda for the
     * PlacementTarget payload. Kind 1 does the same but refuses the lookahead pass. Any other kind
     * enforces the TextFieldSize minimum.
     */
    fun measure(scope: MeasureScope, measurable: Measurable, constraints: Long): MeasureResult {
        when (kind) {
            0 -> {
                val placeable = measurable.measure(constraints)
                return scope.layout(placeable.width, placeable.height, emptyMap(),
                    PlaceLambda(1, placeable, payload as PlacementTarget))
            }
            1 -> {
                val placeable = measurable.measure(constraints)
                Guards.check(payload)
                if (scope.isLookingAhead) {
                    PlacementErrors.failLookahead(placeable.width, placeable.height)
                    // Reached only if failLookahead returns. Throwing here ensures the lookahead
                    // pass never reaches layout.
                    throw NullPointerException()
                }
                return scope.layout(placeable.width, placeable.height, emptyMap(), PlaceableLambda(placeable, 0))
            }
            else -> {
                // The minimum size packs the width in the high and the height in the low 32 bits
                val minSize = (payload as TextFieldSize).minSize
                val minWidth = NumberUtils.coerceIn((minSize shr 32).toInt(), Constraints.minWidth(constraints),
                    Constraints.maxWidth(constraints))
                val minHeight = NumberUtils.coerceIn((minSize and 0xffffffffL).toInt(), Constraints.minHeight(constraints),
                    Constraints.maxHeight(constraints))
                // The coerced width and height go into the copied constraints, so the child is
                // measured at least as large as the default-text size but never larger than the
                // incoming maximum.
                val placeable = measurable.measure(Constraints.copyDefault(constraints, minWidth, 0, minHeight, 0, 10))
                return scope.layout(placeable.width, placeable.height, emptyMap(), PlaceableLambda(placeable, 10))
            }
        }
    }
}

