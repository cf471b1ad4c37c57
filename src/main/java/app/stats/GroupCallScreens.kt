/*
 * Shows the group-call screens and picks one from the call state. CallStateContent dismisses on an
 * idle call and otherwise shows the outgoing ringing screen, the incoming join-or-decline screen,
 * or the active call. The active call screen lays participant tiles in a grid above a row of round
 * ActionButtons. Each tile starts from the participant's own video track and share flag, then
 * initTransport keeps those two states current. The mute button keeps its local state, the
 * GroupCallTransport audio flag and the already-sent audio tracks in step.
 */
package app.stats
// Group-call screens (moved here out of CallScreens.kt, whose chat screen and recovery dialogs wait on missing pieces).

import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CallEnd
import androidx.compose.material.icons.filled.Cameraswitch
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MicOff
import androidx.compose.material.icons.filled.ScreenShare
import androidx.compose.material.icons.filled.StopScreenShare
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.call.ActiveGroupCall
import app.call.CallMedia
import app.call.CallInvite as CallState
import app.call.CallAction
import app.call.GroupParticipant
import app.call.IdleGroupCall
import app.call.IncomingCall
import app.call.initTransport
import app.call.Ringing
import app.call.ScreenShareToggle
import app.call.GroupCallTransport
import app.call.createVideoRendererLambda as VideoRendererFactory
import app.call.VideoTrackBinder
import app.theme.ChatColors
import java.util.Locale


/**
 * Stacks a header with the connection count, a tile grid that takes the leftover height, and a row
 * of call controls.
 */
@Composable fun GroupCallContent(call: ActiveGroupCall) {
  // Seeded once from the transport's audio flag when first composed; the remember has no key, so
  // it is not read from the flag again while this screen stays composed.
  val muted = remember { mutableStateOf(!GroupCallTransport.audioEnabled) }
  Column(Modifier.fillMaxSize().background(ChatColors.background())) {
    Box(Modifier.fillMaxWidth().padding(top = 32.dp, bottom = 12.dp), contentAlignment = Alignment.Center) {
      Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text("Group call", color = ChatColors.textPrimary(), fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(2.dp))
        // Header shows connected participants out of all participants, ringing ones included.
        val connectedCount = call.participants.count { it.connected }
        // For example, five participants with three connected read "3/5 connected".
        Text(
          "${connectedCount}/${call.participants.size} connected",
          color = ChatColors.textSecondary(), fontSize = 12.sp,
        )
        // Shown only when the call runs through the relay.
        if (call.viaRelay) {
          Spacer(Modifier.height(4.dp))
          Text("Via relay (large call)", color = ChatColors.success(), fontSize = 11.sp)
        }
      }
    }
    // Up to four tiles fit in two columns; larger calls use three.
    val columns = if (call.participants.size <= 4) 2 else 3
    // weight(1f) gives the grid all the height between the header and the control row. For
    // example, 4 participants give 2 columns and 5 give 3.
    LazyVerticalGrid(
      columns = GridCells.Fixed(columns),
      modifier = Modifier.weight(1f),
      contentPadding = PaddingValues(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
      verticalArrangement = Arrangement.spacedBy(8.dp),
      horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
      // Items have no key, so tiles are matched to participants by position; ParticipantTile keys
      // its state on the address to cope with that.
      items(call.participants) { ParticipantTile(it) }
    }
    // Video calls spread up to four buttons evenly; audio calls centre just mute and end.
    Row(
      Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
      horizontalArrangement = if (call.media == CallMedia.VIDEO) Arrangement.SpaceEvenly else Arrangement.Center,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // The order matters: local state first, then the flag read for new peers, then the live
      // tracks. The loop holds the GroupCallTransport monitor while it walks audioTracks, so any
      // code that changes that map must lock the same object.
      ActionButton(
        icon = if (muted.value) Icons.Filled.MicOff else Icons.Filled.Mic,
        label = if (muted.value) "Unmute" else "Mute",
        onClick = {
          muted.value = !muted.value
          // The flag sets new peers' tracks; the tracks already sent to peers follow it here.
          GroupCallTransport.audioEnabled = !muted.value
          synchronized(GroupCallTransport) { GroupCallTransport.audioTracks.values.forEach { it.setEnabled(!muted.value) } }
        },
      )
      if (call.media == CallMedia.VIDEO) {
        // Switching cameras is disabled while the screen is being shared.
        ActionButton(
          icon = Icons.Filled.Cameraswitch, label = "Flip camera",
          onClick = CallAction.SWITCH_CAMERA_VIDEO,
          modifier = Modifier.alpha(if (call.screenSharing) 0.38f else 1f),
          enabled = !call.screenSharing,
        )
      }
      // The only filled button, so it draws at 76dp against the others' 64dp, white on the danger
      // colour.
      ActionButton(
        icon = Icons.Filled.CallEnd, label = "End call",
        onClick = CallAction.CONNECT_VIDEO,
        tint = Color.White, background = ChatColors.danger(), filled = true,
      )
      if (call.media == CallMedia.VIDEO) {
        // Built with the current call on each recomposition; while sharing it shows the stop icon
        // in the danger colour.
        ActionButton(
          icon = if (call.screenSharing) Icons.Filled.StopScreenShare else Icons.Filled.ScreenShare,
          label = if (call.screenSharing) "Stop sharing" else "Share screen",
          onClick = ScreenShareToggle(call),
          tint = if (call.screenSharing) ChatColors.danger() else LocalContentColor.current,
        )
      }
    }
  }
}

