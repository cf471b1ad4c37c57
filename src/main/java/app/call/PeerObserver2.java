/*
 * Watches one peer connection in a group call, given a room id and peer id. Each local ICE
 * candidate is flattened into a string and sent through CallStateSender. Remote video tracks are
 * passed on, tagged as screen or camera, unless TransportSelector reports this device as a
 * volunteer. ICE reaching CONNECTED or COMPLETED triggers StringEmitter for the peer. Every other
 * callback is ignored. All work is launched in GroupCallTransport.scope instead of running in the
 * callback.
 */
package app.call;

import android.util.Log;

import com.bratenor.messenger.network.TransportSelector;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpTransceiver;
import org.webrtc.VideoTrack;

import app.core.ta_2;

import app.text.StringUtils;

import app.util3.CommonUtils;

import kotlin.collections.ArraysKt;

import kotlinx.coroutines.CoroutineScope;

public final class PeerObserver2 implements PeerConnection.Observer {
  public final String roomId;
  public final String peerId;

  public PeerObserver2(String roomId, String peerId) {
    this.roomId = roomId;
    this.peerId = peerId;
  }

  @Override
  public final void onIceCandidate(IceCandidate candidate) {
    CommonUtils.checkParameterNotNull(candidate, "c");
    
    // The candidate's three fields are joined with "|" in the order sdpMid, sdpMLineIndex, sdp;
    // for example sdpMid "audio" with index 1 gives "audio|1|" followed by the sdp text.
    String serialized = candidate.sdpMid + "|" + candidate.sdpMLineIndex + "|" + candidate.sdp;
    CoroutineScope scope = GroupCallTransport.scope;
    String remoteId = peerId;
    String groupId = roomId;
    ta_2.F(scope,null,0,new CallStateSender(groupId,remoteId,serialized),3);
  }

  @Override
  public final void onAddStream(MediaStream stream) {
    return;
  }

  /**
   * Only video tracks are handled; audio tracks and a null receiver are ignored.
   */
  @Override
  public final void onAddTrack(RtpReceiver receiver, MediaStream[] streams) {
    MediaStreamTrack track = receiver != null ? receiver.track() : null;
    if (track instanceof VideoTrack) {
      GroupCallTransport instance = GroupCallTransport.INSTANCE;
      // Volunteer devices never forward remote video.
      if (TransportSelector.INSTANCE.isVolunteer()) {
        return;
      }
      String peerId = this.peerId;
      Log.i("GroupCallTransport", "onAddTrack VIDEO from " + peerId);
      MediaStream stream;
      String id = null;
      // Only the first stream counts; when streams is null or empty, the id stays null and the
      // track is tagged as camera.
      if (streams != null && (stream = (MediaStream) ArraysKt.firstOrNull(streams)) != null) {
        id = stream.getId();
      }
      // The track is tagged as screen video only when the first stream's id is exactly "screen".
      boolean isScreen = CommonUtils.equalsNullable(id, "screen");
      ta_2.F(GroupCallTransport.scope,null,0,new VideoTrackEmitter(peerId, track, isScreen),3);
    }
  }

  @Override
  public final void onIceConnectionChange(PeerConnection.IceConnectionState state) {
    String peerId = this.peerId;
    Log.i("GroupCallTransport", peerId + " ICE -> " + state);

    // Every ICE state gets a code: null gives -1, CONNECTED 1, COMPLETED 2, FAILED 3, DISCONNECTED
    // 4, CLOSED 5, and any other state such as NEW or CHECKING gives 0.
    int stateCode;
    if (state == null) {
      stateCode = -1;
    } else {
      switch (state) {
        case CONNECTED:
          stateCode = 1;
          break;
        case COMPLETED:
          stateCode = 2;
          break;
        case FAILED:
          stateCode = 3;
          break;
        case DISCONNECTED:
          stateCode = 4;
          break;
        case CLOSED:
          stateCode = 5;
          break;
        default:
          stateCode = 0;
      }
    }

    // Only the two connected codes go on; FAILED, for example, maps to 3 and is only logged.
    if (stateCode == 1 || stateCode == 2) {
      ta_2.F(GroupCallTransport.scope,null,0,new StringEmitter(peerId),3);
    }
  }

  @Override
  public final void onTrack(RtpTransceiver transceiver) {
    RtpReceiver receiver = transceiver != null ? transceiver.getReceiver() : null;
    MediaStreamTrack track = receiver != null ? receiver.track() : null;
    if (track instanceof VideoTrack) {
      GroupCallTransport instance = GroupCallTransport.INSTANCE;
      if (TransportSelector.INSTANCE.isVolunteer()) {
        return;
      }
      String peerId = this.peerId;
      Log.i("GroupCallTransport", "onTrack VIDEO from " + peerId);

      boolean isScreen = false;
      String trackId = ((VideoTrack) track).id();
      // Here screen video is marked by a track id starting with "gcvs-"; any other id, or a null
      // id, is tagged as camera.
      if (trackId != null && StringUtils.startsWith(trackId, "gcvs-", false)) {
        isScreen = true;
      }
      ta_2.F(GroupCallTransport.scope,null,0,new EmitVideoTrack(peerId,track,isScreen),3);
    }
  }

  @Override
  public final void onDataChannel(DataChannel dataChannel) {}

  @Override
  public final void onIceConnectionReceivingChange(boolean value) {}

  @Override
  public final void onIceGatheringChange(PeerConnection.IceGatheringState state) {}

  @Override
  public final void onIceCandidatesRemoved(IceCandidate[] candidates) {}

  @Override
  public final void onRemoveStream(MediaStream stream) {}

  @Override
  public final void onRenegotiationNeeded() {}
  
  @Override
  public final void onSignalingChange(PeerConnection.SignalingState state) {
    return;
  }
}
