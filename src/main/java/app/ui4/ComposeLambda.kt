/*
 * Packs many small composable bodies and a few plain callbacks into one class, where the integer
 * arity picks the behavior and body and context hold whatever that branch casts them to. Callers
 * using it as a Function2 enter through the two-argument invoke. That method sends arities 1 and 3
 * to measure, runs 26 and 27 as plain callbacks, and passes every other arity to the
 * composer-taking invoke. There each arity goes to an inline branch or a private render helper,
 * and each of these first checks the changed flags for a possible skip. Remembered values, changed
 * checks and groups are read in slot order, so their sequence inside a branch must stay fixed for
 * recomposition to line up.
 */
package app.ui4

import actions.ToggleAction
import activity.ResultLauncher
import android.content.Context
import animation.AnimatedScope
import animation.StateSetters
import blocks.TextPairSemantics
import blocks.TextSemantics
import app.chat.ui.ButtonContent
import buttons.LabelContent
import callbacks.ContextCallback
import callbacks.DisposeCallback
import chat.ChatState
import chat.ChatViewModel
import chat.ExpiryUpdate
import app.chat3.GroupAdminSnapshot
import chat.MessageSearchResult
import com.bratenor.messenger.data.entities.MessageEntity
import com.bratenor.messenger.foss.R
import composeutil.ComposeUtils
import controls.Buttons
import dialogs.DialogComposables
import dialogs.DismissAction
import errors.Failures
import fields.IndexedLabel
import font.FontWeights
import gestures.DragObserver
import handles.SelectionHandles
import helpers.ContentHelpers
import iconbuttons.IconButtons
import input.PointerInputs
import labels.LabelComposables
import lambdas.ComposableLambdaImpl
import lambdas.ComposableLambdas
import lazylayout.CachedItemContent
import lazylayout.ItemContentFactory
import lazylayout.ItemProvider
import lazylayout.ItemScopeImpl
import lazylayout.MeasureScopeImpl
import app.compose.AppTypography
import material.ButtonDefaults
import material.ContentScope
import material.DialogSizes
import material.HeadlineDefaults
import material.HeadlineFormat
import material.IconViews
import material.OutlinedTextFields
import material.RangeHeadline
import material.RangeState
import material.RangeStateImpl
import material.StateContent
import app.compose.TextFieldDefaults
import material.Texts
import material.TimeColors
import material.TimeInputs
import material.TimeState
import app.ui4.MeasurePolicy
import measure.MeasureResult
import measure.PlacementState
import measure.SubcomposeMeasureScope
import modifiers.Materializer
import navcompose.ComposeDestination
import navcompose.NavHostContent
import navigation.BackStackEntry
import node.NodeCallbacks
import popup.PopupLayout
import popup.PopupMeasurePolicy
import popup.PopupSemantics
import popup.PositionCallback
import app.effects.Applier
import app.effects.Composer
import app.effects.ComposerImpl
import runtime.Effects
import runtime.EmptySlot
import app.effects.MutableState
import app.effects.State
import saveable.StateHolders
import selection.HandleDragObserver
import selection.HandleGesture
import selection.HandlePosition
import selection.OffsetProvider
import selection.SelectionManager
import semantics.Semantics
import shapes.Shapes
import snapshots.ListUpdate
import snapshots.StateList
import theme.ThemeColors
import tokens.TimeInputTokens
import ui.Alignments
import ui.BaseModifier
import ui.Modifier
import unit.Constraints
import updating.Updater
import app.core.BlockIcon
import util.Coroutines
import widgets.AddOptionAction
import widgets.CommandClick
import widgets.RemoveOptionAction
import widgets.WidgetComposables
import kotlin.jvm.internal.Lambda

/**
 * arity selects the branch, and body and context are untyped slots whose meaning depends entirely
 * on it. A mismatched pairing of arity and values only shows up as a cast exception when the
 * branch runs, not at construction. The Lambda(2) base and the Function2 interface let one
 * instance be passed wherever a two-argument function is expected, including the
 * composer-and-flags shape used for content lambdas.
 */