/**
 * A round icon-only control. The label is used only as the content description, and filled only
 * changes the size.
 */
@Composable fun ActionButton(
  icon: ImageVector, label: String, onClick: Fn0,
  tint: Color = ChatColors.textPrimary(), background: Color = ChatColors.surface(),
  filled: Boolean = false, modifier: Modifier = Modifier, enabled: Boolean = true,
) {
  // The caller's modifier comes first, so an alpha or padding it adds acts on the whole disc.
  Box(
    modifier.size(if (filled) 76.dp else 64.dp).clip(CircleShape).background(background),
    contentAlignment = Alignment.Center,
  ) {
    // The button fills the circle, so the whole disc is the tap target. The caller's modifier is
    // applied before the size and clip.
    IconButton(onClick = onClick, modifier = Modifier.fillMaxSize(), enabled = enabled) {
      // The label is never drawn as text; screen readers are the only ones that get it.
      Icon(icon, contentDescription = label, tint = tint)
    }
  }
}

/**
 * A 56dp red hang-up disc with a small "End" caption, used by the outgoing screen.
 */
@Composable fun EndCallContent() {
  Column(horizontalAlignment = Alignment.CenterHorizontally) {
    // The whole disc takes the click, not only the icon.
    Box(
      Modifier.size(56.dp).clip(CircleShape).background(ChatColors.danger())
        .clickable(onClick = CallAction.CONNECT_AUDIO),
      contentAlignment = Alignment.Center,
    ) {
      // No content description because the "End" text below names the action.
      Icon(Icons.Filled.CallEnd, contentDescription = null, modifier = Modifier.size(24.dp), tint = Color.White)
    }
    Spacer(Modifier.height(4.dp))
    Text("End", color = ChatColors.textSecondary(), fontSize = 11.sp)
  }
}

/**
 * Other call states draw nothing.
 */
@Composable fun CallStateContent(state: CallState, onDismiss: Fn0) {
  // LaunchedEffect(Unit) calls onDismiss once each time the idle branch enters composition;
  // recomposing while still idle does not call it again.
  when (state) {
    is IdleGroupCall -> LaunchedEffect(Unit) { onDismiss() }
    is Ringing -> OutgoingGroupCallContent(state)
    is IncomingCall -> IncomingGroupCallContent(state)
    is ActiveGroupCall -> GroupCallContent(state)
    else -> {}
  }
}

/**
 * Shows who is calling and how many others are in, with decline and join discs at the bottom.
 */
@Composable fun IncomingGroupCallContent(call: IncomingCall) {
  Column(
    Modifier.fillMaxSize().background(ChatColors.background()).padding(24.dp),
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    Spacer(Modifier.height(72.dp))
    Text("Incoming group call", color = ChatColors.textPrimary(), fontSize = 22.sp, fontWeight = FontWeight.SemiBold)
    Spacer(Modifier.height(8.dp))
    // Only the first 20 characters of the host address are shown.
    Text("From " + call.hostAddr.take(20), color = ChatColors.textSecondary(), fontSize = 14.sp)
    Spacer(Modifier.height(4.dp))
    // Counts only the co-participants, so a host plus two others reads "+2 other(s)".
    Text("+" + call.coParticipants.size + " other(s)", color = ChatColors.textSecondary(), fontSize = 12.sp)
    // Takes all free height, pushing the buttons down to 80dp above the bottom padding.
    Spacer(Modifier.weight(1f))
    Row(horizontalArrangement = Arrangement.spacedBy(40.dp), verticalAlignment = Alignment.Top) {
      Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // Decline disc: the whole red circle is clickable.
        Box(
          Modifier.size(64.dp).clip(CircleShape).background(ChatColors.danger())
            .clickable(onClick = CallAction.REFRESH_GROUP),
          contentAlignment = Alignment.Center,
        ) {
          Icon(Icons.Filled.CallEnd, contentDescription = null, modifier = Modifier.size(28.dp), tint = Color.White)
        }
        Spacer(Modifier.height(6.dp))
        Text("Decline", color = ChatColors.textSecondary(), fontSize = 12.sp)
      }
      Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // Join disc: green, with a mic icon.
        Box(
          Modifier.size(64.dp).clip(CircleShape).background(ChatColors.success())
            .clickable(onClick = CallAction.EMIT_GROUP_STATE),
          contentAlignment = Alignment.Center,
        ) {
          Icon(Icons.Filled.Mic, contentDescription = null, modifier = Modifier.size(28.dp), tint = Color.White)
        }
        Spacer(Modifier.height(6.dp))
        Text("Join", color = ChatColors.textSecondary(), fontSize = 12.sp)
      }
    }
    Spacer(Modifier.height(80.dp))
  }
}

