package app.actions

// Moved out of ActionLambda.kt: its kinds that are Compose's own layout, sheet, text-link and lazy-list
// internals under renamed packages, or that wait on classes written nowhere. Nothing in the app's graph
// creates these kinds.

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import app.attach.ViewAttachListener
import app.chat3.BotRequestTask
import app.chat3.BotUiState
import app.chat3.ChatListViewModel
import app.chat3.ChatViewModel
import app.chat3.SaveProfileTask
import app.chat5.RefreshStateCoroutine
import app.chat5.VersionCheckCoroutine
import app.common.MapHelpers
import app.chat.BlockList
import app.contacts.ContactAddress
import app.contacts.ContactName
import app.drawing.DrawingScope
import app.graphics.DrawCanvas
import app.hosting.PoolingListener
import app.hosting.ResultLauncher
import app.jsonmodel.JsonObjectNode
import app.layers.DrawLayer
import app.layout.ChildActions
import app.layout.LayoutTreeNode
import app.layout.NodeCoordinator
import app.layout.NodeDrawScope
import app.layout.NodeLayoutState
import app.layout.PlacementDelegate
import app.layout.PlacementParent
import app.layout.TagComparator
import app.lazylayout.RangeKeyIndexMap
import app.lazylist.ListContent
import app.lazylist.ListItemProvider
import app.lazylist.ListItemScope
import app.lazylist.ListScrollState
import app.messages.ListScrollTask
import app.messages.MessageRowUi
import app.navigation.AppNavController
import app.pairing.PairingClient
import app.platform.ComposeHostView
import app.platform.UriOpener
import app.positioning.Coordinates
import app.reveal.RevealNode
import app.scanner.ScanOptionsBuilder
import app.scroll.ScrollingNode
import app.search.SearchQueryStore
import app.sheets.BottomSheetModel
import app.sheets.ExpandSheetTask
import app.sheets.HideSheetCompletion
import app.sheets.HideSheetTask
import app.sheets.SheetPosition
import app.sheets.TimeInput
import app.state.MutableObservableState
import app.state.ObservableState
import app.support.PoolingHolders
import app.textinput.TextFieldModel
import app.textlinks.AnnotatedRange
import app.textlinks.ClickableLink
import app.textlinks.UrlLink
import app.units.IntSizeOps
import app.update.UpdateRelease
import app.voice.PlaybackController
import app.voice.VoicePlaybackState
import app.voice.VoicePlayer
import com.bratenor.messenger.data.entities.MessageEntity
import com.bratenor.messenger.data.entities.UserEntity
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.BotInfoDto
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun ActionLambda.invokeMoved(): Any? = when (kind) {
    1 -> {
        val content = (captured1 as ObservableState).value as ListContent
        val listState = captured2 as ListScrollState
        val keyIndexMap = RangeKeyIndexMap(listState.scrollPosition.rangeState.value, content)
        ListItemProvider(listState, content, captured3 as ListItemScope, keyIndexMap)
    }

    2 -> {
        val node = captured1 as RevealNode
        // Null means nothing of the target is visible, and the request yields null.
        val overlappingRect = RevealNode.visibleBounds(node, captured2 as Coordinates, captured3 as () -> Any?)
        if (overlappingRect == null) {
            null
        } else {
            val sourceCoords = node.parentNode as ScrollingNode
            val originInChild =
                if (IntSizeOps.equal(sourceCoords.viewportSize, 0L)) {
                    error("Expected BringIntoViewRequester to not be used before parents are placed.")
                } else {
                    sourceCoords.relocationOffset(sourceCoords.viewportSize, overlappingRect)
                }
            // flip the sign bits of both packed coordinates
            overlappingRect.translate(originInChild xor (Long.MIN_VALUE or 0x80000000L))
        }
    }

    5 -> {
        // The sheet only animates when its drag state accepts the expanded position; true is
        // returned whether or not it did.
        if ((captured1 as BottomSheetModel).dragState.confirmChange(SheetPosition.Expanded) as Boolean) {
            (captured2 as CoroutineScope).launch(block = ExpandSheetTask(captured3 as BottomSheetModel, null))
        }
        true
    }

    else -> null
}

