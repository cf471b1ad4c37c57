/*
 * Holds small runtime helpers for cast checks, coroutine-context merging, serialization errors,
 * closing streams and combinatorics, next to the Compose UI for a peer or group chat, a search box
 * and a call starter. PeerChatScreen gets a ChatViewModel for the peer, collects its flows into
 * State and keeps every dialog, sheet and selection flag in remembered MutableStates. It hands
 * those holders to PeerChatContent, while the dialogs and effects declared around it react to the
 * same flags. startGroupCall first checks microphone and camera permissions and, when any are
 * missing, stores the wanted media and asks for them. Otherwise it starts a 1:1 call through
 * CallManager, or sets a Ringing state on the group call manager and sends invites in that
 * manager's scope before opening GroupCallActivity. The ClassCastException helpers trim
 * CallScreens frames from their stack traces, so a trace begins in the calling code.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.stats

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CallEnd
import androidx.compose.material.icons.filled.Cameraswitch
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MicOff
import androidx.compose.material.icons.filled.ScreenShare
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.StopScreenShare
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import app.call.ActiveGroupCall
import app.call.CallManager2 as CallManager
import app.call.CallMedia
import app.call.CallInvite as CallState
import app.call.CallAction
import app.call.CallManager as GroupCallManager
import app.call.GroupInviteSender
import app.call.GroupParticipant
import app.call.IdleCall
import app.call.IdleGroupCall
import app.call.IncomingCall
import app.call.initTransport
import app.call.Ringing
import app.call.ScreenShareToggle
import app.call.GroupCallTransport
import app.call.createVideoRendererLambda as VideoRendererFactory
import app.call.VideoTrackBinder
import app.chat.AntiSpam
import app.chat.PeerNotes
import app.chat.PresenceTracker
import app.chat.SafetyNumbers
import app.chat.ui.BottomTracker
import app.chat.ui.CallPermissionResult
import app.chat.ui.ChatDialogParts
import app.chat.ui.ChatEventCollector
import app.chat.ui.ChatOptionAction
import app.chat.ui.ChatResumeEffect
import app.chat.ui.ClearChatAction
import app.chat.ui.ErrorBannerProducer
import app.chat.ui.GroupMemberAction
import app.chat.ui.GroupMemberLoader
import app.chat.ui.GroupMemberRemoveAction
import app.chat.ui.GroupMemberRoleAction
import app.chat.ui.KeyChangeBackButton
import app.chat.ui.KeyChangeConfirmButton
import app.chat.ui.KeyChangeText
import app.chat.ui.KeyChangeTitle
import app.chat.ui.LatestMessageScroller
import app.chat.ui.MessageActionLauncher
import app.chat.ui.MessageCountScroller
import app.chat.ui.MessageDetailsAction
import app.chat.ui.NoticeScroller
import app.chat.ui.PeerChatContent
import app.chat.ui.PeerOpenEffect
import app.chat.ui.PeerSyncEffect
import app.chat.ui.ProfileActionHandler
import app.chat.ui.SafetyNumberCloseButton
import app.chat.ui.SafetyNumberConfirmButton
import app.chat.ui.SafetyNumberText
import app.chat.ui.SaveNoteAction
import app.chat.ui.ScreenshotWatchEffect
import app.chat.ui.SecureWindowEffect
import app.chat3.ChatViewModel2 as ChatViewModel
import app.chat3.GroupInfo
import app.chat3.PeerChatViewModelFactory
import app.config.BackupTracker
import androidx.core.content.ContextCompat
import android.content.pm.PackageManager
import app.core.AppUtils
import app.core.ChatOptionDialog
import app.core.ConfirmClearDialog
import app.core.GroupMembersSheet
import app.core.MediaGallerySheet
import app.core.MessageDetailsDialog
import app.core.PeerNoteDialog
import app.crypto.KeyCheckResult
import app.recovery.LocalChatBusy
import app.recovery.LocalOnlinePeers
import app.recovery.LocalProfileAction
import app.recovery.rememberChatSheetState
import app.theme.ChatColors
import app.wallet.Identity
import com.bratenor.messenger.calls.GroupCallActivity
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.TransportSelector
import java.io.Closeable
import java.io.IOException
import java.util.Locale
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.markers.KMappedMarker
import kotlin.jvm.internal.markers.KMutableCollection
import kotlin.jvm.internal.markers.KMutableList
import kotlin.jvm.internal.markers.KMutableMap
import kotlin.reflect.KClass
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException

/**
 * Shorthand for a no-argument callback; PeerChatScreen's onCall uses it with an empty default.
 */
