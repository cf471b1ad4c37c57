// The parts of PairingScreens that nothing in the build reaches and that name things written nowhere or
// left out: the bots' inline-keyboard card (ComposeContentLambda kind 7, ChatDialogParts.title, KeyboardCardRestart),
// the splash (LogoViewFactory, PreviewDispatcher) and the QR dialog (ComposeContentLambda kind 8, QrDialogRestart);
// and the copies of kotlinx.serialization's polymorphic lookups, which read SerialModuleImpl's private maps.
package app.core

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import animation.Animations
import animation.Easings
import animation.FallbackResultHandler
import animation.HostQrRestart
import com.bratenor.messenger.network.VideoRenderListener
import async.AlertDialogs
import async.ExceptionHandler
import async.ExceptionHandlerKey
import barcode.CodeFormat
import barcode.EncodeException
import cards.Cards
import channels.InboundChannel
import app.chat.ui.ButtonContent
import chat.ButtonRestart
import chat.ChatDialogParts
import chat.KeyboardCardRestart
import app.chat.ui.PermissionRequestLambda
import app.chat.ui.ScreenDispatchLambda
import collections.ArrayStrings
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.foss.R
import composables.ComposableLambdas
import app.ui.compose.ComposeContentLambda
import contracts.StartForResult
import crash.CrashHandlers
import decoding.DecoderBase
import app.ui.dialogs.ActionRunner
import dialog.DialogOptions
import dialogs.QrDialogRestart
import fonts.FontWeights
import graphics.BitmapImage
import graphics.ColorValues
import graphics.Shapes
import helpers.ResultForwarder
import helpers.StateHelpers
import java.util.concurrent.CancellationException
import app.wallet3.Button
import app.wallet3.Keyboard
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Encoder
import launch.Launchers
import layout.Arrangements
import app.ui4.BoxLayout
import app.ui4.ColumnLayout
import app.ui4.ColumnScope
import layout.RowLayout
import app.compose.AppTypography
import material.ButtonColorsFactory
import app.compose.ContentLambda
import material.DismissButtonContent
import material.IconViews
import material.ProgressIndicators
import material.Scaffolds
import app.compose.Text
import material.TypographyLocals
import modifiers.Alignments
import app.flow.ComposeModifiers
import node.UiNodeOps
import nodes.ModifierMaterializer
import app.pairing.ByteToHexFormatter
import app.pairing.KeyguardCheck
import app.pairing.PairFlagSetter
import app.pairing.PairTimeoutCheck
import pairflow.PairingParts
import pairflow.PairingSheet
import pairflow.ProgressRestart
import app.pairing.WalletScreenLambda
import pairing.ComposeListOwner
import pairing.HostAwaitingConfirmation
import pairing.PairChatRenderer
import pairing.PairingManager
import polymorphic.SerializerRoot
import progress.FractionProvider
import prompts.PromptDialogs
import ranges.IntSteps
import app.calls.StringResources
import app.effects.Applier
import app.effects.Composer
import app.effects.ComposerImpl
import runtime.Composers
import runtime.Effects
import app.effects.MutableState
import runtime.StructuralPolicy
import scope.JobContext
import serial.DecodeStrategy
import serial.EncodeStrategy
import serial.MissingFieldsException
import serial.PolymorphicBase
import shapes.RoundedShapes
import shared.SharedHelpers
import app.diagnostics.PreviewDispatcher
import strings.Builders
import tasks.ScheduledTask
import tasks.TaskGroup
import tasks.TaskScheduler
import text.StringChecks
import text.StringSlices
import theme.ThemeColors
import typecheck.TypeChecks
import ui.ComposeUtils
import updater.NodeUpdater
import util.CommonHelpers
import views.LogoViewFactory
import writers.CodeWriter