/**
 * Shows the invite count and a single hang-up control while the call rings out.
 */
@Composable fun OutgoingGroupCallContent(call: Ringing) {
  Column(
    Modifier.fillMaxSize().background(ChatColors.background()).padding(24.dp),
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    Spacer(Modifier.height(72.dp))
    Text("Group call", color = ChatColors.textPrimary(), fontSize = 24.sp, fontWeight = FontWeight.SemiBold)
    Spacer(Modifier.height(8.dp))
    // For example, three invited read "3 invited".
    Text("${call.invited.size} invited", color = ChatColors.textSecondary(), fontSize = 14.sp)
    // The fixed 48dp keeps a minimum gap on short screens; the weighted spacer below takes
    // whatever height is left.
    Spacer(Modifier.height(48.dp))
    Spacer(Modifier.weight(1f))
    // The row holds just the hang-up control, so the spacing only matters if more are added.
    Row(horizontalArrangement = Arrangement.spacedBy(28.dp), verticalAlignment = Alignment.CenterVertically) {
      EndCallContent()
    }
    Spacer(Modifier.height(40.dp))
  }
}

/**
 * Single group-call tile: the remote video when a track is available,
 * otherwise an initial bubble with the participant's name and state.
 */
@Composable fun ParticipantTile(participant: GroupParticipant) {
  // Keyed on the address, so a tile reused for another participant restarts from that
  // participant's track and share flag. The watcher then keeps them current.
  val videoTrack = remember(participant.address) { mutableStateOf(participant.videoTrack) }
  val screenSharing = remember(participant.address) { mutableStateOf(participant.screen) }
  // Keyed on the address, so the watcher restarts for a new participant and is cancelled when the
  // tile leaves composition.
  LaunchedEffect(participant.address) { initTransport(participant, videoTrack, screenSharing) }
  Box(
    Modifier.aspectRatio(1f).clip(RoundedCornerShape(16.dp)).background(ChatColors.surface()),
    contentAlignment = Alignment.Center,
  ) {
    // Read from state, so the tile recomposes when the watcher swaps the track.
    val track = videoTrack.value
    // Falls back to the initial bubble while the video track is missing or muted.
    if (track != null && !participant.videoOff) {
      // The factory runs once per view; update runs on each recomposition and binds whatever track
      // the state holds.
      AndroidView(
        factory = VideoRendererFactory(videoTrack),
        modifier = Modifier.fillMaxSize(),
        update = VideoTrackBinder(videoTrack),
      )
      // The "Screen" label sits at the top-left, over the video only.
      if (screenSharing.value) {
        Box(
          Modifier.align(Alignment.TopStart).padding(4.dp)
            .background(Color.Black.copy(alpha = 0.55f), RoundedCornerShape(4.dp))
            .padding(horizontal = 6.dp, vertical = 2.dp),
        ) {
          Text("Screen", color = Color.White, fontSize = 10.sp)
        }
      }
    } else {
      Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
          Modifier.size(56.dp).clip(CircleShape).background(ChatColors.accent()),
          contentAlignment = Alignment.Center,
        ) {
          val name = participant.name
          // An empty display name shows "?".
          val initial = name.firstOrNull()?.toString()?.uppercase(Locale.ROOT) ?: "?"
          Text(initial, color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.SemiBold)
        }
        Spacer(Modifier.height(6.dp))
        // At most 14 characters on one line, so long names do not widen the column.
        Text(participant.name.take(14), color = ChatColors.textPrimary(), fontSize = 12.sp, maxLines = 1)
        // Connected participants show "connected" in the success colour; all others show
        // "ringing…".
        Text(
          if (participant.connected) "connected" else "ringing\u2026",
          color = if (participant.connected) ChatColors.success() else ChatColors.textSecondary(),
          fontSize = 10.sp,
        )
      }
    }
    // The mute badge is drawn over both the video and the bubble.
    if (participant.muted) {
      // Drawn last in the Box, so it lies over the video or the bubble at the top-right.
      Box(
        Modifier.align(Alignment.TopEnd).padding(6.dp)
          .background(Color.Black.copy(alpha = 0.6f), CircleShape)
          .padding(4.dp),
      ) {
        Icon(Icons.Filled.MicOff, contentDescription = null, modifier = Modifier.size(14.dp), tint = Color.White)
      }
    }
  }
}
