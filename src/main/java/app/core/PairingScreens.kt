/*
 * Builds the Compose screens of a device-pairing flow, plus a set of small standalone helpers. The
 * helpers cover task logging, channel cancellation, radix and character checks, duration
 * formatting, coroutine error dispatch and serialization errors. Each screen function drives the
 * composer directly: it opens a restart group, works out from the caller's changed flags whether
 * its inputs differ, then either skips to the group end or recomposes, and finally registers an
 * update block that calls it again with the same arguments. Values that must survive
 * recomposition, such as states, lambdas, the pairing manager and the QR bitmap, sit in remembered
 * slots that are created once and replaced only when their keys change. The helpers share no state
 * with the screens or with each other.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class, androidx.compose.runtime.InternalComposeApi::class)

package app.core

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.ui.platform.LocalContext
import animation.FallbackResultHandler
import animation.HostQrRestart
import com.bratenor.messenger.network.VideoRenderListener
import common.AlertDialogs
import kotlinx.coroutines.CoroutineExceptionHandler as ExceptionHandler
import async.ExceptionHandlerKey
import com.google.zxing.BarcodeFormat as CodeFormat
import com.google.zxing.WriterException as EncodeException
import app.surfaces.Cards
import kotlinx.coroutines.channels.ReceiveChannel as InboundChannel
import app.chat.ui.ButtonContent
import chat.ButtonRestart
import app.chat.ui.PermissionRequestLambda
import app.pairing.PairHostRestart as ScreenDispatchLambda
import collections.ArrayStrings
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.foss.R
import composables.ComposableLambdas
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult as StartForResult
import crash.CrashHandlers
import app.pairing.KeyguardPrompt
import graphics.BitmapImage
import graphics.Colors as ColorValues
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
import app.layout.LayoutDefaults as Arrangements
import k1.q_2 as BoxLayout
import app.layout.ColumnLayout
import app.compose.AppTypography
import material.ButtonColorsFactory
import app.compose.ContentLambda
import material.ProgressIndicators
import material.Scaffolds
import app.compose.Text
import modifiers.Alignments
import app.flow.ComposeModifiers
import node.UiNodeOps
import app.ui3.Materializer as ModifierMaterializer
import app.pairing.ByteToHexFormatter
import app.pairing.KeyguardCheck
import app.pairing.PairFlagSetter
import app.pairing.PairTimeoutCheck
import pairflow.PairingParts
import app.pairing.PairSheet as PairingSheet
import pairflow.ProgressRestart
import app.pairing.WalletScreenLambda
import pairing.ComposeListOwner
import pairing.HostAwaitingConfirmation
import pairing.PairChatRenderer
import pairing.PairingManager
import progress.FractionProvider
import prompts.PromptDialogs
import ranges.IntSteps
import app.calls.StringResources
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composer as ComposerImpl
import runtime.Composers
import runtime.Effects
import androidx.compose.runtime.MutableState
import runtime.StructuralPolicy
import kotlin.coroutines.CoroutineContext as JobContext
import kotlinx.serialization.MissingFieldException as MissingFieldsException
import shapes.RoundedShapes
import shared.SharedHelpers
import strings.Builders
import okhttp3.internal.concurrent.Task as ScheduledTask
import okhttp3.internal.concurrent.TaskQueue as TaskGroup
import tasks.TaskScheduler
import text.StringSlices
import theme.ThemeColors
import app.support.ComposeUtils
import nodes.ComposeHelper as NodeUpdater
import util.CommonHelpers
import com.google.zxing.qrcode.QRCodeWriter as CodeWriter

object PairingScreens {
    /**
     * Shows the biometric pairing screen. It remembers one PairingManager built from the
     * application's wsManager and collects its state. It wires a StartActivityForResult launcher
     * to a result lambda and starts KeyguardCheck with the prompt action built from them. It
     * overlays a prompt dialog while sending is set and an alert dialog while the state is
     * HostAwaitingConfirmation, all inside a scaffold. onBack is its only tracked parameter.
     */
    @JvmStatic
    fun showBiometricPairing(onBack: () -> Unit, composer: Composer?, changedFlags: Int) {
        val impl = composer as ComposerImpl
        impl.startRestartGroup(615269519)
        // Only when the caller left onBack's flag bits empty does the composer compare the
        // instance itself; 4 marks it changed and 2 unchanged, so a caller-supplied flag is
        // trusted as is.
        val dirty = if ((changedFlags and 0xe) == 0) {
            (if (impl.changedInstance(onBack)) 4 else 2) or changedFlags
        } else {
            changedFlags
        }
        // Recomposition is skipped only when the masked bits read exactly 2, meaning onBack is
        // known to be unchanged, and the composer reports that it may skip.
        if ((dirty and 0xb) == 2 && impl.skipping()) {
            impl.skipToGroupEnd()
        } else {
            val localContext = LocalContext
            val context = impl.consume(localContext) as Context
            // Group starts and ends must stay balanced and nested in this order; an unbalanced
            // change would misalign every remembered slot that follows it.
            impl.startReplaceableGroup(1004730231)
            var objRemembered = impl.rememberedValue()
            val emptyValue = Composers.EMPTY
            // The remembered slot holds the sentinel only on first composition, so the application
            // object and the manager below are each fetched or built once and reused on every
            // recomposition.
            if (objRemembered === emptyValue) {
                objRemembered = context.applicationContext as NoraApp
                impl.updateRememberedValue(objRemembered)
            }
            val app = objRemembered as NoraApp
            var handlerObj = CommonHelpers.nextRememberedValue(impl, false, 1004730292)
            if (handlerObj === emptyValue) {
                handlerObj = PairingManager(context, app.wsManager)
                impl.updateRememberedValue(handlerObj)
            }
            val manager = handlerObj as PairingManager
            impl.endReplaceableGroup()
            // The same stateHolder feeds the confirmation dialog check and is handed to both
            // scaffold lambdas, so they all observe one collected manager state.
            val stateHolder = StateFunctions.collectAsState(manager.state, impl)
            // Remembers the composition's coroutine scope.
            if (impl.rememberedValue() === emptyValue) {
                StateHelpers.rememberScope(Effects.effectContext(impl), impl)
            }
            impl.startReplaceableGroup(1004730762)
            val credentialHolder = impl.rememberedValue()
            val policy = StructuralPolicy.INSTANCE
            // Three remembered states start as a null credential, not dismissed and not sending;
            // the same MutableState objects are handed to the effects and lambdas below, so a
            // write by one is seen by the others.
            val credential = if (credentialHolder === emptyValue) {
                val st = StateFunctions.mutableStateOf(null, policy)
                impl.updateRememberedValue(st)
                st
            } else {
                credentialHolder
            }
            val credentialState = credential as MutableState<Any?>
            val dismissedState = CommonHelpers.nextRememberedValue(impl, false, 1004730833)
            val dismissed = if (dismissedState === emptyValue) {
                val st = StateFunctions.mutableStateOf(false, policy)
                impl.updateRememberedValue(st)
                st
            } else {
                dismissedState
            }
            val dismissedState2 = dismissed as MutableState<Boolean>
            val sendingState = CommonHelpers.nextRememberedValue(impl, false, 1004730896)
            val sending = if (sendingState === emptyValue) {
                val st = StateFunctions.mutableStateOf(false, policy)
                impl.updateRememberedValue(st)
                st
            } else {
                sendingState
            }
            val sendingState2 = sending as MutableState<Boolean>
            impl.end(false)
            val title = StringResources.string(R.string.pair_biometric_title, impl)
            val prompt = StringResources.string(R.string.pair_biometric_prompt, impl)
            impl.startReplaceableGroup(1004731155)
            // backFlags equals 4 only when onBack changed, which forces a fresh result lambda so
            // it never holds an old onBack.
            val backFlags = dirty and 0xe
            val onResultState = impl.rememberedValue()
            val onResultCandidate = if (backFlags == 4 || onResultState === emptyValue) {
                val lambda = PermissionRequestLambda(onBack, dismissedState2, 1)
                impl.updateRememberedValue(lambda)
                lambda
            } else {
                onResultState
            }
            val onResult = onResultCandidate as (Boolean) -> Unit
            impl.end(false)
            impl.startReplaceableGroup(988989612)
            val activity = impl.consume(localContext) as Context
            val launcherContract = StartForResult()
            impl.startReplaceableGroup(107452234)
            // The forwarder is rebuilt whenever onResult is a new instance, keeping the launcher's
            // callback pointed at the current result lambda.
            val contractChanged = impl.changedInstance(onResult)
            val contractState = impl.rememberedValue()
            val contractLambda = if (contractChanged || contractState === emptyValue) {
                val lambda = ResultForwarder(13, onResult)
                impl.updateRememberedValue(lambda)
                lambda
            } else {
                contractState
            }
            val contractLambda2 = contractLambda as (Any?) -> Unit
            impl.end(false)
            val launcher = Launchers.rememberLauncher(launcherContract, contractLambda2, impl)
            impl.startReplaceableGroup(107452313)
            // Both strings are checked with a non-short-circuit or, so each changed call records
            // its slot; a change in either rebuilds the prompt action with the new text.
            val promptChanged = impl.changed(title) or impl.changed(prompt)
            val launchState = impl.rememberedValue()
            val launch = if (promptChanged || launchState === emptyValue) {
                val lambda = KeyguardPrompt(activity, title, prompt, launcher, onResult)
                impl.updateRememberedValue(lambda)
                lambda
            } else {
                launchState
            }
            val launchAction = launch as () -> Unit
            impl.end(false)
            impl.end(false)
            // Keyed on Unit, this effect starts once per entry into the composition and is not
            // restarted by recomposition.
            Effects.launchedEffect(Unit, KeyguardCheck(context, launchAction, sendingState2, dismissedState2, null), impl)
            // Keyed on the dismissed value, this effect is cancelled and restarted each time that
            // flag flips.
            Effects.launchedEffect(dismissedState2.value, PairTimeoutCheck(manager, dismissedState2, credentialState, null), impl)
            impl.startReplaceableGroup(1004731999)
            // The prompt dialog is composed only while sending is true; its code handler is
            // rebuilt under the same onBack rule as the result lambda.
            if (sendingState2.value) {
                impl.startReplaceableGroup(1004732088)
                val rememberedAction = impl.rememberedValue()
                val dismissAction = if (backFlags == 4 || rememberedAction === emptyValue) {
                    val lambda = FallbackResultHandler(onBack, sendingState2, credentialState, dismissedState2, 10)
                    impl.updateRememberedValue(lambda)
                    lambda
                } else {
                    rememberedAction
                }
                val onCode = dismissAction as (String) -> Unit
                impl.end(false)
                PromptDialogs.show(onCode, impl, 0)
            }
            // The confirmation dialog appears only while the collected state is
            // HostAwaitingConfirmation, and it shows that state's code.
            if (SharedHelpers.nextStateValue(impl, false, 1004732477, stateHolder) is HostAwaitingConfirmation) {
                val awaiting = stateHolder.value as HostAwaitingConfirmation
                AlertDialogs.alertDialog(
                    PairFlagSetter(manager, 0),
                    ComposableLambdas.create(impl, 1281765829, PairChatRenderer(manager, 1)),
                    null,
                    ComposableLambdas.create(impl, -1614247865, PairChatRenderer(manager, 2)),
                    null,
                    PairingParts.title,
                    ComposableLambdas.create(impl, -1663301110, ContentLambda(awaiting.code, 15)),
                    null,
                    0L,
                    0L,
                    0L,
                    0L,
                    0.0f,
                    null,
                    impl,
                    1772592,
                    0,
                    16276,
                )
            }
            impl.end(false)
            val background = ThemeColors.background(impl)
            val contentWrapped = ComposableLambdas.create(impl, 1850456907, PairingSheet(onBack, stateHolder, manager, 1))
            val renderer = ComposableLambdas.create(impl, -1759361504, WalletScreenLambda(stateHolder, 0))
            Scaffolds.scaffold(null, contentWrapped, null, null, null, 0, background, 0L, null, renderer, impl, 805306416, 445)
        }
        val endScope = impl.endRestartGroup()
        // If a scope exists, it re-invokes this function with the original flags and onBack when
        // it is invalidated.
        endScope?.updateBlock = ScreenDispatchLambda(changedFlags, 4, onBack)
    }

    /**
     * Renders the label inside a card with 12-unit rounded corners and surface-coloured button
     * colours; label is the only tracked parameter, and changes are detected with changed rather
     * than instance identity.
     */
    @JvmStatic
    fun showCloseButton(flags: Int, composer: Composer?, label: String?) {
        val impl = composer as ComposerImpl
        impl.startRestartGroup(1871957000)
        val dirty = if ((flags and 14) == 0) {
            (if (impl.changed(label)) 4 else 2) or flags
        } else {
            flags
        }
        if ((dirty and 0xb) == 2 && impl.skipping()) {
            impl.skipToGroupEnd()
        } else {
            val colors = ButtonColorsFactory.colors(ThemeColors.surface(impl), impl)
            val contentLambda = ComposableLambdas.create(impl, -630385030, ButtonContent(label, 7))
            Cards.card(null, RoundedShapes.rounded(12f), colors, null, null, contentLambda, impl, 196608, 25)
        }
        val endScope = impl.endRestartGroup()
        endScope?.updateBlock = ButtonRestart(label, flags, 4)
    }

    /**
     * Same layout as showCloseButton, differing only in the content variant and restart variant
     * passed in, so a change to one layout usually belongs in both.
     */
    @JvmStatic
    fun showBackButton(flags: Int, composer: Composer?, label: String?) {
        val impl = composer as ComposerImpl
        impl.startRestartGroup(-1646261843)
        val dirty = if ((flags and 14) == 0) {
            (if (impl.changed(label)) 4 else 2) or flags
        } else {
            flags
        }
        if ((dirty and 0xb) == 2 && impl.skipping()) {
            impl.skipToGroupEnd()
        } else {
            val colors = ButtonColorsFactory.colors(ThemeColors.surface(impl), impl)
            val contentLambda = ComposableLambdas.create(impl, -1215266913, ButtonContent(label, 8))
            Cards.card(null, RoundedShapes.rounded(12f), colors, null, null, contentLambda, impl, 196608, 25)
        }
        val endScope = impl.endRestartGroup()
        endScope?.updateBlock = ButtonRestart(label, flags, 5)
    }

    /**
     * Shows the host side of pairing as a column: instructions, the pairing payload as a QR bitmap
     * in a box, then a shortened pair id.
     */
    @JvmStatic
    fun showHostPairingQr(pairing: ComposeListOwner, composer: Composer?, changedFlags: Int) {
        val impl = composer as ComposerImpl
        impl.startRestartGroup(-2104101405)
        val dirty = if ((changedFlags and 14) == 0) {
            (if (impl.changed(pairing)) 4 else 2) or changedFlags
        } else {
            changedFlags
        }
        if ((dirty and 0xb) == 2 && impl.skipping()) {
            impl.skipToGroupEnd()
        } else {
            val payload = pairing.payload
            impl.startReplaceableGroup(-257251256)
            val bytesChanged = impl.changed(payload)
            val qrTextState = impl.rememberedValue()
            val emptyValue = Composers.EMPTY
            // The text is recomputed only when payload changes, by joining its entries with
            // ByteToHexFormatter.hexFormatter.
            val qrTextValue = if (bytesChanged || qrTextState === emptyValue) {
                val formatter = ByteToHexFormatter.hexFormatter
                val value = ArrayStrings.join(pairing.payload, formatter)
                impl.updateRememberedValue(value)
                value
            } else {
                qrTextState
            }
            val qrText = qrTextValue as String
            impl.end(false)
            impl.startReplaceableGroup(-257251165)
            val textChanged = impl.changed(qrText)
            val bitmapState = impl.rememberedValue()
            // Keyed on the text, so the costly QR encoding and pixel loop run again only when the
            // text itself differs, not on every recomposition.
            val bitmapValue = if (textChanged || bitmapState === emptyValue) {
                val format = CodeFormat.QR_CODE
                val matrix = try {
                    CodeWriter().encode(qrText, format, 700, 700)
                } catch (e: EncodeException) {
                    throw e
                } catch (e: Exception) {
                    throw EncodeException(e)
                }
                val width = matrix.width
                val height = matrix.height
                // Pixels are stored row-major: for a 700-wide matrix, the module at x = 5, y = 2
                // lands at index 2 * 700 + 5 = 1405, matching the stride given to setPixels.
                val pixels = IntArray(width * height)
                var y = 0
                while (y < height) {
                    val rowOffset = y * width
                    var x = 0
                    while (x < width) {
                        // Under ARGB_8888, -16777216 is 0xFF000000, opaque black, for set modules,
                        // and -1 is 0xFFFFFFFF, opaque white, for the rest.
                        pixels[rowOffset + x] = if (matrix.get(x, y)) -16777216 else -1
                        x += 1
                    }
                    y += 1
                }
                val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                result.setPixels(pixels, 0, width, 0, 0, width, height)
                impl.updateRememberedValue(result)
                result
            } else {
                bitmapState
            }
            val bitmap = bitmapValue as Bitmap
            impl.end(false)
            val centerHorizontal = Alignments.centerHorizontally
            val modifier = ComposeModifiers.EMPTY
            val columnMeasurePolicy = ColumnLayout.measurePolicy(Arrangements.top, centerHorizontal, impl, 48)
            val columnCompositeKeyHash = impl.compositeKeyHash
            val columnLocalMap = impl.currentCompositionLocalMap()
            val columnModifier = ModifierMaterializer.materialize(impl, modifier)
            val applierFactory = UiNodeOps.factory
            val hasApplier = impl.applier is Applier<*>
            // Node emission requires the composer's applier to be an Applier; otherwise this
            // reports an invalid applier before any node is started.
            if (!hasApplier) {
                ComposeUtils.invalidApplier()
            }
            impl.startNode()
            // A new node is created only while inserting; on recomposition the existing node is
            // reused and only its properties are updated.
            if (impl.inserting) {
                impl.createNode(applierFactory)
            } else {
                impl.useNode()
            }
            val policySetter = UiNodeOps.setMeasurePolicy
            NodeUpdater.set(impl, columnMeasurePolicy, policySetter)
            val localMapSetter = UiNodeOps.setLocalMap
            NodeUpdater.set(impl, columnLocalMap, localMapSetter)
            val hashSetter = UiNodeOps.setCompositeKeyHash
            // The key hash is written only on insertion or when the remembered hash differs, which
            // avoids redundant node updates.
            if (impl.inserting || impl.rememberedValue() != columnCompositeKeyHash) {
                app.updater.ComposeHelper.setCompositeKeyHash(columnCompositeKeyHash, impl, columnCompositeKeyHash, hashSetter)
            }
            val modifierSetter = UiNodeOps.setModifier
            NodeUpdater.set(impl, columnModifier, modifierSetter)
            val instructions = StringResources.string(R.string.pair_host_instructions, impl)
            val instructionsColor = ThemeColors.primaryText(impl)
            val instructionsFontSize = ComposeUtils.sp(15)
            val spacing = 16f
            Text.render(instructions, androidx.compose.foundation.layout.a_2.s(modifier, 0.0f, 0.0f, 0.0f, spacing, 7), instructionsColor, instructionsFontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 3120, 0, 131056)
            val qrPadding = 12f
            val filledModifier = androidx.compose.foundation.a_2.f(androidx.compose.ui.draw.a_2.b(modifier, RoundedShapes.rounded(qrPadding)), ColorValues.WHITE, Shapes.RECTANGLE)
            val qrModifier = androidx.compose.foundation.layout.a_2.o(filledModifier, qrPadding)
            val boxMeasurePolicy = BoxLayout.e(Alignments.topStart, false)
            val boxCompositeKeyHash = impl.compositeKeyHash
            val boxLocalMap = impl.currentCompositionLocalMap()
            val boxModifier = ModifierMaterializer.materialize(impl, qrModifier)
            if (!hasApplier) {
                ComposeUtils.invalidApplier()
            }
            impl.startNode()
            if (impl.inserting) {
                impl.createNode(applierFactory)
            } else {
                impl.useNode()
            }
            NodeUpdater.set(impl, boxMeasurePolicy, policySetter)
            NodeUpdater.set(impl, boxLocalMap, localMapSetter)
            if (impl.inserting || impl.rememberedValue() != boxCompositeKeyHash) {
                app.updater.ComposeHelper.setCompositeKeyHash(boxCompositeKeyHash, impl, boxCompositeKeyHash, hashSetter)
            }
            NodeUpdater.set(impl, boxModifier, modifierSetter)
            androidx.compose.foundation.a_2.d(BitmapImage(bitmap), "QR", null, null, null, 0, impl, 56, 252)
            // This end closes the box node that holds the image; the later end(true) closes the
            // column.
            impl.end(true)
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifier, spacing), impl)
            // Only the prefix returned by take(8) is shown, followed by an ellipsis, and the
            // result is formatted into the pair id string.
            val prefix = StringSlices.take(8, pairing.pairId) + "\u2026"
            val pairIdString = StringResources.formatted(R.string.pair_host_pair_id, arrayOf<Any>(prefix), impl)
            val labelColor = ThemeColors.secondaryText(impl)
            val labelFontSize = ComposeUtils.sp(13)
            Text.render(pairIdString, null, labelColor, labelFontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 3072, 0, 131058)
            impl.end(true)
        }
        val endScope = impl.endRestartGroup()
        endScope?.updateBlock = HostQrRestart(pairing, changedFlags, 19)
    }

    /**
     * Shows sending progress as a label, a rounded linear bar and a sent-of-total counter; sent
     * and total are the two tracked parameters.
     */
    @JvmStatic
    fun showSendProgress(sent: Int, total: Int, changedFlags: Int, composer: Composer?) {
        val impl = composer as ComposerImpl
        impl.startRestartGroup(1397889035)
        val dirty = if ((changedFlags and 14) == 0) (if (impl.changed(sent)) 4 else 2) or changedFlags else changedFlags
        // total uses the next flag field, where 32 means changed and 16 unchanged, mirroring 4 and
        // 2 for sent.
        val flags = if ((changedFlags and 0x70) == 0) dirty or (if (impl.changed(total)) 32 else 16) else dirty
        // Skipping needs both parameters unchanged, which gives 2 + 16 = 18 under this mask.
        if ((flags and 0x5b) == 18 && impl.skipping()) {
            impl.skipToGroupEnd()
        } else {
            // The guard keeps a zero or negative total from dividing: sent = 3 and total = 4 give
            // 0.75, while total = 0 gives 0.
            val fraction = if (total > 0) sent.toFloat() / total else 0.0f
            val centerHorizontal = Alignments.centerHorizontally
            val modifier = ComposeModifiers.EMPTY
            val columnMeasurePolicy = ColumnLayout.measurePolicy(Arrangements.top, centerHorizontal, impl, 48)
            val columnCompositeKeyHash = impl.compositeKeyHash
            val columnLocalMap = impl.currentCompositionLocalMap()
            val columnModifier = ModifierMaterializer.materialize(impl, modifier)
            val applierFactory = UiNodeOps.factory
            if (!(impl.applier is Applier<*>)) {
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
            if (impl.inserting || impl.rememberedValue() != columnCompositeKeyHash) {
                app.updater.ComposeHelper.setCompositeKeyHash(columnCompositeKeyHash, impl, columnCompositeKeyHash, hashSetter)
            }
            NodeUpdater.set(impl, columnModifier, UiNodeOps.setModifier)
            val sending = StringResources.string(R.string.pair_host_sending, impl)
            val sendingColor = ThemeColors.primaryText(impl)
            val fontSize = ComposeUtils.sp(15)
            Text.render(sending, null, sendingColor, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 3072, 0, 131058)
            val spacer = androidx.compose.foundation.layout.d_2.g(modifier, 12f)
            androidx.compose.foundation.layout.a_2.d(spacer, impl)
            val progressColor = ThemeColors.accent(impl)
            val widthModifier = androidx.compose.foundation.layout.d_2.e(modifier, 0.7f)
            val barHeight = 8f
            val barModifier = androidx.compose.ui.draw.a_2.b(androidx.compose.foundation.layout.d_2.g(widthModifier, barHeight), RoundedShapes.rounded(4f))
            impl.startReplaceableGroup(-1204267677)
            val fractionChanged = impl.changed(fraction)
            val fractionState = impl.rememberedValue()
            // A new provider is remembered whenever the fraction changes, so the bar reads the
            // current value; an equal fraction reuses the old one.
            val fractionProvider = if (fractionChanged || fractionState === Composers.EMPTY) {
                val provider = FractionProvider(fraction, 1)
                impl.updateRememberedValue(provider)
                provider
            } else {
                fractionState
            }
            val progressProvider = fractionProvider as () -> Float
            impl.end(false)
            ProgressIndicators.linear(progressProvider, barModifier, progressColor, 0L, 0, 0.0f, null, impl, 0, 120)
            val smallSpacer = androidx.compose.foundation.layout.d_2.g(modifier, barHeight)
            androidx.compose.foundation.layout.a_2.d(smallSpacer, impl)
            // For sent = 3 and total = 4 the counter reads "3 / 4"; values are shown raw, without
            // clamping.
            val counterText = "$sent / $total"
            val textColor = ThemeColors.secondaryText(impl)
            val textFontSize = ComposeUtils.sp(13)
            Text.render(counterText, null, textColor, textFontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 3072, 0, 131058)
            impl.end(true)
        }
        val endScope = impl.endRestartGroup()
        endScope?.updateBlock = ProgressRestart(sent, total, changedFlags, 0)
    }

    /**
     * Logs at FINE level one line made of the queue name, the message left-justified to 22
     * characters and the task name; a message longer than 22 characters is not cut.
     */
    @JvmStatic
    fun logTask(task: ScheduledTask, queue: TaskGroup, message: String) {
        val logger = TaskScheduler.LOGGER
        val queueName = queue.name
        val padded = String.format("%-22s", message)
        logger.fine(queueName + " " + padded + ": " + task.name)
    }

    /**
     * Cancels the channel after consumption. A null cause cancels with null, and a
     * CancellationException cause is passed on unchanged. Any other cause is wrapped in a new
     * CancellationException that keeps it as its cause.
     */
    @JvmStatic
    fun cancelConsumed(channel: InboundChannel<*>, cause: Throwable?) {
        var exception: CancellationException? = null
        if (cause != null) {
            if (cause is CancellationException) {
                exception = cause
            }
            if (exception == null) {
                exception = CancellationException("Channel was consumed, consumer had failed")
                exception.initCause(cause)
            }
        }
        channel.cancel(exception)
    }

    /**
     * Accepts radixes 2 through 36 inclusive; 1 or 37 throws an IllegalArgumentException whose
     * message names the bad radix and appends the range built from 2, 36 and step 1.
     */
    @JvmStatic
    fun checkRadix(radix: Int) {
        if (2 > radix || radix >= 37) {
            throw IllegalArgumentException(
                CommonHelpers.startBuilder("radix ", radix, " was not in valid range ")
                    .append(IntSteps(2, 36, 1)).toString(),
            )
        }
    }

    /**
     * Equal characters match at once; otherwise a match requires ignoreCase, and then either equal
     * uppercase forms or equal lowercase forms of those uppercase forms. The second test also
     * covers letters whose uppercase mappings differ but fold to one lowercase.
     */
    @JvmStatic
    fun charEquals(first: Char, second: Char, ignoreCase: Boolean): Boolean {
        if (first == second) {
            return true
        }
        if (!ignoreCase) {
            return false
        }
        val upperFirst = Character.toUpperCase(first)
        val upperSecond = Character.toUpperCase(second)
        return upperFirst == upperSecond || Character.toLowerCase(upperFirst) == Character.toLowerCase(upperSecond)
    }

    // Formats a duration given in nanoseconds, rounded to s, ms or µs and padded to six characters.
    @JvmStatic
    fun formatDuration(nanos: Long): String {
        // Each branch rounds half away from zero into the largest fitting unit. For example,
        // 1234567 ns gives (1234567 + 500000) / 1000000 = 1 ms, 999499 ns stays at 999 µs, 999500
        // ns moves to 1 ms, and -1500000 ns gives (-1500000 - 500000) / 1000000 = -2 ms.
        val text = when {
            nanos <= -999500000L -> Builders.build(StringBuilder(), (nanos - 500000000) / 1000000000, " s ")
            nanos <= -999500L -> Builders.build(StringBuilder(), (nanos - 500000) / 1000000, " ms")
            nanos <= 0L -> Builders.build(StringBuilder(), (nanos - 500) / 1000, " \u00b5s")
            nanos < 999500L -> Builders.build(StringBuilder(), (nanos + 500) / 1000, " \u00b5s")
            nanos < 999500000L -> Builders.build(StringBuilder(), (nanos + 500000) / 1000000, " ms")
            else -> Builders.build(StringBuilder(), (nanos + 500000000) / 1000000000, " s ")
        }
        return SharedHelpers.format(arrayOf<Any?>(text), 1, "%6s", "format(format, *args)")
    }

    // Passes the exception to the context's handler, falling back to the global handling when there is none or it fails.
    @JvmStatic
    fun handleCoroutineException(context: JobContext, exception: Throwable) {
        var error = exception
        try {
            // A handler found in the context takes over completely, and the global path is not
            // reached.
            val handler = context.get(ExceptionHandlerKey.INSTANCE) as ExceptionHandler?
            if (handler != null) {
                handler.handleException(context, error)
                return
            }
        } catch (handlerError: Throwable) {
            // If the handler rethrew the same exception, it is passed on as is; otherwise a
            // RuntimeException wraps the handler's failure and the original is attached to it, so
            // neither error is lost.
            if (error !== handlerError) {
                val wrapped = RuntimeException("Exception while trying to handle coroutine exception", handlerError)
                Throwables.addSuppressed(wrapped, error)
                error = wrapped
            }
            CrashHandlers.handleUncaught(context, error)
            return
        }
        CrashHandlers.handleUncaught(context, error)
    }

    @JvmStatic
    fun isWhitespace(c: Char): Boolean {
        // Character.isWhitespace excludes non-breaking spaces, which isSpaceChar accepts, so the
        // union treats both ordinary whitespace and Unicode space separators as whitespace.
        return Character.isWhitespace(c) || Character.isSpaceChar(c)
    }

    // Throws for every field whose bit is set in the golden mask but not in the seen mask.
    @JvmStatic
    fun throwMissingFields(seen: Int, goldenMask: Int, descriptor: SerialDescriptor) {
        val missing = ArrayList<String>()
        // The bits required by goldenMask but not set in seen mark missing fields; seen = 0b0101
        // and goldenMask = 0b0111 leave 0b0010, so only element 1 is reported.
        var bits = seen.inv() and goldenMask
        // All 32 positions are scanned, shifting right each time, and an element name is looked up
        // only for a set bit.
        for (index in 0 until 32) {
            if ((bits and 1) != 0) {
                missing.add(descriptor.getElementName(index))
            }
            bits = bits ushr 1
        }
        val serialName = descriptor.serialName
        // Exactly one missing field gives the singular message; every other count uses the plural
        // form listing the names.
        val message = if (missing.size == 1) {
            "Field '" + missing[0] + "' is required for type with serial name '" + serialName + "', but it was missing"
        } else {
            "Fields " + missing + " are required for type with serial name '" + serialName + "', but they were missing"
        }
        throw MissingFieldsException(missing, message, null)
    }

    // Converts the bits of a long, read as unsigned, to a double.
    @JvmStatic
    fun unsignedToDouble(value: Long): Double {
        // Shifting by 11 keeps the top 53 bits, which a double holds exactly, and multiplying by
        // 2048 restores their weight before the low 11 bits are added. A negative long therefore
        // reads as its unsigned value: -1 becomes about 1.8446744073709552E19 rather than -1.0.
        return (value ushr 11).toDouble() * 2048 + (value and 0x7ffL)
    }
}