@Suppress("UNCHECKED_CAST")
class ComposeLambda(
    val arity: Int,
    val body: Any?,
    val context: Any?
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * Takes context first and arity last and forwards them to the primary constructor in its own
     * order. measure uses it with arity 0 to wrap a three-argument body around a freshly built
     * scope.
     */
    constructor(context: Any?, body: Function3<*, *, *, *>, arity: Int) : this(arity, body, context)

    /**
     * Arity 0: after the skip check, calls body with context cast to c_2, the composer, and 0 for
     * the flags. The arity-1 path of measure creates such instances, with a c_2 built from the
     * subcompose scope and the constraints.
     */
    private fun renderContent(composer: Composer, changedFlags: Int) {
        // Masking with 3 keeps the two lowest flag bits, and only when they equal 2 may the group
        // be skipped, and then only if shouldSkip also agrees. Flags 6 give 6 and 3 = 2 and may
        // skip, while flags 7 give 3 and always run. On a skip the method returns right after
        // skipToGroupEnd, so none of the code below runs.
        if (changedFlags and 3 == 2) {
            val composerImpl = composer as ComposerImpl
            if (composerImpl.shouldSkip()) {
                composerImpl.skipToGroupEnd()
                return
            }
        }
        (body as Function3<Any?, Any?, Any?, Any?>)(
            context as androidx.compose.foundation.layout.c_2,
            composer,
            0
        )
    }

    /**
     * Arity 2: body is the item content factory and context the cached content of one lazy item,
     * identified by its key. The method resolves the item's current index, composes it inside a
     * movable group only while the key still exists, and then ties a disposable effect to the key.
     */
    private fun renderLazyItem(composer: Composer, changedFlags: Int) {
        if (changedFlags and 3 == 2) {
            val composerImpl = composer as ComposerImpl
            if (composerImpl.shouldSkip()) {
                composerImpl.skipToGroupEnd()
                return
            }
        }
        val factory = body as ItemContentFactory
        // itemProvider is a function and is invoked here on every call instead of being kept, so
        // each pass works with whatever provider it returns now.
        val provider = factory.itemProvider.invoke() as ItemProvider
        val item = context as CachedItemContent
        // The index stored on the cached item is tried first, so a lookup by key is needed only
        // when this guess is out of range or points at another key.
        var index = item.lastIndex
        // The cached index is stale when it is out of range or points at another key
        if (index >= provider.itemCount() || provider.getKey(index) != item.key) {
            // Example: lastIndex 5 with itemCount 4 fails the range test, so indexOf(key) is
            // asked. If the item now sits at 2, lastIndex becomes 2 for the next pass. A result of
            // -1 is not stored, so the earlier lastIndex is kept.
            index = provider.indexOf(item.key)
            if (index != -1) {
                item.lastIndex = index
            }
        }
        // -1 means the provider no longer has this key, so the item content must not be composed.
        val present = index != -1
        val composerImpl = composer as ComposerImpl
        // The movable group is keyed by present. changedBoolean records the same flag so that
        // deactivateToEndGroup can be told whether presence flipped since the last composition.
        composerImpl.startMovableGroup(present)
        val presentChanged = composerImpl.changedBoolean(present)
        composerImpl.startReplaceGroup(-869707859)
        // While present, a_2.d receives the provider, the factory's state holder, the resolved
        // index, the key and flags 0, inside its own replace group that is ended right after.
        if (present) {
            composerImpl.startReplaceGroup(-2120139493)
            androidx.compose.foundation.lazy.layout.a_2.d(provider, factory.stateHolder, index, item.key, composerImpl, 0)
            composerImpl.end(false)
        } else {
            // When absent, deactivateToEndGroup runs instead of content. The replace group and the
            // movable group are still closed below, so every start keeps its matching end.
            composerImpl.deactivateToEndGroup(presentChanged)
        }
        composerImpl.end(false)
        composerImpl.endMovableGroup()
        // The DisposeCallback is remembered and rebuilt only when changedInstance reports a
        // different cached item. The effect itself is keyed by the item's key, not by the item
        // object.
        val key = item.key
        val itemChanged = composerImpl.changedInstance(item)
        var onDispose = composerImpl.rememberedValue()
        if (itemChanged || onDispose === EmptySlot.VALUE) {
            onDispose = DisposeCallback(item, 18)
            composerImpl.updateRememberedValue(onDispose)
        }
        Effects.disposableEffect(key, onDispose as Function1<Any?, Any?>, composerImpl)
    }

    /**
     * Arity 5: draws body first and then two selection handles driven by the SelectionManager in
     * context. The handles appear only while the manager is focused and visible and holds a
     * non-empty selection. Every other case opens and closes one empty replace group with its own
     * key.
     */
    private fun renderOptions(composer: Composer, changedFlags: Int) {
        if (changedFlags and 3 == 2) {
            val composerImpl = composer as ComposerImpl
            if (composerImpl.shouldSkip()) {
                composerImpl.skipToGroupEnd()
                return
            }
        }
        (body as Function2<Composer, Int, Unit>)(composer, 0)
        val manager = context as SelectionManager
        if (manager.isFocused() && manager.isVisible()) {
            val selection = manager.selection()
            // A collapsed selection, for example start 4 and end 4, gets no handles, and a null
            // selection gets none either.
            if (selection != null && selection.start != selection.end) {
                val composerImpl = composer as ComposerImpl
                composerImpl.startReplaceGroup(-882227523)
                // selection() is read a second time. If it now returns null, an empty group with a
                // different key is opened instead of the handles, and the two ends further down
                // still balance it against the outer group.
                val current = manager.selection()
                if (current == null) {
                    composerImpl.startReplaceGroup(-882188681)
                } else {
                    composerImpl.startReplaceGroup(-882188680)
                    composerImpl.startReplaceGroup(1495564482)
                    // true stands for the start handle and false for the end handle. Both are
                    // always visited, start first, so the slots of the remembered objects keep the
                    // same order on every pass.
                    val handles = listOf(true, false)
                    val size = handles.size
                    for (i in 0 until size) {
                        val isStart = handles[i]
                        // Each handle reads three remembered slots in this order: drag observer,
                        // position function and gesture. The observer and the position are rebuilt
                        // when isStart changed for their slot, and the gesture when the observer
                        // instance changed.
                        val observerChanged = composerImpl.changedBoolean(isStart)
                        var observer = composerImpl.rememberedValue()
                        if (observerChanged || observer === EmptySlot.VALUE) {
                            observer = HandleDragObserver(isStart, manager)
                            composerImpl.updateRememberedValue(observer)
                        }
                        val dragObserver = observer as DragObserver
                        val positionChanged = composerImpl.changedBoolean(isStart)
                        var position = composerImpl.rememberedValue()
                        if (positionChanged || position === EmptySlot.VALUE) {
                            // HandlePosition gets the manager with 0 for the start handle and 1
                            // for the end handle. The remembered result is used as a Function0 and
                            // wrapped by the OffsetProvider below.
                            position = if (isStart) HandlePosition(manager, 0) else HandlePosition(manager, 1)
                            composerImpl.updateRememberedValue(position)
                        }
                        val positionProvider = position as Function0<Any?>
                        // Direction comes from the selection end this handle stands for, while
                        // crossed is passed unchanged to both handles.
                        val direction = if (isStart) current.start.direction else current.end.direction
                        val offsetProvider = OffsetProvider(positionProvider)
                        val crossed = current.crossed
                        val modifier = BaseModifier.INSTANCE
                        val dragChanged = composerImpl.changedInstance(dragObserver)
                        var gesture = composerImpl.rememberedValue()
                        if (dragChanged || gesture === EmptySlot.VALUE) {
                            gesture = HandleGesture(dragObserver, null)
                            composerImpl.updateRememberedValue(gesture)
                        }
                        // The pointerInput modifier is built on BaseModifier from the same drag
                        // observer that the remembered gesture wraps, and it is passed to
                        // selectionHandle together with the offset provider, isStart, the
                        // direction and crossed.
                        SelectionHandles.selectionHandle(
                            offsetProvider,
                            isStart,
                            direction,
                            crossed,
                            0L,
                            PointerInputs.pointerInput(modifier, dragObserver, gesture as Function2<Any?, Any?, Any?>),
                            composerImpl,
                            0,
                            16
                        )
                    }
                    // Closes the per-handle loop group. The two ends that follow close the branch
                    // group and the outer group, matching each start above.
                    composerImpl.end(false)
                }
                composerImpl.end(false)
                composerImpl.end(false)
                return
            }
        }
        // This path is taken when no handles are shown. The empty group is opened and closed at
        // once, so this position always holds a group.
        val composerImpl = composer as ComposerImpl
        composerImpl.startReplaceGroup(-880741817)
        composerImpl.end(false)
    }

    /**
     * Arity 6: body is the caller's modifier and context the dialog content. d_2.r is given the
     * DialogSizes width values, and its result is chained with a semantics block carrying a
     * localized title. A box node with top-start alignment is then emitted, and the content runs
     * inside it.
     */
    private fun renderDialog(composer: Composer, changedFlags: Int) {
        if (changedFlags and 3 == 2) {
            val composerImpl = composer as ComposerImpl
            if (composerImpl.shouldSkip()) {
                composerImpl.skipToGroupEnd()
                return
            }
        }
        // The title is read from the m3c_dialog string resource on each composition, so a changed
        // string is caught by changedValue below.
        val title = androidx.compose.material3.internal.a_2.h(R.string.m3c_dialog, composer)
        val sized = androidx.compose.foundation.layout.d_2.r(
            body as Modifier,
            DialogSizes.minWidth,
            0.0f,
            DialogSizes.maxWidth,
            10
        )
        val base = BaseModifier.INSTANCE
        val composerImpl = composer as ComposerImpl
        // The TextSemantics block is remembered and rebuilt only when the title string changes. It
        // is then placed after the size modifier in the chain.
        val titleChanged = composerImpl.changedValue(title)
        var semantics = composerImpl.rememberedValue()
        if (titleChanged || semantics === EmptySlot.VALUE) {
            semantics = TextSemantics(title, 1)
            composerImpl.updateRememberedValue(semantics)
        }
        val modifier = sized.then(Semantics.semantics(base, false, semantics as Function1<Any?, Unit>))
        val content = context as Function2<Composer, Int, Unit>
        // The box policy gets topStart and true here, where arity 10 passes false to the same
        // builder.
        val policy = BoxPolicies.boxMeasurePolicy(Alignments.topStart, true)
        val keyHash = composerImpl.compoundKeyHash
        val locals = composerImpl.currentLocals()
        val materialized = Materializer.materialize(composerImpl, modifier)
        val factory = NodeCallbacks.factory
        // Node emission requires an Applier. With any other applier, invalidApplier is called
        // before the node sequence starts.
        if (composerImpl.applier !is Applier) {
            ComposeUtils.invalidApplier()
        }
        // Every node in this class is emitted in the same order. It is started as a reusable node,
        // then created when inserting or reused otherwise. After that the measure policy, the
        // composition locals, the key hash and the modifier are written before content runs.
        // Updater.set writes into the current node, so these writes belong after the node is
        // started.
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(factory)
        } else {
            composerImpl.useNode()
        }
        Updater.set(composerImpl, policy, NodeCallbacks.setMeasurePolicy)
        Updater.set(composerImpl, locals, NodeCallbacks.setLocals)
        val setKeyHash = NodeCallbacks.setKeyHash
        // The key-hash write runs only when inserting or when the remembered value differs from
        // the current compoundKeyHash, so an unchanged hash is not written again.
        if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
            org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composerImpl, keyHash, setKeyHash)
        }
        Updater.set(composerImpl, materialized, NodeCallbacks.setModifier)
        // The content runs through ContentHelpers.invokeContent with 0 and true instead of being
        // called directly.
        ContentHelpers.invokeContent(0, content, composerImpl, true)
    }

    /**
     * Arity 8: context is the padding and body the row content. The modifier is built from d_2.a
     * with the ButtonDefaults minimum width and height, then a_2.n with the padding. The node uses
     * a row policy with centered arrangement and vertical centering.
     */
    private fun renderColumn(composer: Composer, changedFlags: Int) {
        if (changedFlags and 3 == 2) {
            val composerImpl = composer as ComposerImpl
            if (composerImpl.shouldSkip()) {
                composerImpl.skipToGroupEnd()
                return
            }
        }
        val modifier = androidx.compose.foundation.layout.a_2.n(
            androidx.compose.foundation.layout.d_2.a(
                BaseModifier.INSTANCE,
                ButtonDefaults.minWidth,
                ButtonDefaults.minHeight
            ),
            context as PaddingValues
        )
        val arrangement = Arrangement.center
        val alignment = Alignments.centerVertically
        val content = body as Function3<Any?, Any?, Any?, Any?>
        // The row policy is built with flags 54. Arity 15 passes 0 and arities 24, 25 and 28 pass
        // 48 to the same builder.
        val policy = RowPolicies.rowMeasurePolicy(arrangement, alignment, composer, 54)
        val composerImpl = composer as ComposerImpl
        val keyHash = composerImpl.compoundKeyHash
        val locals = composerImpl.currentLocals()
        val materialized = Materializer.materialize(composer, modifier)
        val factory = NodeCallbacks.factory
        if (composerImpl.applier !is Applier) {
            ComposeUtils.invalidApplier()
        }
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(factory)
        } else {
            composerImpl.useNode()
        }
        Updater.set(composer, policy, NodeCallbacks.setMeasurePolicy)
        Updater.set(composer, locals, NodeCallbacks.setLocals)
        val setKeyHash = NodeCallbacks.setKeyHash
        if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
            org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composerImpl, keyHash, setKeyHash)
        }
        Updater.set(composer, materialized, NodeCallbacks.setModifier)
        // Content gets RowScopeInstance as its receiver, so row-only modifiers such as weight are
        // available to it. end(true) then closes the node opened above.
        content(RowScopeInstance.INSTANCE, composer, 6)
        composerImpl.end(true)
    }

    /**
     * Arity 9: shows the string in body as text, with a semantics block built from body and the
     * second string held in context.
     */
    private fun renderText(composer: Composer, changedFlags: Int) {
        if (changedFlags and 3 == 2) {
            val composerImpl = composer as ComposerImpl
            if (composerImpl.shouldSkip()) {
                composerImpl.skipToGroupEnd()
                return
            }
        }
        val text = body as String
        val modifier = BaseModifier.INSTANCE
        val composerImpl = composer as ComposerImpl
        val textChanged = composerImpl.changedValue(text)
        val color = context as String
        // Both changedValue calls must run on every composition, because each one records its
        // value in its own slot. Boolean or evaluates both sides, while || would skip the second
        // call whenever text had changed and shift every slot after it.
        val cacheKey = textChanged or composerImpl.changedValue(color)
        var cacheEntry = composerImpl.rememberedValue()
        if (cacheKey || cacheEntry === EmptySlot.VALUE) {
            // TextPairSemantics is rebuilt when either string changed, for example when only the
            // context string switches, and is reused otherwise.
            cacheEntry = TextPairSemantics(19, text, color)
            composerImpl.updateRememberedValue(cacheEntry)
        }
        // Only the text, the semantics modifier and the composer carry real values. Every other
        // argument passed here is null, zero or false.
        Texts.text(
            text,
            Semantics.semantics(modifier, false, cacheEntry as Function1<Any?, Unit>),
            0L,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            composerImpl,
            0,
            0,
            131068
        )
    }

    /**
     * Used for every arity without its own case in invoke. After the skip check, body and the
     * value of the MessageSearchResult in context are passed to ButtonContent.render with flags 0
     * and 6.
     */
    private fun renderButton(composer: Composer, changedFlags: Int) {
        // This mask is 0xb, which covers bits 0, 1 and 3. Flags 2 may skip, but flags 10 give 10
        // and 0xb = 10 and always run. With the mask-3 branches, 10 and 3 = 2 and could skip.
        if (changedFlags and 0xb == 2) {
            val composerImpl = composer as ComposerImpl
            if (composerImpl.shouldSkip()) {
                composerImpl.skipToGroupEnd()
                return
            }
        }
        ButtonContent.render(body as String, 0, null, (context as MessageSearchResult).value, composer, 0, 6)
    }

    /**
     * This is the composable entry point. Before reaching this method, the two-argument invoke
     * routes arities 1, 3, 26 and 27 elsewhere, so the cases here cover content shapes only.
     */
    fun invoke(composer: Composer, changedFlags: Int) {
        when (arity) {
            0 -> renderContent(composer, changedFlags)
            2 -> renderLazyItem(composer, changedFlags)
            4 -> {
                if (changedFlags and 3 == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.shouldSkip()) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                // Arity 4: context is the lazy item scope. The current saveable state holder is
                // stored into its currentValue before body runs, so body finds the holder of this
                // composition on the scope.
                val scope = context as ItemScopeImpl
                val current = StateHolders.current(composer)
                scope.currentValue.value = current
                (body as Function3<Any?, Any?, Any?, Any?>)(scope, composer, 0)
            }
            5 -> renderOptions(composer, changedFlags)
            6 -> renderDialog(composer, changedFlags)
            // Arity 7: forwards to body with the RowScope in context as its receiver and flags 0.
            7 -> {
                if (changedFlags and 3 == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.shouldSkip()) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                (body as Function3<Any?, Any?, Any?, Any?>)(context as RowScope, composer, 0)
            }
            8 -> renderColumn(composer, changedFlags)
            9 -> renderText(composer, changedFlags)
            10 -> {
                if (changedFlags and 3 == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.shouldSkip()) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                // Arity 10: body is a RowScope and gives this box weight 1.0f within that row.
                // context is the content run inside the box.
                val modifier = RowScope.weight(body as RowScope, 1.0f)
                val content = context as Function2<Composer, Int, Unit>
                // false is passed here, where arity 6 passes true to the same box policy builder.
                val policy = BoxPolicies.boxMeasurePolicy(Alignments.topStart, false)
                val composerImpl = composer as ComposerImpl
                val keyHash = composerImpl.compoundKeyHash
                val locals = composerImpl.currentLocals()
                val materialized = Materializer.materialize(composer, modifier)
                val factory = NodeCallbacks.factory
                if (composerImpl.applier !is Applier) {
                    ComposeUtils.invalidApplier()
                }
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                Updater.set(composer, policy, NodeCallbacks.setMeasurePolicy)
                Updater.set(composer, locals, NodeCallbacks.setLocals)
                val setKeyHash = NodeCallbacks.setKeyHash
                if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composerImpl, keyHash, setKeyHash)
                }
                Updater.set(composer, materialized, NodeCallbacks.setModifier)
                // The content runs inside the box node with flags 0, and end(true) then closes the
                // node.
                content(composer, 0)
                composerImpl.end(true)
            }
            11 -> {
                if (changedFlags and 3 == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.shouldSkip()) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                // Arity 11: body must be a RangeStateImpl. Its start and end values and the
                // HeadlineFormat in context go to RangeHeadline.render, together with
                // HeadlineDefaults.padding applied through a_2.n.
                val headline = RangeHeadline.INSTANCE
                val state = (body as RangeState) as RangeStateImpl
                headline.render(
                    state.startValue(),
                    state.endValue(),
                    context as HeadlineFormat,
                    androidx.compose.foundation.layout.a_2.n(BaseModifier.INSTANCE, HeadlineDefaults.padding),
                    composer,
                    27648,
                    0
                )
            }
            12 -> {
                if (changedFlags and 3 == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.shouldSkip()) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                // Arity 12: runs the content in context with the bodyStyle of the AppTypography in
                // body provided as the text style.
                Texts.provideTextStyle((body as AppTypography).bodyStyle, context as Function2<Composer, Int, Unit>, composer, 0)
            }
            // Arity 13: calls body with the ContentScope in context as receiver. It passes flags
            // 6, where most forwarding branches pass 0.
            13 -> {
                if (changedFlags and 3 == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.shouldSkip()) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                (body as Function3<Any?, Any?, Any?, Any?>)(context as ContentScope, composer, 6)
            }
            // Arity 14: calls body with the list in context. The cast checks only that it is a
            // List, not the type of its elements.
            14 -> {
                if (changedFlags and 3 == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.shouldSkip()) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                (body as Function3<Any?, Any?, Any?, Any?>)(context as List<*>, composer, 0)
            }
            15 -> {
                if (changedFlags and 3 == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.shouldSkip()) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                // Arity 15: body is the time state and context its colors. A top-aligned row holds
                // the hour selector, a separator and the minute selector. Each is sized through
                // d_2.p with TimeInputTokens or TimeInputs values.
                val state = body as TimeState
                val colors = context as TimeColors
                val policy = RowPolicies.rowMeasurePolicy(Arrangement.start, Alignments.top, composer, 0)
                val composerImpl = composer as ComposerImpl
                val keyHash = composerImpl.compoundKeyHash
                val locals = composerImpl.currentLocals()
                val materialized = Materializer.materialize(composer, BaseModifier.INSTANCE)
                val factory = NodeCallbacks.factory
                if (composerImpl.applier !is Applier) {
                    ComposeUtils.invalidApplier()
                }
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                Updater.set(composer, policy, NodeCallbacks.setMeasurePolicy)
                Updater.set(composer, locals, NodeCallbacks.setLocals)
                val setKeyHash = NodeCallbacks.setKeyHash
                if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composerImpl, keyHash, setKeyHash)
                }
                Updater.set(composer, materialized, NodeCallbacks.setModifier)
                val fieldWidth = TimeInputTokens.fieldWidth
                val fieldHeight = TimeInputTokens.fieldHeight
                // Examples for the hour passed below: hour 0 in 12-hour mode gives 0 % 12 == 0 and
                // shows 12. Hour 15 with isAfternoon gives 3, and hour 9 in the morning stays 9.
                // Hour 13 in 24-hour mode stays 13. The hour selector gets 0 and the minute
                // selector 1 as their second argument.
                val hourModifier = androidx.compose.foundation.layout.d_2.p(BaseModifier.INSTANCE, fieldWidth, fieldHeight)
                // Hour as shown: 0-23 in 24-hour mode, otherwise 1-12
                TimeInputs.timeSelector(
                    if (state.is24Hour()) state.hour() % 24
                    else if (state.hour() % 12 == 0) 12
                    else if (state.isAfternoon()) state.hour() - 12
                    else state.hour(),
                    0,
                    3078,
                    colors,
                    state,
                    composer,
                    hourModifier
                )
                // The separator sits between the two selectors, with TimeInputs.separatorWidth and
                // TimeInputTokens.separatorHeight passed through d_2.p and flags 6.
                TimeInputs.separator(
                    androidx.compose.foundation.layout.d_2.p(
                        BaseModifier.INSTANCE,
                        TimeInputs.separatorWidth,
                        TimeInputTokens.separatorHeight
                    ),
                    composer,
                    6
                )
                val minuteModifier = androidx.compose.foundation.layout.d_2.p(BaseModifier.INSTANCE, fieldWidth, fieldHeight)
                // Minutes are passed unchanged, with the same colors, state and flags 3078 as the
                // hour selector. end(true) then closes the row node.
                TimeInputs.timeSelector(state.minute(), 1, 3078, colors, state, composer, minuteModifier)
                composerImpl.end(true)
            }
            16 -> {
                if (changedFlags and 3 == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.shouldSkip()) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                // Arity 16: after the skip check, body is handed to Failures.fail and nothing is
                // composed here.
                Failures.fail(body)
            }
            17 -> {
                if (changedFlags and 3 == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.shouldSkip()) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                // Arity 17: placed is read from body's PlacementState as a Boolean, and the
                // content in context is composed only while it is true. The movable group is keyed
                // by placed. When placed is false, deactivateToEndGroup is told whether it just
                // changed. renderLazyItem uses the same shape for its present flag.
                val placed = (body as PlacementState).placed.value as Boolean
                val content = context as Function2<Composer, Int, Unit>
                val composerImpl = composer as ComposerImpl
                composerImpl.startMovableGroup(placed)
                val placedChanged = composerImpl.changedBoolean(placed)
                composerImpl.startReplaceGroup(-869707859)
                if (placed) {
                    content(composerImpl, 0)
                } else {
                    composerImpl.deactivateToEndGroup(placedChanged)
                }
                composerImpl.end(false)
                composerImpl.endMovableGroup()
            }
            18 -> {
                if (changedFlags and 3 == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.shouldSkip()) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                // Arity 18: body is the PopupLayout and context a State used by the content. The
                // node's modifier starts from the popup semantics properties, adds a remembered
                // position callback, and passes 1 or 0 to draw a_2.a depending on
                // canCalculatePosition.
                val semanticsModifier = Semantics.semantics(BaseModifier.INSTANCE, false, PopupSemantics.properties)
                val popup = body as PopupLayout
                val composerImpl = composer as ComposerImpl
                // PositionCallback is rebuilt only when another PopupLayout instance arrives. It
                // is then handed to a_2.j with the semantics modifier.
                val popupChanged = composerImpl.changedInstance(popup)
                var onPositioned = composerImpl.rememberedValue()
                if (popupChanged || onPositioned === EmptySlot.VALUE) {
                    onPositioned = PositionCallback(popup, 1)
                    composerImpl.updateRememberedValue(onPositioned)
                }
                // Hidden until the popup position can be calculated
                val popupModifier = androidx.compose.ui.draw.a_2.a(
                    androidx.compose.ui.layout.a_2.j(semanticsModifier, onPositioned as Function1<Any?, Unit>),
                    if (popup.canCalculatePosition) 1.0f else 0.0f
                )
                // The popup content is a remembered composable lambda under key 606497925 that
                // wraps StateContent over the State in context.
                val content = ComposableLambdas.remembered(606497925, StateContent(context as State<*>, 3), composerImpl)
                val policy = PopupMeasurePolicy.INSTANCE
                val keyHash = composerImpl.compoundKeyHash
                val locals = composerImpl.currentLocals()
                val materialized = Materializer.materialize(composerImpl, popupModifier)
                val factory = NodeCallbacks.factory
                if (composerImpl.applier !is Applier) {
                    ComposeUtils.invalidApplier()
                }
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                Updater.set(composerImpl, policy, NodeCallbacks.setMeasurePolicy)
                Updater.set(composerImpl, locals, NodeCallbacks.setLocals)
                val setKeyHash = NodeCallbacks.setKeyHash
                if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composerImpl, keyHash, setKeyHash)
                }
                Updater.set(composerImpl, materialized, NodeCallbacks.setModifier)
                // The content runs inside the node laid out by PopupMeasurePolicy, with flags 6,
                // and end(true) closes that node.
                content.invoke(composerImpl, 6)
                composerImpl.end(true)
            }
            // Arity 19: runs the content of the NavHostContent in body with the BackStackEntry in
            // context and flags 8. The skip check here uses the 0xb mask.
            19 -> {
                if (changedFlags and 0xb == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.shouldSkip()) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                (body as NavHostContent).content.invoke(context as BackStackEntry, composer, 8)
            }
            // Arity 20: the destination of the entry in body must be a ComposeDestination. Its
            // content gets the AnimatedScope from context, the entry itself and flags 72.
            20 -> {
                if (changedFlags and 0xb == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.shouldSkip()) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                val entry = body as BackStackEntry
                val destination = entry.destination as ComposeDestination
                val scope = context as AnimatedScope
                destination.content.invoke(scope, entry, composer, 72)
            }
            // Arity 21: a text button whose click runs body. Its label is a LabelContent over the
            // string in context, created as a composable lambda under key 1647989265.
            21 -> {
                if (changedFlags and 0xb == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.shouldSkip()) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                Buttons.textButton(
                    body as Function0<Unit>,
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    ComposableLambdas.create(composer, 1647989265, LabelContent(context as String, 0)),
                    composer,
                    805306368,
                    510
                )
            }
            // Arity 22: a button with accent-based colors and Shapes.rounded(10). Clicking runs a
            // DismissAction over the ResultLauncher in body and the MutableState in context, and
            // the label is DialogComposables.confirm.
            22 -> {
                if (changedFlags and 0xb == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.shouldSkip()) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                val colors = ButtonDefaults.buttonColors(ThemeColors.accent(composer), 0L, composer, 14)
                val shape = Shapes.rounded(10)
                Buttons.button(
                    DismissAction(body as ResultLauncher, context as MutableState<Any?>, 0),
                    null,
                    false,
                    shape,
                    colors,
                    null,
                    null,
                    null,
                    null,
                    DialogComposables.confirm,
                    composer,
                    805306368,
                    486
                )
            }
            // Arity 23: a text button that runs body and is enabled only while the ChatState in
            // context is not busy. For example, busy true passes enabled false.
            23 -> {
                if (changedFlags and 0xb == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.shouldSkip()) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                Buttons.textButton(
                    body as Function0<Unit>,
                    null,
                    !(context as ChatState).busy,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    LabelComposables.confirm,
                    composer,
                    805306368,
                    506
                )
            }
            // Arity 24: a row with an icon, a column holding two texts, and a checked control
            // bound to restrictForwarding of the GroupAdminSnapshot in body. Toggling goes through
            // the function in context.
            24 -> {
                if (changedFlags and 0xb == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.shouldSkip()) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                val base = BaseModifier.INSTANCE
                val rowModifier = androidx.compose.foundation.layout.a_2.p(
                    androidx.compose.foundation.layout.d_2.e(base, 1.0f),
                    14f,
                    8f
                )
                val snapshot = body as GroupAdminSnapshot
                val onToggle = context as Function0<Unit>
                val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangement.start, Alignments.centerVertically, composer, 48)
                val composerImpl = composer as ComposerImpl
                val keyHash = composerImpl.compoundKeyHash
                val locals = composerImpl.currentLocals()
                val materialized = Materializer.materialize(composer, rowModifier)
                val factory = NodeCallbacks.factory
                // hasApplier is computed once and reused for the nested column node, because both
                // nodes are emitted through the same composer.
                val hasApplier = composerImpl.applier is Applier
                if (!hasApplier) {
                    ComposeUtils.invalidApplier()
                }
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                val setMeasurePolicy = NodeCallbacks.setMeasurePolicy
                Updater.set(composer, rowPolicy, setMeasurePolicy)
                val setLocals = NodeCallbacks.setLocals
                Updater.set(composer, locals, setLocals)
                val setKeyHash = NodeCallbacks.setKeyHash
                if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composerImpl, keyHash, setKeyHash)
                }
                val setModifier = NodeCallbacks.setModifier
                Updater.set(composer, materialized, setModifier)
                val icon = BlockIcon.vector()
                val tint = ThemeColors.secondaryText(composer)
                IconViews.icon(icon, null, androidx.compose.foundation.layout.d_2.o(base, 20f), tint, composer, 432, 0)
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.s(base, 12f), composer)
                // The column gets weight 1.0f from RowScopeInstance, so it takes the part of the
                // row the icon and the checked control leave free.
                val columnModifier = RowScope.weight(RowScopeInstance.INSTANCE, 1.0f)
                val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangement.top, Alignments.start, composer, 0)
                val columnKeyHash = composerImpl.compoundKeyHash
                val columnLocals = composerImpl.currentLocals()
                val columnMaterialized = Materializer.materialize(composer, columnModifier)
                // The nested column repeats the node sequence with the row's factory and setters,
                // using its own key hash, locals and modifier, which are read after the row node
                // was started.
                if (!hasApplier) {
                    ComposeUtils.invalidApplier()
                }
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                Updater.set(composer, columnPolicy, setMeasurePolicy)
                Updater.set(composer, columnLocals, setLocals)
                if (composerImpl.inserting || composerImpl.rememberedValue() != columnKeyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
                }
                Updater.set(composer, columnMaterialized, setModifier)
                Texts.text(
                    "Restrict forwarding",
                    null,
                    ThemeColors.text(composer),
                    ComposeUtils.sp(14),
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    3078,
                    0,
                    131058
                )
                Texts.text(
                    "Hides Share / Copy / Forward in members' chats",
                    null,
                    ThemeColors.secondaryText(composer),
                    ComposeUtils.sp(11),
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    3078,
                    0,
                    131058
                )
                // This closes only the column node. The row stays open until the last end(true),
                // so the checked control becomes the row's last child, after the column.
                composerImpl.end(true)
                val checked = snapshot.restrictForwarding
                // The toggle handler has its own replaceable group and is rebuilt only when the
                // onToggle instance changes. The resulting ToggleAction goes to material3 a_2.a
                // together with the checked flag.
                composerImpl.startReplaceableGroup(1890541155)
                val toggleChanged = composerImpl.changedInstance(onToggle)
                var onCheckedChange = composerImpl.rememberedValue()
                if (toggleChanged || onCheckedChange === EmptySlot.VALUE) {
                    onCheckedChange = ToggleAction(onToggle, 11)
                    composerImpl.updateRememberedValue(onCheckedChange)
                }
                val onChecked = onCheckedChange as Function1<Any?, Unit>
                composerImpl.end(false)
                androidx.compose.material3.a_2.a(checked, onChecked, null, null, false, null, null, composer, 0, 124)
                composerImpl.end(true)
            }
            // Arity 25: a column that edits a question and its options. context holds the question
            // text as a MutableState and body holds the StateList of option strings. Each option
            // gets a row with a text field and, while allowed, a remove button. An add button
            // follows the list while the limit allows.
            25 -> {
                if (changedFlags and 0xb == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.shouldSkip()) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                val base = BaseModifier.INSTANCE
                val options = body as StateList
                val question = context as MutableState<String>
                val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangement.top, Alignments.start, composer, 0)
                val composerImpl = composer as ComposerImpl
                val keyHash = composerImpl.compoundKeyHash
                val locals = composerImpl.currentLocals()
                val materialized = Materializer.materialize(composer, base)
                val factory = NodeCallbacks.factory
                val hasApplier = composerImpl.applier is Applier
                if (!hasApplier) {
                    ComposeUtils.invalidApplier()
                }
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                Updater.set(composer, columnPolicy, NodeCallbacks.setMeasurePolicy)
                Updater.set(composer, locals, NodeCallbacks.setLocals)
                val setKeyHash = NodeCallbacks.setKeyHash
                if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composerImpl, keyHash, setKeyHash)
                }
                Updater.set(composer, materialized, NodeCallbacks.setModifier)
                val value = question.value
                val fieldModifier = androidx.compose.foundation.layout.d_2.e(base, 1.0f)
                val accent = ThemeColors.accent(composer)
                val border = ThemeColors.border(composer)
                // The question field's colors use the theme text color twice, accent twice and
                // border. The same palette is built again for every option row below.
                val fieldColors = TextFieldDefaults.colors(
                    ThemeColors.text(composer),
                    ThemeColors.text(composer),
                    ThemeColors.accent(composer),
                    accent,
                    border,
                    composer,
                    2147477244
                )
                // The setter is created by StateSetters.setter only while the slot is still empty.
                // On later compositions the stored value is used as it is.
                composerImpl.startReplaceableGroup(-332760824)
                val remembered = composerImpl.rememberedValue()
                val onValueChange = (
                    if (remembered === EmptySlot.VALUE) StateSetters.setter(question, 19, composerImpl) else remembered
                    ) as Function1<Any?, Unit>
                composerImpl.end(false)
                OutlinedTextFields.outlinedTextField(
                    value,
                    onValueChange,
                    fieldModifier,
                    false,
                    false,
                    null,
                    WidgetComposables.fieldLabel,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    false,
                    null,
                    null,
                    null,
                    false,
                    3,
                    0,
                    null,
                    null,
                    fieldColors,
                    composer,
                    1573296,
                    113246208,
                    0,
                    3801016
                )
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 10f), composer)
                // All option rows sit in one replaceable group, and each iteration opens and
                // closes its own row node, so rows follow list order.
                composerImpl.startReplaceableGroup(-332760114)
                options.forEachIndexed { index, option ->
                    val text = option as String
                    val rowModifier = androidx.compose.foundation.layout.a_2.s(base, 0.0f, 0.0f, 0.0f, 6f, 7)
                    val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangement.start, Alignments.centerVertically, composer, 48)
                    val rowKeyHash = composerImpl.compoundKeyHash
                    val rowLocals = composerImpl.currentLocals()
                    val rowMaterialized = Materializer.materialize(composer, rowModifier)
                    val rowFactory = NodeCallbacks.factory
                    if (!hasApplier) {
                        ComposeUtils.invalidApplier()
                    }
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(rowFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    Updater.set(composer, rowPolicy, NodeCallbacks.setMeasurePolicy)
                    Updater.set(composer, rowLocals, NodeCallbacks.setLocals)
                    val rowSetKeyHash = NodeCallbacks.setKeyHash
                    if (composerImpl.inserting || composerImpl.rememberedValue() != rowKeyHash) {
                        org.bouncycastle.pqc.crypto.lms.a_2.n(rowKeyHash, composerImpl, rowKeyHash, rowSetKeyHash)
                    }
                    Updater.set(composer, rowMaterialized, NodeCallbacks.setModifier)
                    val optionModifier = RowScope.weight(RowScopeInstance.INSTANCE, 1.0f)
                    val optionAccent = ThemeColors.accent(composer)
                    val optionBorder = ThemeColors.border(composer)
                    val optionColors = TextFieldDefaults.colors(
                        ThemeColors.text(composer),
                        ThemeColors.text(composer),
                        ThemeColors.accent(composer),
                        optionAccent,
                        optionBorder,
                        composer,
                        2147477244
                    )
                    composerImpl.startReplaceableGroup(521158122)
                    // The change handler is ListUpdate(options, index, 3), rebuilt only when
                    // changedInt reports a new index for this slot.
                    val indexChanged = composerImpl.changedInt(index)
                    var update = composerImpl.rememberedValue()
                    if (indexChanged || update === EmptySlot.VALUE) {
                        update = ListUpdate(options, index, 3)
                        composerImpl.updateRememberedValue(update)
                    }
                    val onOptionChange = update as Function1<Any?, Unit>
                    composerImpl.end(false)
                    // Each option field is labelled by an IndexedLabel for its index, created as a
                    // composable lambda under key -1593869940.
                    OutlinedTextFields.outlinedTextField(
                        text,
                        onOptionChange,
                        optionModifier,
                        false,
                        false,
                        null,
                        ComposableLambdas.create(composer, -1593869940, IndexedLabel(index, 18)),
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        false,
                        null,
                        null,
                        null,
                        true,
                        0,
                        0,
                        null,
                        null,
                        optionColors,
                        composer,
                        1572864,
                        12582912,
                        0,
                        4063160
                    )
                    // This group is opened even when no remove button is shown, so every row has
                    // the same group sequence whatever the option count.
                    composerImpl.startReplaceableGroup(-332759046)
                    // Options can only be removed while more than two remain
                    if (options.size > 2) {
                        composerImpl.startReplaceableGroup(521158917)
                        // Example: with three options every row shows a remove button. After one
                        // removal two remain, 2 > 2 fails, and all remove buttons are gone. The
                        // RemoveOptionAction is keyed by index, like the change handler.
                        val removeChanged = composerImpl.changedInt(index)
                        var remove = composerImpl.rememberedValue()
                        if (removeChanged || remove === EmptySlot.VALUE) {
                            remove = RemoveOptionAction(options, index, 0)
                            composerImpl.updateRememberedValue(remove)
                        }
                        val onRemove = remove as Function0<Unit>
                        composerImpl.end(false)
                        IconButtons.iconButton(onRemove, null, false, null, null, WidgetComposables.removeIcon, composer, 196608, 30)
                    }
                    composerImpl.end(false)
                    // end(true) closes the row node opened for this option.
                    composerImpl.end(true)
                }
                composerImpl.end(false)
                composerImpl.startReplaceableGroup(-329260407)
                // At most ten options
                if (options.size < 10) {
                    // AddOptionAction is remembered once and never rebuilt. Example: with 9
                    // options, 9 < 10 shows the add button. One more add makes 10, and the button
                    // is gone on the next composition.
                    composerImpl.startReplaceableGroup(-332758676)
                    var add = composerImpl.rememberedValue()
                    if (add === EmptySlot.VALUE) {
                        add = AddOptionAction(options, 0)
                        composerImpl.updateRememberedValue(add)
                    }
                    val onAdd = add as Function0<Unit>
                    composerImpl.end(false)
                    Buttons.textButton(
                        onAdd,
                        null,
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        WidgetComposables.addLabel,
                        composer,
                        805306374,
                        510
                    )
                }
                // These two ends close the add group and then the column node.
                composerImpl.end(false)
                composerImpl.end(true)
            }
            // Arity 28: a column that lists commands from body as name and description pairs. Each
            // row passes its name to the ChatViewModel in context through CommandClick.
            28 -> {
                if (changedFlags and 0xb == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.shouldSkip()) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                val base = BaseModifier.INSTANCE
                val commands = body as List<Pair<String, String>>
                val viewModel = context as ChatViewModel
                val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangement.top, Alignments.start, composer, 0)
                val composerImpl = composer as ComposerImpl
                val keyHash = composerImpl.compoundKeyHash
                val locals = composerImpl.currentLocals()
                val materialized = Materializer.materialize(composer, base)
                val factory = NodeCallbacks.factory
                val hasApplier = composerImpl.applier is Applier
                if (!hasApplier) {
                    ComposeUtils.invalidApplier()
                }
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                Updater.set(composer, columnPolicy, NodeCallbacks.setMeasurePolicy)
                Updater.set(composer, locals, NodeCallbacks.setLocals)
                val setKeyHash = NodeCallbacks.setKeyHash
                if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composerImpl, keyHash, setKeyHash)
                }
                Updater.set(composer, materialized, NodeCallbacks.setModifier)
                composerImpl.startReplaceableGroup(-698079812)
                // Pairs are destructured in list order. The group around the loop is ended once
                // after it, while each iteration opens and closes its own row node.
                for ((name, description) in commands) {
                    // A fresh CommandClick for this name is passed to foundation a_2.m on every
                    // composition, and nothing here remembers it.
                    val clickable = androidx.compose.foundation.a_2.m(
                        androidx.compose.foundation.layout.d_2.e(base, 1.0f),
                        false,
                        null,
                        CommandClick(viewModel, name, 2),
                        7
                    )
                    // spacing is used both as the row's second padding value and as the gap before
                    // the description, so changing it changes both.
                    val spacing = 10f
                    val rowModifier = androidx.compose.foundation.layout.a_2.p(clickable, 14f, spacing)
                    val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangement.start, Alignments.centerVertically, composer, 48)
                    val rowKeyHash = composerImpl.compoundKeyHash
                    val rowLocals = composerImpl.currentLocals()
                    val rowMaterialized = Materializer.materialize(composer, rowModifier)
                    val rowFactory = NodeCallbacks.factory
                    if (!hasApplier) {
                        ComposeUtils.invalidApplier()
                    }
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(rowFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    Updater.set(composer, rowPolicy, NodeCallbacks.setMeasurePolicy)
                    Updater.set(composer, rowLocals, NodeCallbacks.setLocals)
                    val rowSetKeyHash = NodeCallbacks.setKeyHash
                    if (composerImpl.inserting || composerImpl.rememberedValue() != rowKeyHash) {
                        org.bouncycastle.pqc.crypto.lms.a_2.n(rowKeyHash, composerImpl, rowKeyHash, rowSetKeyHash)
                    }
                    Updater.set(composer, rowMaterialized, NodeCallbacks.setModifier)
                    // The command is shown with a leading slash, so a name help becomes /help, in
                    // the accent color at 14 sp with a strong weight.
                    Texts.text(
                        "/" + name,
                        null,
                        ThemeColors.accent(composer),
                        ComposeUtils.sp(14),
                        null,
                        FontWeights.strong,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        199680,
                        0,
                        131026
                    )
                    // The description group is opened even for blank descriptions, so every row
                    // keeps the same group layout. A description of only spaces counts as blank
                    // and shows nothing. A non-blank one follows a gap of spacing width.
                    composerImpl.startReplaceableGroup(-513934785)
                    if (!description.isBlank()) {
                        androidx.compose.foundation.layout.a_2.d(
                            androidx.compose.foundation.layout.d_2.s(base, spacing),
                            composer
                        )
                        // The description uses the secondary text color at 13 sp.
                        Texts.text(
                            description,
                            null,
                            ThemeColors.secondaryText(composer),
                            ComposeUtils.sp(13),
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            2,
                            false,
                            1,
                            0,
                            null,
                            null,
                            composer,
                            3072,
                            3120,
                            120818
                        )
                    }
                    composerImpl.end(false)
                    composerImpl.end(true)
                }
                // Closes the loop group and then the column node.
                composerImpl.end(false)
                composerImpl.end(true)
            }
            else -> renderButton(composer, changedFlags)
        }
    }

    /**
     * Every Function2 caller goes through here. Arities 1 and 3 return a MeasureResult, and every
     * other arity returns Unit after it runs.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (arity) {
            // p2 arrives as a Constraints wrapper, and its packed value is unwrapped before
            // measure is called.
            1, 3 -> return measure(p1 as SubcomposeMeasureScope, (p2 as Constraints).value)
            26 -> {
                // Arity 26: calls the four-argument callback in body with the two strings and with
                // the senderId and id of the MessageEntity in context. The callback's result is
                // discarded.
                val kbId = p1 as String
                val data = p2 as String
                val callback = body as Function4<Any?, Any?, Any?, Any?, Any?>
                val entity = context as MessageEntity
                callback(kbId, data, entity.senderId, entity.id)
            }
            27 -> {
                val addr = p1 as String
                // Arity 27: p2 may be any Number and is converted with toLong. onDone wraps the
                // Android Context from context.
                val duration = (p2 as Number).toLong()
                val viewModel = body as ChatViewModel
                val onDone = ContextCallback(15, context as Context)
                // 0 keeps no expiry; Long.MAX_VALUE maps to the largest safe integer
                var expiresAt = 0L
                // Examples: duration 0 leaves expiresAt at 0. A duration of 3600000 with a clock
                // of 1000 ms gives 3601000. Long.MAX_VALUE takes the constant branch, which also
                // avoids the overflow that adding it to the clock would cause.
                if (duration != 0L) {
                    expiresAt = if (duration == Long.MAX_VALUE) {
                        9007199254740991L
                    } else {
                        System.currentTimeMillis() + duration
                    }
                }
                // An ExpiryUpdate carrying the view model, onDone, the address and expiresAt is
                // launched through Coroutines.launch with the value returned by lifecycle e1_2.f
                // for the view model.
                Coroutines.launch(
                    androidx.lifecycle.e1_2.f(viewModel),
                    null,
                    0,
                    ExpiryUpdate(viewModel, onDone, addr, expiresAt, null),
                    3
                )
            }
            else -> invoke(p1 as Composer, (p2 as Number).toInt())
        }
        return Unit
    }

    /**
     * Arity 1 wraps body in a new arity-0 ComposeLambda whose context is a c_2 built from the
     * scope and constraints. It subcomposes that lambda under the Unit slot and lets the
     * MeasurePolicy in context measure the results. Any other arity treats body as an item content
     * factory and context as the measure function, and wraps the scope in MeasureScopeImpl.
     */
    fun measure(scope: SubcomposeMeasureScope, constraints: Long): MeasureResult {
        when (arity) {
            1 -> {
                val boxScope = androidx.compose.foundation.layout.c_2(scope, constraints)
                val content = ComposeLambda(0, body as Function3<*, *, *, *>, boxScope)
                // The arity-0 instance is wrapped by ComposableLambdaImpl under key -1945019079
                // with true, and Unit is always used as the slot id.
                val measurables = scope.subcompose(Unit, ComposableLambdaImpl(-1945019079, content, true))
                return (context as MeasurePolicy).measure(scope, measurables, constraints)
            }
            else -> {
                val lazyScope = MeasureScopeImpl(body as ItemContentFactory, scope)
                // The raw constraints long is wrapped again in Constraints before the call, and
                // the untyped result is cast to MeasureResult.
                return (context as Function2<Any?, Any?, Any?>).invoke(lazyScope, Constraints(constraints)) as MeasureResult
            }
        }
    }
}