internal typealias Fn0 = () -> Unit

/**
 * Stateless helpers; the ClassCastException paths go through sanitizeStackTrace so their traces
 * start at the caller, while throwSubtypeNotRegistered throws without trimming.
 */
object CallScreens {
  /** Drops the frames up to the last one of [className], as Kotlin's own sanitizeStackTrace does. */
  private fun sanitizeStackTrace(e: Throwable, className: String) {
    // indexOfLast gives -1 when no frame comes from className, so the copy then starts at 0 and
    // keeps the whole trace. With frames [CallScreens.throwCce, CallScreens.asMutableList,
    // Caller.run] the last match is at index 1 and only Caller.run is kept.
    val frames = e.stackTrace
    e.stackTrace = frames.copyOfRange(frames.indexOfLast { it.className == className } + 1, frames.size)
  }

  fun setBooleanState(state: MutableState<in Boolean>, value: Boolean) {
    // The in-projection lets a MutableState<Boolean>, or a state of any supertype such as Any?,
    // take the value.
    state.value = value
  }

  /**
   * Returns base untouched when context is the EmptyCoroutineContext singleton (an identity
   * check). Otherwise it folds each element of context onto base with +, so an element of context
   * replaces the element of base that has the same key.
   */
  @JvmStatic
  fun plusContext(base: CoroutineContext, context: CoroutineContext): CoroutineContext =
    if (context !== EmptyCoroutineContext) context.fold(base) { acc, element -> acc + element } else base

  @JvmStatic
  fun throwCce(value: Any?, className: String): Nothing {
    // The message uses the runtime class name, or "null" for a null value, and CallScreens frames
    // are trimmed before the throw. The Nothing return lets callers treat the call as the end of
    // their branch.
    val e = ClassCastException((value?.javaClass?.name ?: "null") + " cannot be cast to " + className)
    sanitizeStackTrace(e, CallScreens::class.java.name)
    throw e
  }

  @JvmStatic
  fun throwSubtypeNotRegistered(subClassName: String?, baseClass: KClass<*>) {
    // Always throws. A null subClassName means no class discriminator was found; any other value
    // is the serial name that has no registered serializer. Both messages name the base class by
    // its simple name.
    val scope = "in the polymorphic scope of '" + baseClass.simpleName + "'"
    throw SerializationException(
      if (subClassName == null)
        "Class discriminator was missing and no default serializers were registered $scope."
      else
        "Serializer for subclass '$subClassName' is not found $scope.\nCheck if class with serial name '" +
          subClassName + "' exists and serializer is registered in a corresponding SerializersModule.\nTo be registered automatically, class '" +
          subClassName + "' has to be '@Serializable', and the base class '" + baseClass.simpleName +
          "' has to be sealed and '@Serializable'."
    )
  }

  @JvmStatic
  fun asMutableCollection(collection: java.util.AbstractCollection<*>): Collection<*> {
    // KMappedMarker tags a Kotlin collection type; one that lacks KMutableCollection was typed as
    // read-only, so it is refused. Plain Java collections carry neither marker and come back as
    // the same instance.
    if (collection is KMappedMarker && collection !is KMutableCollection) {
      throwCce(collection, "kotlin.collections.MutableCollection")
    }
    return collection
  }

  @JvmStatic
  fun asMutableList(value: Any?): List<*>? {
    // Same read-only check as for collections, against KMutableList.
    if (value is KMappedMarker && value !is KMutableList) {
      throwCce(value, "kotlin.collections.MutableList")
    }
    // null casts to List<*>? without error; any other non-List throws here, and the exception is
    // trimmed of CallScreens frames before it is rethrown.
    try {
      return value as List<*>?
    } catch (e: ClassCastException) {
      sanitizeStackTrace(e, CallScreens::class.java.name)
      throw e
    }
  }

  @JvmStatic
  fun asMutableMap(map: java.util.AbstractMap<*, *>): Map<*, *> {
    // Same read-only check as asMutableCollection, for maps; the map itself is returned unchanged.
    if (map is KMappedMarker && map !is KMutableMap) {
      throwCce(map, "kotlin.collections.MutableMap")
    }
    return map
  }

