/*
 * Holds the shared state of a group call and tears it down. state holds the current call phase:
 * idle, ringing, incoming or active. Group leave notices are launched on an IO-backed coroutine
 * scope, and the media objects held by GroupCallTransport are released under that object's lock.
 * containsParticipant only reads state. reset and endCall both finish by setting it back to
 * IdleGroupCall, while stopScreenShare replaces an active call with a copy. events and signals are
 * buffered shared flows exposed through read-only aliases.
 */
package app.call;

import android.content.Context;

import com.bratenor.messenger.calls.MediaProjectionService;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.webrtc.MediaSource;
import org.webrtc.PeerConnection;
import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;

import app.core.ChatMediaUi;
import kotlinx.coroutines.CoroutineScopeKt;
import app.core.ta_2;
import app.core.ScreenUtils;

import app.text.StringUtils;

import app.util3.CommonUtils;

import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;

import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.channels.BufferOverflow;

public abstract class CallManager {
  /**
   * Background scope for leave notices, combining the ScreenUtils.emptyInstance() context with the
   * IO dispatcher.
   */
  public static final CoroutineScope scope
        = CoroutineScopeKt.CoroutineScope(ScreenUtils.emptyInstance()
        .plus((Dispatchers.getIO())));
  public static final MutableStateFlow state = StateFlowKt.MutableStateFlow(IdleGroupCall.instance);
  /**
   * The same object as state, not a copy, so writes through either name are seen through both.
   */
  public static final MutableStateFlow stateReadOnly = CallManager.state;
  /**
   * Keeps no replay for new collectors and buffers up to 64 emissions, after which emitters
   * suspend until collectors catch up.
   */
  public static final MutableSharedFlow events
        = SharedFlowKt.MutableSharedFlow(0, 64, BufferOverflow.SUSPEND);
  public static final MutableSharedFlow eventsReadOnly = CallManager.events;
  public static final MutableSharedFlow signals
        = SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.SUSPEND);
  public static final MutableSharedFlow signalsReadOnly = CallManager.signals;

  /**
   * Cancelled by endCall when non-null.
   */
  public static Job job;
  /**
   * Needed by stopScreenShare to stop the projection service and by SendLogCoroutine to add a
   * peer; while null, both skip that work.
   */
  public static Context appContext;
    
  
  /**
   * Matches only when the state's groupCallId equals groupCallId. An active call searches
   * participant addresses and a ringing call searches invited addresses, using
   * StringUtils.textEquals. For example, with Ringing for "g1" inviting "a" and "b", ("b","g1")
   * gives true and ("b","g2") gives false. Any other state gives false.
   */
  public static boolean containsParticipant(String address, String groupCallId) {
    Object current = state.getValue();
    if (current instanceof ActiveGroupCall && CommonUtils.equalsNullable(((ActiveGroupCall) current).groupCallId, groupCallId)) {
        Iterable participants = (Iterable) ((ActiveGroupCall) current).participants;
        // An empty collection returns false without creating an iterator, the same answer the loop
        // would give.
        if (participants instanceof Collection && ((Collection) participants).isEmpty()) {
            return false;
        }
        else {
            Iterator participantIterator = participants.iterator();
            // Stops at the first match; running out of elements means no match.
            do {
                if (!participantIterator.hasNext()) return false;
            } while (!StringUtils.textEquals(((GroupParticipant) participantIterator.next()).address, address, true));

            return true;
        }
    } else {
        if (current instanceof Ringing && CommonUtils.equalsNullable(((Ringing) current).groupCallId, groupCallId)) {
            Iterable invited = (Iterable) ((Ringing) current).invited;
            if (invited instanceof Collection && ((Collection) invited).isEmpty()) {
                return false;
            } else {
                Iterator invitedIterator = invited.iterator();

                do {
                    if (!invitedIterator.hasNext()) return false;
                } while (!StringUtils.textEquals((String) invitedIterator.next(), address, true));

                return true;
            }
        } else {
            return false;
        }
    }
  }

  public static void reset() {
    // The current state is read as a CallInvite and passed to GroupLeaveNotifier, which is
    // launched in scope before any teardown.
    CallInvite current = (CallInvite) state.getValue();
    ta_2.F(scope,null,0,new GroupLeaveNotifier(current),3);
    // This runs while state still holds the active call, because stopScreenShare does nothing once
    // the state is idle.
    stopScreenShare();
    // All transport fields are reset inside one lock on GroupCallTransport.INSTANCE, so other code
    // locking on it never sees a half-cleared transport.
    synchronized (GroupCallTransport.INSTANCE) {
      Job statsJob = GroupCallTransport.statsJob;
      if (statsJob != null) {
        statsJob.cancel(null);
      }
      GroupCallTransport.statsJob = null;
      GroupCallTransport.stepLimit = 0;
      GroupCallTransport.stepCount = 0;
      GroupCallTransport.qualityTier = 0;
      // Each connection is closed before it is disposed, and a failure on one connection does not
      // stop the rest from being released.
      for (Map.Entry entry : (Set<Map.Entry>) (Set) GroupCallTransport.peerConnections.entrySet()) {
        PeerConnection connection = (PeerConnection) entry.getValue();
        try {
          connection.close();
          connection.dispose();
        } catch (Throwable ignored) {
          // cleanup is best effort
        }
      }
      GroupCallTransport.peerConnections.clear();
      GroupCallTransport.audioTracks.clear();
      GroupCallTransport.videoTracks.clear();
      GroupCallTransport.screenTracks.clear();
      GroupCallTransport.pendingIceCandidates.clear();
      GroupCallTransport.videoSenders.clear();
      // Capture is stopped and the capturer disposed in separate try blocks, so dispose is still
      // attempted if stop throws; both failures are passed to ChatMediaUi.toFailure.
      try {
        ScreenCapturerAndroid capturer = GroupCallTransport.screenCapturer;
        if (capturer != null) {
          capturer.stopCapture();
        }
      } catch (Throwable e) {
        ChatMediaUi.toFailure(e);
      }
      try {
        ScreenCapturerAndroid capturer = GroupCallTransport.screenCapturer;
        if (capturer != null) {
          capturer.dispose();
        }
      } catch (Throwable e) {
        ChatMediaUi.toFailure(e);
      }
      GroupCallTransport.screenCapturer = null;
      try {
        VideoSource source = GroupCallTransport.screenSource;
        if (source != null) {
          source.dispose();
        }
      } catch (Throwable e) {
        ChatMediaUi.toFailure(e);
      }
      GroupCallTransport.screenSource = null;
      // These fields go back to their starting values: empty ids, video off and audio on, ready
      // for the next call.
      GroupCallTransport.localDeviceId = "";
      GroupCallTransport.screenSenders.clear();
      VideoCapturer videoCapturer = GroupCallTransport.cameraCapturer;
      if (videoCapturer != null) {
        try {
          videoCapturer.stopCapture();
        } catch (Throwable ignored) {}
        try {
          videoCapturer.dispose();
        } catch (Throwable ignored) {}
      }
      GroupCallTransport.cameraCapturer = null;
      try {
        SurfaceTextureHelper helper = GroupCallTransport.textureHelper;
        if (helper != null) {
          helper.dispose();
        }
      } catch (Throwable ignored) {}
      GroupCallTransport.textureHelper = null;
      VideoSource videoSource = GroupCallTransport.cameraSource;
      if (videoSource != null) {
        try {
          videoSource.dispose();
        } catch (Throwable ignored) {}
      }
      GroupCallTransport.cameraSource = null;
      GroupCallTransport.localVideoTrack = null;
      GroupCallTransport.localTrackFlow.setValue(null);
      GroupCallTransport.videoEnabled = false;
      MediaSource audioSource = GroupCallTransport.audioSource;
      if (audioSource != null) {
        try {
          audioSource.dispose();
        } catch (Throwable ignored) {}
      }
      GroupCallTransport.audioSource = null;
      GroupCallTransport.groupCallId = "";
      GroupCallTransport.audioEnabled = true;
    }
    // Set last and outside the lock, after every resource is released.
    state.setValue(IdleGroupCall.instance);
  }

  /**
   * Acts only on an IncomingCall; in any other state it returns at once and leaves the state
   * alone.
   */
  public static void endCall() {
    Object currentState  = state.getValue();
    IncomingCall call = currentState instanceof IncomingCall ? (IncomingCall) currentState :null;
    if(null == call) return;
    Job currentJob = job;
    if(null != currentJob) currentJob.cancel(null);
    // The leave is sent for the call read above, before state is cleared.
    ta_2.F(scope,null,0,new GroupLeaveSender(call),3);
    state.setValue(IdleGroupCall.instance);
  }

  /**
   * Does nothing unless an active group call is sharing its screen. Otherwise it resets the
   * transport tracks, stops projection when appContext is set, and stores an ActiveGroupCall.copy
   * result as the new state.
   */
  public static void stopScreenShare() {
    Object current = stateReadOnly.getValue();
    ActiveGroupCall call = current instanceof ActiveGroupCall ? (ActiveGroupCall) current : null;
    if (call == null) return;
    if (!call.screenSharing) return;
    GroupCallTransport.INSTANCE.resetTracks();
    Context ctx = appContext;
    if (ctx != null) {
       MediaProjectionService.Companion.getClass();
       ProjectionController.stopProjection(ctx);
    }
    // The copy is built from the call read at the start of this method, not read again, so a
    // change made in between is overwritten.
    ActiveGroupCall active = ActiveGroupCall.copy(call,null,false,false,191);
    state.setValue(active);
  }
}