internal fun ActionLambda.performMoved() {
    when (kind) {
        0 -> {
            // The same scope object must be both a DrawingScope and a NodeDrawScope. The
            // outline is handed back through the ObjectRef, not returned.
            val drawScope = captured3 as DrawingScope
            val nodeScope = drawScope as NodeDrawScope
            (captured1 as Ref.ObjectRef<Any?>).element = (captured2 as OutlineNode).shape
                .createOutline(nodeScope.canvasScope.size(), nodeScope.layoutDirection, drawScope)
        }

        3 -> {
            val link = (captured2 as AnnotatedRange).item
            val uriOpener = captured3 as UriOpener
            // Links of any other type are ignored. The listener runs before opening, so it
            // still fires when the URI is rejected.
            if (link is UrlLink) {
                link.interactionListener()
                try {
                    uriOpener.openUri(link.url)
                } catch (_: IllegalArgumentException) {
                    // malformed URIs are ignored
                }
            } else if (link is ClickableLink) {
                link.interactionListener()
            }
        }

        4 -> {
            val sheet = captured1 as BottomSheetModel
            // Hiding only starts once the drag state confirms it; the captured callback runs
            // when the hide job completes.
            if (sheet.dragState.confirmChange(SheetPosition.Hidden) as Boolean) {
                (captured2 as CoroutineScope).launch(block = HideSheetTask(sheet, null))
                    .invokeOnCompletion(HideSheetCompletion(sheet, captured3 as () -> Any?, 0))
            }
        }

        6 -> {
            val delegate = captured1 as PlacementDelegate
            val layoutState = delegate.layoutState
            // Prepare child nodes before the placement pass.
            layoutState.placeOrderCounter = 0
            val children = layoutState.node.childrenVector()
            val childCount = children.size
            if (childCount > 0) {
                val items = children.content
                var i = 0
                // A do-while is used because childCount is already known to be positive.
                do {
                    // Every child must have a lookahead pass here, otherwise this throws.
                    val child = (items[i] as LayoutTreeNode).layoutDelegate.lookaheadPass!!
                    child.previousPlaceOrder = child.placeOrder
                    // MAX_VALUE marks the child as not yet placed in this pass; the previous
                    // order is kept to detect removal afterwards.
                    child.placeOrder = Int.MAX_VALUE
                    if (child.placedState == 2) {
                        child.placedState = 3
                    }
                } while (++i < childCount)
            }

            delegate.visitChildren(ChildActions.prepare)
            val nodeState = captured3 as NodeLayoutState
            val lookahead = delegate.innerCoordinator().lookaheadDelegate
            // Children inherit the parent's placing flag only for the duration of
            // placeChildren; it is reset to false right after.
            if (lookahead != null) {
                val placing = lookahead.placingFlag
                val allNodes = nodeState.node.childrenList()
                for (i in 0 until allNodes.size) {
                    allNodes[i].chain.outerCoordinator.lookahead()?.placingFlag = placing
                }
            }

            (captured2 as PlacementParent).measureResult().placeChildren()

            // The inner coordinator is read again because placement may have changed its
            // lookahead delegate.
            if (delegate.innerCoordinator().lookaheadDelegate != null) {
                val allNodes = nodeState.node.childrenList()
                for (i in 0 until allNodes.size) {
                    val lookaheadNode = allNodes[i].chain.outerCoordinator.lookahead()
                    if (lookaheadNode != null) {
                        lookaheadNode.placingFlag = false
                    }
                }
            }
            // Children that were not placed again in this pass.
            val postLayoutNodes = delegate.layoutState.node.childrenVector()
            var i = 0
            val size = postLayoutNodes.size
            if (size > 0) {
                val array = postLayoutNodes.content
                do {
                    val state = (array[i] as LayoutTreeNode).layoutDelegate.lookaheadPass!!
                    // Only children placed last time and skipped now count as removed. A child
                    // unplaced in both passes has both orders at MAX_VALUE and is left alone.
                    if (state.previousPlaceOrder != state.placeOrder && state.placeOrder == Int.MAX_VALUE) {
                        state.onPlacementRemoved()
                    }
                    i++
                } while (i < size)
            }
            // Completion runs after removals so children see their final placement state.
            delegate.visitChildren(ChildActions.complete)
        }

        7 -> (captured1 as NodeCoordinator).drawWith(
            captured2 as DrawCanvas,
            captured3 as DrawLayer
        )

        8 -> {
            val view = captured1 as ComposeHostView
            view.removeOnAttachStateChangeListener(captured2 as ViewAttachListener)
            // Both registrations are undone together so the view keeps no listener after this
            // runs.
            PoolingHolders.holderFor(view).listeners.remove(captured3 as PoolingListener)
        }

        13 -> {
            // Stopping depends on the flag, but the callback always runs.
            if ((captured3 as MutableObservableState).value as Boolean) (captured1 as PlaybackController).stop()
            (captured2 as () -> Any?)()
        }

        15 -> {
            // Close: pause the player and clear the playback state.
            runCatching { ((captured1 as MutableObservableState).value as MediaPlayer?)?.pause() }
            // The playback state is cleared even if pausing threw.
            VoicePlayer.setPlaying(captured3 as MutableObservableState, false)
            val viewState = captured2 as VoicePlaybackState
            viewState.track.value = null
            viewState.progress.value = null
            viewState.duration.value = null
            viewState.trackId.value = null
        }

        17 -> {
            val viewModel = captured1 as ChatViewModel
            val username = (captured2 as MutableObservableState).value as String
            val about = (captured3 as MutableObservableState).value as String
            val st = viewModel.uiState
            // A second tap while creating does nothing; the error is cleared when a new
            // attempt starts.
            if (!(st.value as BotUiState).creating) {
                // Mark as in progress, retrying until the state update wins.
                while (true) {
                    val current = st.value
                    if (st.compareAndSet(current, (current as BotUiState).copy(error = null, creating = true))) break
                }
                // The save is launched only after the state shows creating.
                viewModel.viewModelScope.launch(block = SaveProfileTask(viewModel, username, about, null))
            }
        }

        18 -> {
            val viewModel = captured1 as ChatViewModel
            val botAddress = (captured2 as BotInfoDto).address
            viewModel.viewModelScope.launch(block = BotRequestTask(viewModel, botAddress, null))
            (captured3 as MutableObservableState).value = null
        }

        20 -> {
            (captured1 as (Any?, Any?) -> Any?).invoke(
                ((captured3 as MutableObservableState).value as String).trim(),
                (captured2 as TextFieldModel).currentValue().selection
            )
        }

        21 -> {
            (captured2 as MutableObservableState).value = (captured1 as TimeInput).snapshot()
            (captured3 as MutableObservableState).value = "time"
        }

        22 -> {
            val onSearchChange = captured1 as (Any?) -> Any?
            val prefix = captured2 as String
            val queryState = captured3 as ObservableState
            // The prefix is prepended to the current query before the pending query and its
            // flow are cleared.
            onSearchChange(prefix + (queryState.value as String))
            SearchQueryStore.pendingQuery = ""
            SearchQueryStore.queryFlow.value = ""
        }

        23 -> {
            (captured1 as (Any?, Any?) -> Any?).invoke(
                (captured2 as ContactAddress).value,
                (captured3 as ContactName).value
            )
        }

        24 -> {
            // "Copy" action: strip the prefix and put the text on the clipboard
            MessageRowUi.setMenuShown(captured3 as MutableObservableState, false)
            val ctx = captured1 as Context
            val plaintext = (captured2 as MessageEntity).plaintext
            val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText("NORA", MessageRowUi.stripPrefix(plaintext ?: "")))
            // From Android 13 the system shows its own clipboard confirmation, so the toast
            // would duplicate it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                Toast.makeText(ctx, "Скопировано", Toast.LENGTH_SHORT).show()
            }
        }

        25 -> {
            val selectedState = captured3 as MutableObservableState
            (captured1 as List<MessageEntity>).filter { (selectedState.value as Set<*>).contains(it.id) }
                .sortedWith(TagComparator(8)).mapNotNull {
                    val plain = it.plaintext
                    // attachments, voice, video circles, locations, payments and polls are not copied
                    when {
                        plain == null -> null
                        plain.startsWith("rf-attach-v") -> null
                        plain.startsWith("rf-voice-v") -> null
                        plain.startsWith("rf-vidcir-v") -> null
                        plain.startsWith("rf-location") -> null
                        plain.startsWith("rf-payment") -> null
                        plain.startsWith("rf-poll-v") -> null
                        else -> MessageRowUi.stripPrefix(plain)
                    }
                }.joinToString("\n\n").takeIf { it.isNotEmpty() }?.let { out ->
                    val ctx = captured2 as Context
                    (ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                        .setPrimaryClip(ClipData.newPlainText("NORA", out))
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        Toast.makeText(ctx, "Скопировано", Toast.LENGTH_SHORT).show()
                    }
                }
            // The selection is cleared whether or not anything was copied.
            selectedState.value = emptySet<Any>()
        }

        26 -> {
            (captured1 as CoroutineScope).launch(
                block = ListScrollTask(
                    captured2 as ListScrollState,
                    captured3 as List<Any?>,
                    null
                )
            )
        }

        27 -> {
            // Launch the QR scanner with its options.
            val dialogState = captured2 as MutableObservableState
            // The dialog is closed before the scanner launches.
            dialogState.value = false
            val launcher = captured1 as ResultLauncher
            val scanOpts = ScanOptionsBuilder()
            val prompt = captured3 as String?
            scanOpts.extras.put("SCAN_ORIENTATION_LOCKED", false)
            scanOpts.extras.put("BEEP_ENABLED", false)
            // The prompt extra is set only when a prompt is given.
            if (prompt != null) {
                scanOpts.extras.put("PROMPT_MESSAGE", prompt)
            }
            launcher.launch(scanOpts)
        }

        28 -> {
            val probe = captured2 as MutableObservableState
            // The flag is raised before the coroutine starts and the same state is handed to
            // it.
            probe.value = true
            (captured1 as CoroutineScope).launch(
                block = RefreshStateCoroutine(captured3 as ChatListViewModel, probe, null)
            )
        }

        else -> {
            (captured1 as CoroutineScope).launch(
                block = VersionCheckCoroutine(captured2 as Context, captured3 as UpdateRelease, null)
            )
        }
    }
}