  @JvmStatic
  fun checkFunctionArity(arity: Int, value: Any?) {
    // null passes. A non-function, or a function of another arity, is rejected with a
    // ClassCastException naming FunctionN.
    if (value != null && !isFunctionOfArity(arity, value)) {
      throwCce(value, "kotlin.jvm.functions.Function$arity")
    }
  }

  @JvmStatic
  fun closeQuietly(closeable: Closeable?) {
    // A null closeable is ignored. Only IOException is caught and printed, so any other exception
    // from close still reaches the caller.
    if (closeable != null) {
      try {
        closeable.close()
      } catch (e: IOException) {
        e.printStackTrace()
      }
    }
  }

  /** Number of ways to choose [r] out of [n]. */
  @JvmStatic
  fun combinations(n: Int, r: Int): Int {
    // Multiplies n down to the larger of r and n - r, and divides by 1 up to the smaller one,
    // interleaving the divisions so each partial product stays whole and small. For n = 5, r = 2
    // the smaller is 2: value goes 5/1 = 5, then 20/2 = 10, and the loop stops at i = 3.
    var minDenom = n - r
    var maxDenom = r
    // After the swap minDenom holds the smaller of r and n - r, which bounds how many divisions
    // are made.
    if (minDenom > maxDenom) {
      val tmp = minDenom
      minDenom = maxDenom
      maxDenom = tmp
    }
    var value = 1
    var j = 1
    var i = n
    while (i > maxDenom) {
      value *= i
      if (j <= minDenom) {
        value /= j
        j++
      }
      i--
    }
    // Finishes any divisions left when fewer than minDenom factors were multiplied.
    while (j <= minDenom) {
      value /= j
      j++
    }
    return value
  }

  /** Value of a set of element widths, limited to [maxWidth] per element. */
  @JvmStatic
  fun rssValue(widths: IntArray, maxWidth: Int, noNarrow: Boolean): Int {
    // n starts as the total width of all elements and loses each element's width as bar advances,
    // so at every step it holds the width still shared by the elements from bar on.
    var n = 0
    for (w in widths) n += w
    val elements = widths.size
    var bar = 0
    var value = 0
    var narrowMask = 0
    while (true) {
      val last = elements - 1
      // The last element's width is fixed by what remains, so it adds nothing and the accumulated
      // value is returned.
      if (bar >= last) return value
      val bit = 1 shl bar
      // This element's bit is set before trying width 1 and cleared after the first trial width,
      // so bits stay set only for earlier elements of width 1. narrowMask is zero only when
      // neither an earlier element nor the current trial width is 1.
      narrowMask = narrowMask or bit
      var elmWidth = 1
      // For each width smaller than the real one, counts the arrangements that would put that
      // smaller width here and adds them, which ranks the widths among arrangements of the same
      // total. Example: widths [2, 1], maxWidth 8, noNarrow false: width 1 leaves remaining 2 for
      // one element, subVal = combinations(1, 0) = 1, so [2, 1] gets 1 and [1, 2] gets 0.
      while (elmWidth < widths[bar]) {
        val remaining = n - elmWidth
        val left = elements - bar
        val deeper = left - 2
        // combinations(remaining - 1, left - 2) is the number of ways to split remaining into left
        // - 1 positive widths.
        var subVal = combinations(remaining - 1, deeper)
        // When no width 1 has been used so far, arrangements with no width 1 at all are removed.
        // Splitting remaining into rest widths of at least 2 each gives combinations(remaining -
        // left, deeper), which is only possible when remaining is at least 2 * rest.
        if (noNarrow && narrowMask == 0) {
          val rest = left - 1
          if (remaining - rest >= rest) {
            subVal -= combinations(remaining - left, deeper)
          }
        }
        // With more than one element still to place, splits where one element exceeds maxWidth are
        // removed. mxwElement runs from the largest width one element can take, with the others at
        // 1, down to maxWidth + 1, and the rest is split among left - 2 elements. The sum is
        // multiplied by the left - 1 positions the wide element could take.
        if (left - 1 > 1) {
          var lessVal = 0
          var mxwElement = remaining - deeper
          while (mxwElement > maxWidth) {
            lessVal += combinations(remaining - mxwElement - 1, left - 3)
            mxwElement--
          }
          subVal -= (last - bar) * lessVal
        } else if (remaining > maxWidth) {
          // With one element left it takes all of remaining, so exactly one split is removed if
          // that exceeds maxWidth.
          subVal--
        }
        value += subVal
        elmWidth++
        narrowMask = narrowMask and bit.inv()
      }
      // elmWidth now equals widths[bar] for any width of at least 1.
      n -= elmWidth
      bar++
    }
  }