object PairingScreensParts {
    // Card with a keyboard's title, its rows of buttons and a timestamp; a pressed button may open a dialog.
    @JvmStatic
    fun showEntryCard(
        keyboard: Keyboard,
        disabled: Boolean,
        background: Long,
        labelColor: Long,
        accent: Long,
        time: String,
        timeColor: Long,
        onPress: (Keyboard, Button) -> Unit,
        composer: Composer?,
        changedFlags: Int,
    ) {
        val impl = composer as ComposerImpl
        impl.startRestartGroup(-1575892188)
        // A zero slot means the caller did not report this argument's state, so it is compared
        // here. For example, when keyboard differs from the remembered one, 4 is put into bits 1
        // to 3.
        var dirty = if ((changedFlags and 0xe) == 0) {
            (if (impl.changed(keyboard)) 4 else 2) or changedFlags
        } else {
            changedFlags
        }
        if ((changedFlags and 0x70) == 0) {
            dirty = dirty or (if (impl.changed(disabled)) 32 else 16)
        }
        if ((changedFlags and 0x380) == 0) {
            dirty = dirty or (if (impl.changed(background)) 256 else 128)
        }
        if ((changedFlags and 0x1c00) == 0) {
            dirty = dirty or (if (impl.changed(labelColor)) 2048 else 1024)
        }
        if ((0xe000 and changedFlags) == 0) {
            dirty = dirty or (if (impl.changed(accent)) 16384 else 8192)
        }
        if ((0x70000 and changedFlags) == 0) {
            dirty = dirty or (if (impl.changed(time)) 131072 else 65536)
        }
        if ((0x380000 and changedFlags) == 0) {
            dirty = dirty or (if (impl.changed(timeColor)) 1048576 else 524288)
        }
        val flags = if ((0x1c00000 and changedFlags) == 0) {
            dirty or (if (impl.changedInstance(onPress)) 8388608 else 4194304)
        } else {
            dirty
        }
        // Each argument has a three-bit slot in the flags, starting at bit 1: 2 means known
        // unchanged and 4 means changed. The mask 0x16db6db keeps bit 0 and the low two bits of
        // all eight slots, and 4793490 is 2 in every slot. The body is skipped only when all eight
        // arguments are unchanged, bit 0 is clear and the composer allows skipping.
        if ((flags and 0x16db6db) == 4793490 && impl.skipping()) {
            impl.skipToGroupEnd()
        } else {
            val context = impl.consume(AndroidCompositionLocals_androidKt.b) as Context
            impl.startReplaceableGroup(257896932)
            // The selection is keyed on the keyboard's id, so moving to another keyboard starts
            // with nothing selected. The dialog state below has no key and outlives that change.
            val changedId = impl.changed(keyboard.id)
            var selectedHolder = impl.rememberedValue()
            val emptyValue = Composers.EMPTY
            val policy = StructuralPolicy.INSTANCE
            if (changedId || selectedHolder === emptyValue) {
                selectedHolder = StateFunctions.mutableStateOf(null, policy)
                impl.updateRememberedValue(selectedHolder)
            }
            val selected = selectedHolder as MutableState<String?>
            var dialogHolder = CommonHelpers.nextRememberedValue(impl, false, 257897004)
            if (dialogHolder === emptyValue) {
                dialogHolder = StateFunctions.mutableStateOf(null, policy)
                impl.updateRememberedValue(dialogHolder)
            }
            val dialogText = dialogHolder as MutableState<String?>
            impl.end(false)
            val modifier = ComposeModifiers.EMPTY
            val sized = androidx.compose.foundation.layout.d_2.t(modifier, 220f, 300f)
            val cardRadius = 14f
            val filled = androidx.compose.foundation.a_2.f(sized, background, RoundedShapes.rounded(cardRadius))
            val cardPadding = 8f
            val padded = androidx.compose.foundation.layout.a_2.p(filled, 10f, cardPadding)
            val columnMeasurePolicy = ColumnLayout.measurePolicy(Arrangements.top, Alignments.start, impl, 0)
            val columnCompositeKeyHash = impl.compositeKeyHash
            val columnLocalMap = impl.currentCompositionLocalMap()
            val columnModifier = ModifierMaterializer.materialize(impl, padded)
            val applierFactory = UiNodeOps.factory
            val hasApplier = impl.applier is Applier
            // hasApplier is computed once and checked again before every nested node, because each
            // node can only be emitted into an Applier.
            if (!hasApplier) {
                ComposeUtils.invalidApplier()
            }
            impl.startNode()
            if (impl.inserting) {
                impl.createNode(applierFactory)
            } else {
                impl.useNode()
            }
            NodeUpdater.set(impl, columnMeasurePolicy, UiNodeOps.setMeasurePolicy)
            NodeUpdater.set(impl, columnLocalMap, UiNodeOps.setLocalMap)
            val hashSetter = UiNodeOps.setCompositeKeyHash
            // The composite key hash is written to the node only when it is inserted or when the
            // hash differs from the remembered one.
            if (impl.inserting || impl.rememberedValue() != columnCompositeKeyHash) {
                org.bouncycastle.pqc.crypto.lms.a_2.n(columnCompositeKeyHash, impl, columnCompositeKeyHash, hashSetter)
            }
            NodeUpdater.set(impl, columnModifier, UiNodeOps.setModifier)
            impl.startReplaceableGroup(-2077422268)
            if (!StringChecks.isBlank(keyboard.title)) {
                // Shifting right by 3 moves labelColor's slot (0x1c00) onto the text call's third
                // slot (0x380), so its change state is passed down instead of being compared
                // again.
                Text.render(keyboard.title, null, labelColor, ComposeUtils.sp(15), null, null, null, 0L, null, null, ComposeUtils.sp(20), 0, false, 0, 0, null, null, impl, flags shr 3 and 0x380 or 0xc00, 6, 130034)
            }
            impl.end(false)
            impl.startReplaceableGroup(-2077422155)
            for (row in keyboard.rows) {
                val rowSpacing = 6f
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifier, rowSpacing), impl)
                val fillWidth = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
                val rowMeasurePolicy = RowLayout.measurePolicy(Arrangements.spacedBy(rowSpacing), Alignments.top, impl, 6)
                val rowCompositeKeyHash = impl.compositeKeyHash
                val rowLocalMap = impl.currentCompositionLocalMap()
                val rowModifier = ModifierMaterializer.materialize(impl, fillWidth)
                val rowApplierFactory = UiNodeOps.factory
                if (!hasApplier) {
                    ComposeUtils.invalidApplier()
                }
                impl.startNode()
                if (impl.inserting) {
                    impl.createNode(rowApplierFactory)
                } else {
                    impl.useNode()
                }
                NodeUpdater.set(impl, rowMeasurePolicy, UiNodeOps.setMeasurePolicy)
                NodeUpdater.set(impl, rowLocalMap, UiNodeOps.setLocalMap)
                val rowHashSetter = UiNodeOps.setCompositeKeyHash
                if (impl.inserting || impl.rememberedValue() != rowCompositeKeyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(rowCompositeKeyHash, impl, rowCompositeKeyHash, rowHashSetter)
                }
                NodeUpdater.set(impl, rowModifier, UiNodeOps.setModifier)
                impl.startReplaceableGroup(-2077421981)
                for (button in row) {
                    // A button whose data is null is never drawn as selected. Without the null
                    // check, every such button would light up while the selection is also null.
                    val isSelected = button.data != null && selected.value == button.data
                    if (!(1.0f > 0.0)) {
                        val message = CommonHelpers.concat("invalid weight ", 1.0f, "; must be greater than zero")
                        throw IllegalArgumentException(message.toString())
                    }
                    val buttonModifier = androidx.compose.foundation.layout.a_2.p(
                        androidx.compose.foundation.a_2.m(
                            androidx.compose.foundation.a_2.h(
                                androidx.compose.foundation.a_2.f(
                                    androidx.compose.ui.draw.a_2.b(
                                        LayoutWeightElement(FloatRanges.coerceAtMost(1.0f, Float.MAX_VALUE), true),
                                        RoundedShapes.rounded(cardPadding),
                                    ),
                                    ColorValues.withAlpha(accent, if (isSelected) 0.28f else 0.12f),
                                    Shapes.RECTANGLE,
                                ),
                                1f,
                                ColorValues.withAlpha(accent, 0.45f),
                                RoundedShapes.rounded(cardPadding),
                            ),
                            !disabled,
                            null,
                            ActionRunner(button, onPress, keyboard, dialogText, selected, 3),
                            6,
                        ),
                        cardPadding,
                        9f,
                    )
                    val boxMeasurePolicy = BoxLayout.measurePolicy(Alignments.center, false)
                    val boxCompositeKeyHash = impl.compositeKeyHash
                    val boxLocalMap = impl.currentCompositionLocalMap()
                    val boxModifier = ModifierMaterializer.materialize(impl, buttonModifier)
                    val boxApplierFactory = UiNodeOps.factory
                    if (!hasApplier) {
                        ComposeUtils.invalidApplier()
                    }
                    impl.startNode()
                    if (impl.inserting) {
                        impl.createNode(boxApplierFactory)
                    } else {
                        impl.useNode()
                    }
                    val policySetter = UiNodeOps.setMeasurePolicy
                    NodeUpdater.set(impl, boxMeasurePolicy, policySetter)
                    val localMapSetter = UiNodeOps.setLocalMap
                    NodeUpdater.set(impl, boxLocalMap, localMapSetter)
                    val boxHashSetter = UiNodeOps.setCompositeKeyHash
                    if (impl.inserting || impl.rememberedValue() != boxCompositeKeyHash) {
                        org.bouncycastle.pqc.crypto.lms.a_2.n(boxCompositeKeyHash, impl, boxCompositeKeyHash, boxHashSetter)
                    }
                    val modifierSetter = UiNodeOps.setModifier
                    NodeUpdater.set(impl, boxModifier, modifierSetter)
                    val centerVertically = Alignments.centerVertically
                    val labelMeasurePolicy = RowLayout.measurePolicy(Arrangements.start, centerVertically, impl, 48)
                    val labelCompositeKeyHash = impl.compositeKeyHash
                    val labelLocalMap = impl.currentCompositionLocalMap()
                    val labelModifier = ModifierMaterializer.materialize(impl, modifier)
                    if (!hasApplier) {
                        ComposeUtils.invalidApplier()
                    }
                    impl.startNode()
                    if (impl.inserting) {
                        impl.createNode(boxApplierFactory)
                    } else {
                        impl.useNode()
                    }
                    NodeUpdater.set(impl, labelMeasurePolicy, policySetter)
                    NodeUpdater.set(impl, labelLocalMap, localMapSetter)
                    if (impl.inserting || impl.rememberedValue() != labelCompositeKeyHash) {
                        org.bouncycastle.pqc.crypto.lms.a_2.n(labelCompositeKeyHash, impl, labelCompositeKeyHash, boxHashSetter)
                    }
                    NodeUpdater.set(impl, labelModifier, modifierSetter)
                    // Shifting right by 6 moves accent's slot (0xe000) onto 0x380, the colour slot
                    // of the text call.
                    Text.render(button.label, null, accent, ComposeUtils.sp(14), null, FontWeights.medium, null, 0L, null, null, 0L, 2, false, 1, 0, null, null, impl, flags shr 6 and 0x380 or 0x30c00, 3120, 120786)
                    impl.startReplaceableGroup(-214213513)
                    if (button.url != null) {
                        androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.s(modifier, 4f), impl)
                        // Shifting right by 3 moves accent's slot (0xe000) onto 0x1c00, the colour
                        // slot of the icon call.
                        IconViews.icon(ButtonIcons.trailing(), null, androidx.compose.foundation.layout.d_2.o(modifier, cardRadius), accent, impl, flags shr 3 and 0x1c00 or 0x1b0, 0)
                    }
                    impl.end(false)
                    // The two end(true) calls close the label row and then the button box. They
                    // must stay paired with the two startNode calls in this loop, or later nodes
                    // attach to the wrong parent.
                    impl.end(true)
                    impl.end(true)
                }
                impl.end(false)
                impl.end(true)
            }
            impl.end(false)
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifier, 3f), impl)
            val timeFontSize = ComposeUtils.sp(10)
            val endAlignment = Alignments.end
            // Two slots are forwarded: time (0x70000 >> 15 = 0xe) becomes the first argument and
            // timeColor (0x380000 >> 12 = 0x380) becomes the colour.
            Text.render(time, HorizontalAlignElement(endAlignment), timeColor, timeFontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, ((flags shr 15) and 0xe) or 0xc00 or ((flags shr 12) and 0x380), 0, 131056)
            impl.end(true)
            val value = dialogText.value
            // The dialog stays up for as long as dialogText holds a value. The dismiss action is
            // remembered once with no key, because dialogText is the same state object on every
            // pass.
            if (value != null) {
                impl.startReplaceableGroup(-2077420260)
                var dismissHolder = impl.rememberedValue()
                if (dismissHolder === emptyValue) {
                    dismissHolder = StateHelpers.rememberAction(dialogText, 9, impl)
                }
                val onDismiss = dismissHolder as () -> Unit
                impl.end(false)
                AlertDialogs.show(
                    onDismiss,
                    ComposableLambdas.create(impl, 1569581038, ComposeContentLambda(dialogText, context, value, 7)),
                    null,
                    ComposableLambdas.create(impl, -288827024, DismissButtonContent(dialogText, 2)),
                    null,
                    ChatDialogParts.title,
                    ComposableLambdas.create(impl, -928955469, ContentLambda(value, 3)),
                    null,
                    0L,
                    0L,
                    0L,
                    0L,
                    0.0f,
                    null,
                    impl,
                    1772598,
                    0,
                    16276,
                )
            }
        }
        // The restart block replays the original changedFlags, not dirty, so a recomposition of
        // this scope compares the arguments again.
        val endScope = impl.endRestartGroup()
        endScope?.updateBlock = KeyboardCardRestart(keyboard, disabled, background, labelColor, accent, time, timeColor, onPress, changedFlags)
    }

    /**
     * Splash screen. With no arguments, it can only skip when the caller passes zero flags.
     */
    @JvmStatic
    fun showSplash(composer: Composer?, changedFlags: Int) {
        val impl = composer as ComposerImpl
        impl.startRestartGroup(-1415991940)
        if (changedFlags == 0 && impl.skipping()) {
            impl.skipToGroupEnd()
        } else {
            val bg = androidx.compose.ui.graphics.a_2.d(4278190344L)
            val easing = Easings.STANDARD
            val transitionAlpha = Animations.animateFloat(1.0f, VideoRenderListener(800, 350, easing), "splash-text", impl, 3078, 20)
            val modifier = ComposeModifiers.EMPTY
            val fillMaxSize = androidx.compose.foundation.layout.d_2.c
            val background = androidx.compose.foundation.a_2.f(fillMaxSize, bg, Shapes.RECTANGLE)
            val centerAlignment = Alignments.center
            val boxMeasurePolicy = BoxLayout.measurePolicy(centerAlignment, false)
            val boxCompositeKeyHash = impl.compositeKeyHash
            val boxLocalMap = impl.currentCompositionLocalMap()
            val containerModifier = ModifierMaterializer.materialize(impl, background)
            val applierFactory = UiNodeOps.factory
            val hasApplier = impl.applier is Applier
            if (!hasApplier) {
                ComposeUtils.invalidApplier()
            }
            impl.startNode()
            if (impl.inserting) {
                impl.createNode(applierFactory)
            } else {
                impl.useNode()
            }
            val policySetter = UiNodeOps.setMeasurePolicy
            NodeUpdater.set(impl, boxMeasurePolicy, policySetter)
            val localMapSetter = UiNodeOps.setLocalMap
            NodeUpdater.set(impl, boxLocalMap, localMapSetter)
            val hashSetter = UiNodeOps.setCompositeKeyHash
            if (impl.inserting || impl.rememberedValue() != boxCompositeKeyHash) {
                org.bouncycastle.pqc.crypto.lms.a_2.n(boxCompositeKeyHash, impl, boxCompositeKeyHash, hashSetter)
            }
            val modifierSetter = UiNodeOps.setModifier
            NodeUpdater.set(impl, containerModifier, modifierSetter)
            val centerHorizontally = Alignments.centerHorizontally
            val columnMeasurePolicy = ColumnLayout.measurePolicy(Arrangements.top, centerHorizontally, impl, 48)
            val columnCompositeKeyHash = impl.compositeKeyHash
            val columnLocalMap = impl.currentCompositionLocalMap()
            val columnModifier = ModifierMaterializer.materialize(impl, fillMaxSize)
            if (!hasApplier) {
                ComposeUtils.invalidApplier()
            }
            impl.startNode()
            if (impl.inserting) {
                impl.createNode(applierFactory)
            } else {
                impl.useNode()
            }
            NodeUpdater.set(impl, columnMeasurePolicy, policySetter)
            NodeUpdater.set(impl, columnLocalMap, localMapSetter)
            if (impl.inserting || impl.rememberedValue() != columnCompositeKeyHash) {
                org.bouncycastle.pqc.crypto.lms.a_2.n(columnCompositeKeyHash, impl, columnCompositeKeyHash, hashSetter)
            }
            NodeUpdater.set(impl, columnModifier, modifierSetter)
            // The spacer weights 0.45, 0.55 and 1.0 add up to 2.0. Of the free height, 22.5% goes
            // above the logo, 27.5% between the title and the tagline, and 50% below.
            androidx.compose.foundation.layout.a_2.d(ColumnScope.weight(modifier, 0.45f), impl)
            val fillMaxWidth = androidx.compose.foundation.layout.a_2.e(androidx.compose.foundation.layout.d_2.e(modifier, 1.0f))
            val logoMeasurePolicy = BoxLayout.measurePolicy(centerAlignment, false)
            val logoCompositeKeyHash = impl.compositeKeyHash
            val logoLocalMap = impl.currentCompositionLocalMap()
            val logoModifier = ModifierMaterializer.materialize(impl, fillMaxWidth)
            if (!hasApplier) {
                ComposeUtils.invalidApplier()
            }
            impl.startNode()
            if (impl.inserting) {
                impl.createNode(applierFactory)
            } else {
                impl.useNode()
            }
            NodeUpdater.set(impl, logoMeasurePolicy, policySetter)
            NodeUpdater.set(impl, logoLocalMap, localMapSetter)
            if (impl.inserting || impl.rememberedValue() != logoCompositeKeyHash) {
                org.bouncycastle.pqc.crypto.lms.a_2.n(logoCompositeKeyHash, impl, logoCompositeKeyHash, hashSetter)
            }
            NodeUpdater.set(impl, logoModifier, modifierSetter)
            androidx.compose.ui.viewinterop.a_2.a(LogoViewFactory.INSTANCE, fillMaxSize, null, impl, 54, 4)
            impl.end(true)
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifier, 8f), impl)
            val titleFontSize = ComposeUtils.sp(40)
            val titleWeight = FontWeights.bold
            val titleLetterSpacing = ComposeUtils.sp(7)
            val titleColor = ColorValues.WHITE
            // The title and tagline share one animated alpha, so both fade in together.
            Text.render("NORA", androidx.compose.ui.draw.a_2.a(modifier, transitionAlpha.value), titleColor, titleFontSize, null, titleWeight, null, titleLetterSpacing, null, null, 0L, 0, false, 0, 0, null, null, impl, 12782982, 0, 130896)
            androidx.compose.foundation.layout.a_2.d(ColumnScope.weight(modifier, 0.55f), impl)
            val taglineColor = androidx.compose.ui.graphics.a_2.d(4288980144L)
            val taglineStyle = (impl.consume(TypographyLocals.LOCAL) as AppTypography).caption
            val taglineModifier = androidx.compose.foundation.layout.a_2.q(androidx.compose.ui.draw.a_2.a(modifier, transitionAlpha.value), 32f, 0.0f, 2)
            Text.render("A messenger with nothing to ask you", taglineModifier, taglineColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, taglineStyle, impl, 390, 0, 65528)
            androidx.compose.foundation.layout.a_2.d(ColumnScope.weight(modifier, 1.0f), impl)
            impl.end(true)
            impl.end(true)
        }
        val endScope = impl.endRestartGroup()
        endScope?.updateBlock = PreviewDispatcher(changedFlags, 20)
    }

    /**
     * Dialog that shows a QR bitmap with dismiss and save actions.
     */
    @JvmStatic
    fun showQrDialog(
        bitmap: Bitmap,
        onDismiss: () -> Unit,
        onSaveToDownloads: () -> Unit,
        composer: Composer?,
        changedFlags: Int,
    ) {
        val impl = composer as ComposerImpl
        impl.startRestartGroup(1723055473)
        val properties = DialogOptions(true, false, 1, false)
        val lambda = ComposableLambdas.create(impl, -1849416582, ComposeContentLambda(onDismiss, bitmap, onSaveToDownloads, 8))
        // Shifting right by 3 moves onDismiss's slot (0x70) onto the first slot (0xe) of the
        // dialog call.
        kotlin.jvm.internal.k_2.b(onDismiss, properties, lambda, impl, (changedFlags shr 3 and 14) or 432, 0)
        val endScope = impl.endRestartGroup()
        endScope?.updateBlock = QrDialogRestart(bitmap, onDismiss, onSaveToDownloads, changedFlags, 10)
    }

    // Looks up the deserializer registered for a subclass name, then the default provider of the base class.
    @JvmStatic
    fun findDeserializer(root: SerializerRoot, decoder: DecoderBase, className: String?): DecodeStrategy<*> {
        val module = decoder.module()
        val base = root as PolymorphicBase<*>
        val baseClass = base.baseClass
        // With no names registered for the base class, or a null className, lookup falls through
        // to the default provider.
        val named = module.namedSerializers[baseClass] as Map<*, *>?
        var strategy: DecodeStrategy<*>? = if (named != null) {
            named[className] as KSerializer<*>?
        } else {
            null
        }
        if (strategy !is KSerializer<*>) {
            strategy = null
        }
        if (strategy == null) {
            val provider = module.defaultDeserializerProviders[baseClass]
            // The provider is used only when it is a one-argument function. It is called with
            // className, which may be null.
            val factory = if (TypeChecks.isFunctionOfArity(1, provider)) {
                provider as (String?) -> DecodeStrategy<*>?
            } else {
                null
            }
            strategy = if (factory != null) factory.invoke(className) else null
        }
        // Throws when neither the registered names nor the default provider give a strategy.
        if (strategy == null) {
            TypeChecks.throwSubtypeNotRegistered(className, baseClass)
        }
        return strategy
    }

    // Looks up the serializer registered for the value's class, then the default provider of the base class.
    @JvmStatic
    fun findSerializer(root: SerializerRoot, encoder: Encoder, value: Any): EncodeStrategy<*> {
        val module = encoder.b()
        val base = root as PolymorphicBase<*>
        val baseClass = base.baseClass
        var strategy: EncodeStrategy<*>?
        if ((baseClass as kotlin.jvm.internal.e_2).d(value)) {
            val registered = module.classSerializers[baseClass] as Map<*, *>?
            strategy = if (registered != null) {
                registered[kotlin.jvm.internal.y_2.a(value.javaClass)] as KSerializer<*>?
            } else {
                null
            }
            if (strategy !is EncodeStrategy<*>) {
                strategy = null
            }
            if (strategy == null) {
                val provider = module.defaultSerializerProviders[baseClass]
                val factory = if (TypeChecks.isFunctionOfArity(1, provider)) {
                    provider as (Any) -> EncodeStrategy<*>?
                } else {
                    null
                }
                strategy = if (factory != null) factory.invoke(value) else null
            }
        } else {
            strategy = null
        }
        if (strategy == null) {
            val valueClass = kotlin.jvm.internal.y_2.a(value.javaClass)
            val name = valueClass.c()
            // When the class's name is null, its toString form is used in the error message.
            TypeChecks.throwSubtypeNotRegistered(name ?: valueClass.toString(), baseClass)
        }
        return strategy
    }

}