  @JvmStatic
  fun isFunctionOfArity(expected: Int, value: Any?): Boolean {
    // Non-functions are false at once. FunctionBase supplies its declared arity; otherwise the
    // first matching FunctionN interface from 0 to 6 decides, and anything else gets -1, which
    // matches no valid arity.
    if (value !is Function<*>) return false
    val arity = when (value) {
      is FunctionBase<*> -> value.arity
      is Function0<*> -> 0
      is Function1<*, *> -> 1
      is Function2<*, *, *> -> 2
      is Function3<*, *, *, *> -> 3
      is Function4<*, *, *, *, *> -> 4
      is Function5<*, *, *, *, *, *> -> 5
      is Function6<*, *, *, *, *, *, *> -> 6
      else -> -1
    }
    return arity == expected
  }
}

/**
 * Every flag and flow value is kept in a state holder that PeerChatContent receives by reference,
 * so the content can both read and toggle what the dialogs and effects here respond to.
 */
@Composable
fun PeerChatScreen(
  peerId: String, peerUsername: String,
  onBack: () -> Unit, onVerifyKey: () -> Unit,
  onCall: Fn0 = {},
  onProfileAction: (String, String) -> Unit = { _, _ -> },
  onMessageAction: (String, String) -> Unit = { _, _ -> },
) {
  val context = LocalContext.current
  // viewModel returns the ChatViewModel already stored for this owner if one exists, so the
  // factory and its peerId are only used on first creation.
  val vm: ChatViewModel = viewModel(factory = PeerChatViewModelFactory(context, peerId, peerUsername))
  val uiState = vm.uiState.collectAsState()
  val messages = vm.messages.collectAsState()
  val listState = rememberLazyListState()

  // Burn-after-read and view-once messages keep the window protected.
  val hasEphemeral = remember(messages.value) {
    // Recomputed only when the messages list instance changes.
    messages.value.any { it.burnAfterSec != null || it.viewOnce }
  }
  val activity = context as? Activity
  // Both effects are keyed on hasEphemeral and activity, so they are disposed and run again when
  // ephemeral content appears or goes away. activity is null when the composition's context is not
  // itself an Activity.
  DisposableEffect(hasEphemeral, activity, effect = SecureWindowEffect(activity, hasEphemeral))
  DisposableEffect(hasEphemeral, activity, effect = ScreenshotWatchEffect(hasEphemeral, activity, context, peerId))

  val showMenu = remember { mutableStateOf(false) }
  val showNote = remember { mutableStateOf(false) }
  val showMembers = remember { mutableStateOf(false) }
  val showMedia = remember { mutableStateOf(false) }
  val showSafetyNumber = remember { mutableStateOf(false) }
  val selected = remember { mutableStateOf(emptySet<String>()) }
  val hasSelection = selected.value.isNotEmpty()
  val showAttach = remember { mutableStateOf(false) }
  // Back is intercepted only while messages are selected, and then it just clears the selection;
  // with nothing selected the normal back handling applies.
  BackHandler(hasSelection) { selected.value = emptySet() }

  val blocked = vm.blocked.collectAsState()
  val storedLastSeen = remember(peerId) { PresenceTracker.lastSeenOf(peerId) }
  val lastSeenMap = PresenceTracker.lastSeen.collectAsState()
  // The presence map is read with the id lowercased under Locale.ROOT, so the lookup does not
  // depend on the device locale. A blocked peer shows no last-seen value.
  val lastSeen = lastSeenMap.value[peerId.lowercase(Locale.ROOT)]?.takeIf { !blocked.value }

  val detailsMessageId = remember { mutableStateOf<Long?>(null) }
  // The details dialog stays shown while an id is set; dismissing it sets the id back to null.
  detailsMessageId.value?.let { id ->
    MessageDetailsDialog(id, MessageDetailsAction(peerId, id, vm, detailsMessageId), { detailsMessageId.value = null })
  }

  val groupInfo = vm.groupInfo.collectAsState()
  val loading = vm.loading.collectAsState()
  val error = vm.error.collectAsState()
  val onlinePeers = vm.onlinePeers.collectAsState()
  val pinned = vm.pinned.collectAsState()
  LaunchedEffect(vm, block = ChatEventCollector(vm, context))
  // The banner starts from the current error and is then driven by ErrorBannerProducer, which
  // restarts whenever error.value changes.
  val errorBanner = produceState(error.value, ErrorBannerProducer(error, context))

  val groupMembers = remember { mutableStateOf<List<Any>>(emptyList()) }
  // Members reload whenever the sheet opens or closes and whenever the group's member count
  // changes.
  LaunchedEffect(
    showMembers.value, groupInfo.value?.members?.size,
    block = GroupMemberLoader(context, showMembers, groupMembers),
  )

  // The note is read from PeerNotes once per peer and then lives in this state.
  val note = remember(peerId) { mutableStateOf(PeerNotes.get(context, peerId)) }
  if (showNote.value) {
    PeerNoteDialog(note.value, { showNote.value = false }, SaveNoteAction(context, peerId, note, showNote))
  }
  if (showMembers.value) {
    val info = groupInfo.value
    // The members sheet is not drawn until group info has loaded, even when its flag is set.
    if (info != null) {
      GroupMembersSheet(
        peerId, info, groupMembers.value,
        GroupMemberAction(vm, context, 0),
        GroupMemberAction(vm, context, 1),
        GroupMemberAction(vm, context, 2),
        GroupMemberAction(vm, context, 3),
        GroupMemberRoleAction(vm, context),
        GroupMemberAction(vm, context, 4),
        GroupMemberRemoveAction(vm, context),
        GroupMemberAction(vm, context, 5),
        { showMembers.value = false },
      )
    }
  }
  if (showMedia.value) {
    MediaGallerySheet(messages.value, { showMedia.value = false })
  }
  if (showSafetyNumber.value) {
    // Computed each time the dialog enters composition, since closing it drops this remembered
    // state.
    val safetyNumber = remember(showSafetyNumber.value) {
      mutableStateOf(SafetyNumbers.compute(context, peerId))
    }
    AlertDialog(
      onDismissRequest = { showSafetyNumber.value = false },
      confirmButton = { SafetyNumberConfirmButton(context, peerId, safetyNumber, showSafetyNumber) },
      dismissButton = { SafetyNumberCloseButton(showSafetyNumber) },
      title = ChatDialogParts.safetyNumberTitle,
      text = { SafetyNumberText(safetyNumber) },
      containerColor = ChatColors.dialogContainer(),
    )
  }
  // Sync runs once per peer; the resume effect, keyed on Unit, runs once while this screen stays
  // composed.
  LaunchedEffect(peerId, block = PeerSyncEffect(context))
  LaunchedEffect(Unit, block = ChatResumeEffect(context))

  val pendingMedia = remember { mutableStateOf<CallMedia?>(null) }
  val permissionDenied = remember { mutableStateOf(false) }
  val permissionRationale = remember { mutableStateOf(false) }
  // The result callback is remembered per peer and username. pendingMedia is the state
  // startGroupCall writes before launching, so the callback can see which media was requested.
  val launcher = rememberLauncherForActivityResult(
    ActivityResultContracts.RequestMultiplePermissions(),
    remember(peerUsername, peerId) {
      CallPermissionResult(peerId, peerUsername, pendingMedia, permissionDenied, permissionRationale)
    },
  )
  val showInfo = remember { mutableStateOf(false) }
  val showMuteOptions = remember { mutableStateOf(false) }
  val showBlockConfirm = remember { mutableStateOf(false) }
  val searchQuery = remember { mutableStateOf("") }
  val scrollToBottom = remember { mutableStateOf(false) }
  val scope = rememberCoroutineScope()
  // Rebuilt only when peerId changes, so it keeps the scope and callback it was created with for
  // that peer.
  val messageAction = remember(peerId) { MessageActionLauncher(scope, onMessageAction, context) }

  // Poll votes, callback frames, reactions, edits and delete notices are protocol messages, not chat lines.
  val visibleMessages = remember(messages.value, searchQuery.value) {
    val shown = messages.value.filter { m ->
      val text = m.plaintext
      // A message with null plaintext passes these prefix checks and stays visible.
      !(text != null && text.startsWith("rf-poll-vote-v1:")) &&
        !(m.plaintext?.startsWith("rf-delete-v1:") == true) &&
        !(m.plaintext?.startsWith("rf-react-v1:") == true) &&
        !(m.plaintext?.startsWith("rf-edit-v1:") == true) &&
        !(m.plaintext?.startsWith("rf-cb-v1:") == true)
    }
    // A blank query keeps every remaining message. Otherwise matching ignores case, and messages
    // without plaintext are dropped.
    if (searchQuery.value.isNotBlank()) {
      shown.filter { it.plaintext?.contains(searchQuery.value, ignoreCase = true) == true }
    } else {
      shown
    }
  }
  val sheetState = rememberChatSheetState()
  val showReport = remember { mutableStateOf(false) }
  val showClearChat = remember { mutableStateOf(false) }
  if (showClearChat.value) {
    ConfirmClearDialog({ showClearChat.value = false }, ClearChatAction(vm, showClearChat))
  }
  if (showReport.value) {
    ChatOptionDialog({ showReport.value = false }, ChatOptionAction(vm))
  }

  // Reset to false when the peer changes; BottomTracker keeps it current from the list state, and
  // the scrollers read it.
  val isAtBottom = remember(peerId) { mutableStateOf(false) }
  LaunchedEffect(listState, block = BottomTracker(listState, isAtBottom))
  // Restarts on each change in message count, so new messages can trigger a scroll depending on
  // scrollToBottom and isAtBottom.
  LaunchedEffect(messages.value.size, block = MessageCountScroller(listState, messages, scrollToBottom, isAtBottom))
  val seenCount = remember { mutableStateOf(0) }
  // seenCount lives outside the effect, so the notice count already handled survives each restart
  // caused by a new notice count.
  LaunchedEffect(uiState.value.notices.size, block = NoticeScroller(listState, uiState, seenCount, scrollToBottom))
  LaunchedEffect(peerId, block = PeerOpenEffect(peerId, context, vm))
  LaunchedEffect(uiState.value.latestId, block = LatestMessageScroller(listState, messages, scrollToBottom))

  if (uiState.value.keyChanged) {
    // mismatch is false when no key check is present.
    val mismatch = uiState.value.keyCheck?.result == KeyCheckResult.CT_MISMATCH
    AlertDialog(
      onDismissRequest = ChatDialogParts.ignoreDismiss,
      confirmButton = { KeyChangeConfirmButton(vm) },
      dismissButton = { KeyChangeBackButton(onBack) },
      title = { KeyChangeTitle(mismatch) },
      text = { KeyChangeText(peerUsername, mismatch) },
      containerColor = ChatColors.dialogContainer(),
    )
  }

  Box(AppUtils.screenInsets(Modifier.fillMaxSize())) {
    // Children see the chat as busy while loading or while an error is set.
    CompositionLocalProvider(
      LocalProfileAction provides remember(onProfileAction) { ProfileActionHandler(onProfileAction) },
      LocalChatBusy provides (loading.value || error.value != null),
      LocalOnlinePeers provides onlinePeers.value,
    ) {
      PeerChatContent(
        visibleMessages, showAttach, blocked, selected, vm, hasSelection, context, peerUsername, peerId,
        uiState, onBack, onVerifyKey, launcher, groupInfo, pendingMedia, showMenu, showMembers,
        scrollToBottom, showSafetyNumber, showMedia, showInfo, showMuteOptions, showNote, messages,
        showBlockConfirm, lastSeen, onCall, pinned, detailsMessageId, showReport, showClearChat,
        sheetState, error, errorBanner, loading, searchQuery, isAtBottom, listState, note,
        messageAction, permissionRationale, permissionDenied,
      )
    }
  }
}

/**
 * The text lives with the caller: the field only shows value and reports each edit through
 * onValueChange.
 */
@Composable fun SearchField(value: String, onValueChange: (String) -> Unit) {
  Row(
    Modifier.fillMaxWidth().height(42.dp)
      .background(ChatColors.surface(), RoundedCornerShape(12.dp))
      .padding(horizontal = 12.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    Icon(Icons.Filled.Search, contentDescription = null, modifier = Modifier.size(18.dp), tint = ChatColors.textSecondary())
    Spacer(Modifier.width(8.dp))
    Box(Modifier.weight(1f)) {
      // The hint is drawn in the same Box beneath the text field, and only while the text is
      // empty.
      if (value.isEmpty()) {
        Text(stringResource(R.string.settings_search_hint), color = ChatColors.textSecondary(), fontSize = 14.sp)
      }
      BasicTextField(
        value = value, onValueChange = onValueChange, modifier = Modifier.fillMaxWidth(),
        textStyle = TextStyle(color = ChatColors.textPrimary(), fontSize = 14.sp),
        singleLine = true, cursorBrush = SolidColor(ChatColors.textPrimary()),
      )
    }
    if (value.isNotEmpty()) {
      // Clearing goes through onValueChange with an empty string, so the caller's state is what
      // gets reset.
      IconButton(onClick = { onValueChange("") }, modifier = Modifier.size(28.dp)) {
        Icon(Icons.Filled.Close, contentDescription = null)
      }
    }
  }
}

/**
 * Starts a call after the needed permissions are granted: a group call
 * fanned out to every other group member, or a 1:1 call otherwise.
 */
fun startGroupCall(
  c: Context,
  groupId: String,
  groupName: String,
  launcher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
  isGroup: State<Boolean>,
  groupInfo: State<GroupInfo?>,
  mediaPref: MutableState<CallMedia?>,
  media: CallMedia,
) {
  // The microphone is always required; the camera only for video.
  val needed = arrayListOf(Manifest.permission.RECORD_AUDIO)
  if (media == CallMedia.VIDEO) needed.add(Manifest.permission.CAMERA)
  // Only permissions not yet granted are requested.
  val missing = needed.filter {
    ContextCompat.checkSelfPermission(c, it) != PackageManager.PERMISSION_GRANTED
  }
  if (missing.isNotEmpty()) {
    // Remember the requested media so the permission callback can resume.
    mediaPref.value = media
    launcher.launch(missing.toTypedArray())
    return
  }
  // A non-group chat starts a 1:1 call with the peer id and name, opens the call screen and skips
  // all of the group handling below.
  if (!isGroup.value) {
    CallManager.startCall(groupId, groupName, media)
    c.startActivity(app.calls.CallNotifications.buildCallIntent(c, null, groupId, media, null))
    return
  }
  val ownAddr = Identity.getEthAddress(c)
  // The caller's own address is removed ignoring case. A missing group info or member list gives
  // an empty list, which ends here with a toast.
  val invitees = groupInfo.value?.members
    ?.map { it.address }
    ?.filter { !it.equals(ownAddr, ignoreCase = true) }
    ?: emptyList()
  if (invitees.isEmpty()) {
    Toast.makeText(c, "No other members in this group", Toast.LENGTH_SHORT).show()
    return
  }
  // An active 1:1 call is checked before an active group call. Either case only logs a warning and
  // sends no invites, but the call screen below is still opened.
  if (CallManager.callState.value !is IdleCall) {
    Log.w("GroupCallMgr", "1-1 call already active, refusing group start")
  } else if (GroupCallManager.state.value !is IdleGroupCall) {
    Log.w("GroupCallMgr", "group call already active")
  } else {
    val callId = UUID.randomUUID().toString()
    // toSet keeps first-seen order while dropping repeated addresses.
    val unique = invitees.toSet().toList()
    // With no application context on the manager, the invitees are not marked in AntiSpam, and the
    // call still proceeds.
    GroupCallManager.appContext?.let { ctx ->
      for (peer in unique) AntiSpam.markAccepted(ctx, peer)
    }
    // A full mesh only carries video for up to six invitees.
    var effectiveMedia = media
    // Example: seven invitees asking for video get audio, while six keep video. A volunteer
    // transport forces audio whatever the count.
    if (unique.size > 6 && media == CallMedia.VIDEO) {
      Log.w("GroupCallMgr", "invitees=" + unique.size + " > MESH_LIMIT=6 \u2014 downgrading to audio-only (real SFU not yet implemented)")
      effectiveMedia = CallMedia.AUDIO
    } else if (TransportSelector.isVolunteer()) {
      effectiveMedia = CallMedia.AUDIO
    }
    // Ringing is set before the invites launch, so a second start attempt already sees a non-idle
    // group call.
    GroupCallManager.state.value = Ringing(callId, groupId, effectiveMedia, unique)
    // Invites go out in the manager's coroutine scope, not the UI's, so sending continues after
    // this function returns.
    GroupCallManager.scope.launch(block = GroupInviteSender(callId, unique))
    Log.i("GroupCallMgr",
      "group start callId=" + callId.take(8) + " invitees=" + unique.size + " media=" + effectiveMedia.name)
  }
  // FLAG_ACTIVITY_NEW_TASK lets the activity start from a Context that is not an Activity.
  val intent = Intent(c, GroupCallActivity::class.java)
    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
  c.startActivity(intent)
}
