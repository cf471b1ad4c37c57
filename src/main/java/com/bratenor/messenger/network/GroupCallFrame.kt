/*
 * Dispatches group-call signalling frames by their "type" field, checking each frame's call id and
 * sender against the current CallManager.state before acting. JOIN and INVITE frames drive the
 * call state: an invite sets IncomingCall, a join moves Ringing to ActiveGroupCall, and LEAVE can
 * end the call through CallManager.reset. OFFER, ANSWER and ICE frames act on per-peer WebRTC
 * connections held in GroupCallTransport. Those maps are keyed by the lowercased sender address
 * and are only touched inside synchronized(GroupCallTransport). A peer connection must exist and
 * have a remote description before ICE candidates are applied; earlier candidates are parked in
 * pendingIceCandidates.
 */
package com.bratenor.messenger.network

import android.content.Intent
import android.util.Log

import app.call.ActiveGroupCall
import app.call.CallManager
import app.call.CallManager2
import app.call.CallMedia
import app.call.copy
import app.call.groupLeaveNotifier2
import app.call.groupLeaveSender2
import app.call.incomingInviteTimeout
import app.call.GroupCallTransport
import app.call.GroupParticipant
import app.call.IdleCall
import app.call.IdleGroupCall
import app.call.IncomingCall
import app.call.LocalSdpObserver
import app.call.RemoteSdpSetObserver
import app.call.Ringing

import app.chat.AntiSpam
import app.chat.BlockList
import app.chat.PaidMessages

import app.wallet.Identity


import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

/**
 * Обрабатывает сигнальные фреймы группового звонка (`call_group_*`):
 * - `call_group_join` — участник присоединился: Ringing → ActiveGroupCall, поднимаем peer.
 * - `call_group_offer` / `call_group_answer` / `call_group_ice` — WebRTC-сигналинг mesh.
 * - `call_group_leave` — убирает участника и закрывает его PC.
 * - `call_group_state` — обновляет participant.muted/videoOff.
 * - `call_group_invite` — входящее приглашение в групповой звонок.
 */
internal suspend fun handleGroupCallFrame(obj: JsonObject) {
    // Frames missing any of type, from or groupCallId are dropped silently; sdp, candidate,
    // members and state are optional here and only checked by the cases that need them.
    val type = obj["type"]?.jsonPrimitive?.contentOrNull ?: return
    val from = obj["from"]?.jsonPrimitive?.contentOrNull ?: return
    val cid = obj["groupCallId"]?.jsonPrimitive?.contentOrNull ?: return
    val frameSdp = obj["sdp"]?.jsonPrimitive?.contentOrNull
    val frameCandidate = obj["candidate"]?.jsonPrimitive?.contentOrNull
    // members приходит либо массивом, либо строкой через запятую
    val frameMembers = when (val members = obj["members"]) {
        is JsonArray -> members.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }.joinToString(",")
        is JsonPrimitive -> members.contentOrNull
        else -> null
    }
    val frameState = obj["state"]?.jsonPrimitive?.contentOrNull
    when (type) {
        "call_group_join" -> {
            // The state is read once, and the Ringing transition below is built from this snapshot
            // rather than re-reading CallManager.state.
            val cur = CallManager.state.value

            // JOIN принимаем только когда мы в Ringing или уже в ActiveGroupCall этого звонка.
            val targetId = when (cur) {
                is Ringing -> cur.groupCallId to cur.media
                is ActiveGroupCall -> cur.groupCallId to cur.media
                else -> null
            } ?: return
            // targetId pairs the current call id with its media; a JOIN for any other call id is
            // ignored, and the media half is what the new peer is created with.
            if (targetId.first != cid) return

            // переходим Ringing → ActiveGroupCall: приглашённые становятся participants,
            // connected только у того, кто прислал JOIN.
            if (cur is Ringing) {
                // JOIN от адреса не из invited отбрасываем
                if (cur.invited.none { it.equals(from, ignoreCase = true) }) {
                    Log.w("GroupCallMgr", "JOIN от ${from.take(10)} — не в списке приглашённых, отброшен")
                    return
                }
                // Membership is matched case-insensitively, so with invited [0xAb, 0xCd] and a
                // JOIN from 0xab, only 0xAb gets the true flag and both stay in the list.
                val filteredInvited = cur.invited.map { addr ->
                    GroupParticipant(
                        addr,
                        addr,
                        addr.equals(from, ignoreCase = true), null, false, false, false,
                    )
                }
                // The last argument is true only when more than six addresses were invited: seven
                // gives true, six gives false.
                CallManager.state.value = ActiveGroupCall(
                    cur.groupCallId,
                    cur.groupId,
                    cur.media,
                    ArrayList(filteredInvited),
                    cur.invited.size > 6,
                )
            } else if (cur is ActiveGroupCall) {
                // JOIN от адреса не из participants отбрасываем
                if (cur.participants.none { it.address.equals(from, ignoreCase = true) }) {
                    Log.w("GroupCallMgr", "JOIN от ${from.take(10)} — не в списке звонка, отброшен")
                    return
                }
            }

            // поднимаем соединение с присоединившимся peer'ом с медиа текущего звонка.
            CallManager.appContext?.let { GroupCallTransport.addPeer(it, from, cid, targetId.second) }
        }
        "call_group_offer" -> {
            // An OFFER with no sdp field is dropped before any membership check.
            val sdp = frameSdp ?: return
            // отбрасываем OFFER от адреса, которого нет в participants
            // активного/входящего звонка.
            if (!CallManager.containsParticipant(from, cid)) {
                Log.w("GroupCallMgr", "group OFFER от ${from.take(10)} вне звонка — отброшен")
                return
            }
            val callInvite = CallManager.state.value
            // Any state other than ActiveGroupCall or Ringing makes the peer audio-only.
            val media = when (callInvite) {
                is ActiveGroupCall -> callInvite.media
                is Ringing -> callInvite.media
                else -> CallMedia.AUDIO
            }
            // Without an application context no peer can be built, so the offer is dropped.
            val ctx = CallManager.appContext ?: return
            GroupCallTransport.addPeer(ctx, from, cid, media)
            val offerCtx = CallManager.appContext ?: return
            // теперь peer существует, применяем offer.
            synchronized(GroupCallTransport) {
                val normalizedAddr = from.lowercase()
                // peer не поднялся — пробуем ещё раз audio-only
                if (GroupCallTransport.peerConnections[normalizedAddr] == null) {
                    GroupCallTransport.addPeer(offerCtx, from, cid, CallMedia.AUDIO)
                }
                val pcOffer = GroupCallTransport.peerConnections[normalizedAddr] ?: return
                val remoteOffer = SessionDescription(SessionDescription.Type.OFFER, sdp)
                // The remote offer is applied under the lock with an observer given the call id,
                // the lowercase address and the connection, so the follow-up to setting it is
                // bound to this peer.
                pcOffer.setRemoteDescription(LocalSdpObserver(cid, normalizedAddr, pcOffer), remoteOffer)
            }
        }
        "call_group_answer" -> {
            val sdp = frameSdp ?: return
            // Unlike OFFER, an ANSWER from a non-participant is discarded without logging.
            if (!CallManager.containsParticipant(from, cid)) return
            synchronized(GroupCallTransport) {
                val focusAddr = from.lowercase()
                // An ANSWER never creates a peer; it only applies to a connection that already
                // exists under the lowercase key.
                val pcAnswer = GroupCallTransport.peerConnections[focusAddr]
                if (pcAnswer == null) {
                    Log.w("GroupCallTransport", "handleAnswer with no PC for $focusAddr")
                    return
                }
                pcAnswer.setRemoteDescription(
                    RemoteSdpSetObserver(focusAddr, pcAnswer),
                    SessionDescription(SessionDescription.Type.ANSWER, sdp),
                )
            }
        }
        "call_group_ice" -> {
            val candStr = frameCandidate ?: return
            if (!CallManager.containsParticipant(from, cid)) return
            synchronized(GroupCallTransport) {
                // peerConnections ключится lowercase; candidate буферизуем,
                // пока нет PC или remoteDescription.
                val lowerAddr = from.lowercase()
                // limit = 3 keeps any "|" inside the candidate text in the third field, so
                // "audio|0|candidate:1 1 udp ..." yields sdpMid "audio", index 0 and the full
                // candidate line.
                val parts = candStr.split("|", limit = 3)
                // A candidate string with fewer than three fields is discarded; a non-numeric line
                // index in the second field becomes 0.
                if (parts.size < 3) return
                val ice = IceCandidate(parts[0], parts[1].toIntOrNull() ?: 0, parts[2])
                val pc = GroupCallTransport.peerConnections[lowerAddr]
                if (pc == null) {
                    GroupCallTransport.pendingIceCandidates.getOrPut(lowerAddr) { mutableListOf() }.add(ice)
                    return
                }
                // WebRTC rejects candidates added before a remote description is set, so these
                // wait in the same per-address list as candidates that arrive before any
                // connection exists.
                if (pc.remoteDescription == null) {
                    GroupCallTransport.pendingIceCandidates.getOrPut(lowerAddr) { mutableListOf() }.add(ice)
                } else {
                    pc.addIceCandidate(ice)
                }
            }
        }
        "call_group_leave" -> {
            // LEAVE only acts on an active group call with the same id; in Ringing or any other
            // state it is ignored.
            val cur = CallManager.state.value as? ActiveGroupCall ?: return
            if (cur.groupCallId != cid) return
            // убираем peer из participants
            val remaining = cur.participants.filterNot { it.address.equals(from, ignoreCase = true) }
            // Participants are updated in state before the transport teardown, so observers see
            // the departure even if closing the connection fails.
            CallManager.state.value = cur.copy(participants = remaining)
            // закрываем PC и очищаем track'и, sender'ы и отложенные ice candidates ушедшего peer'а.
            synchronized(GroupCallTransport) {
                val leaveAddr = from.lowercase()
                // runCatching keeps a failing close or dispose from aborting the removals below;
                // the connection is removed from the map either way.
                GroupCallTransport.peerConnections.remove(leaveAddr)?.runCatching { close(); dispose() }
                GroupCallTransport.audioTracks.remove(leaveAddr)
                GroupCallTransport.videoTracks.remove(leaveAddr)
                GroupCallTransport.screenTracks.remove(leaveAddr)
                GroupCallTransport.videoSenders.remove(leaveAddr)
                GroupCallTransport.screenSenders.remove(leaveAddr)
                GroupCallTransport.pendingIceCandidates.remove(leaveAddr)
                // при включённом видео понижаем tier под оставшееся число peer'ов.
                if (GroupCallTransport.videoEnabled && GroupCallTransport.peerConnections.isNotEmpty()) {
                    // The tier can only go down here: with four profiles and two connections left,
                    // clamped is 2, so a tier of 3 drops to 2 and the profile is reapplied, while
                    // a tier of 1 stays.
                    val clamped = GroupCallTransport.peerConnections.size
                        .coerceIn(1, GroupCallTransport.profiles.size - 1)
                    if (GroupCallTransport.qualityTier > clamped) {
                        GroupCallTransport.qualityTier = clamped
                        GroupCallTransport.applyVideoProfile()
                    }
                }
            }
            // никого не осталось — групповой звонок завершается.
            if (remaining.isEmpty()) {
                Log.i("GroupCallMgr", "последний участник вышел — групповой вызов завершён")
                // Reset runs after the leaving peer's transport entries were already cleared
                // above.
                CallManager.reset()
            }
        }
        "call_group_state" -> {
            val state = frameState ?: return
            val cur = CallManager.state.value as? ActiveGroupCall ?: return
            if (cur.groupCallId != cid) return
            // Flags come from substring checks on the whole state string: "muted:1,video:0" gives
            // muted and videoOff both true, and a string with neither token clears both flags.
            val muted = state.contains("muted:1")
            val videoOff = state.contains("video:0")
            val stateAddr = from.lowercase()
            val updated = cur.participants.map {
                if (it.address.equals(stateAddr, ignoreCase = true)) it.copy(muted = muted, videoOff = videoOff) else it
            }
            CallManager.state.value = cur.copy(participants = updated)
        }
        "call_group_invite" -> {
            // A missing media field means AUDIO, and a name that CallMedia.valueOf rejects (the
            // match is case-sensitive) falls back to AUDIO as well.
            val mediaStr = obj["media"]?.jsonPrimitive?.contentOrNull ?: "AUDIO"
            val media = runCatching { CallMedia.valueOf(mediaStr) }.getOrDefault(CallMedia.AUDIO)
            // парсим invited list, отфильтровывая пустые строки.
            val invitedRaw = frameMembers?.split(",")?.filter { it.isNotBlank() } ?: emptyList()
            // волонтёр принимает групповой звонок только как audio.
            val effectiveMedia = if (TransportSelector.isVolunteer()) CallMedia.AUDIO else media
            // block-list + AntiSpam-чек перед показом входящего звонка.
            val callCtx = CallManager.appContext
            // Block-list and AntiSpam checks only run when an application context is available;
            // without one the invite passes through to the next checks.
            if (callCtx != null &&
                (BlockList.isBlocked(callCtx, from) || !AntiSpam.isAllowedBlocking(callCtx, from))
            ) {
                Log.i("GroupCallMgr", "групповой звонок от заблокированного или незнакомого — пропущен")
                return
            }
            // An exception from the payment check counts as "no payment needed"; when payment is
            // needed the sender is told via groupLeaveSender2 that we left.
            val paidCheck = runCatching { PaidMessages.needsPaymentBlocking(from) }.getOrDefault(false)
            if (paidCheck) {
                Log.i("GroupCallMgr", "групповой звонок от незнакомого при платных сообщениях — отклонён")
                CallManager.scope.launch { groupLeaveSender2(from, cid) }
                return
            }
            // invite принимаем только когда нет ни группового, ни 1:1 звонка.
            if (CallManager.state.value !is IdleGroupCall || CallManager2.callState.value !is IdleCall) {
                // A busy state in either call manager answers the inviter through
                // groupLeaveNotifier2 instead of silently dropping the invite.
                Log.w("GroupCallMgr", "busy, ignoring group invite from $from")
                CallManager.scope.launch { groupLeaveNotifier2(from, cid) }
                return
            }
            Log.i("GroupCallMgr", "group invite from=$from cid=$cid members=${invitedRaw.size}")
            // убираем из списка отправителя и себя.
            val selfAddr = CallManager.appContext?.let { Identity.getEthAddress(it) }
            // With members "0xA,0xB,0xMe" sent from 0xA and our own address 0xMe, only [0xB]
            // remains; if our address cannot be read, only the sender is removed.
            val invitedFiltered = invitedRaw.filterNot { memberAddr ->
                memberAddr.equals(from, ignoreCase = true) ||
                    (selfAddr != null && memberAddr.equals(selfAddr, ignoreCase = true))
            }
            // The sender fills both the second and third arguments, and the list passed on
            // excludes the sender and ourselves.
            CallManager.state.value = IncomingCall(
                cid,
                from,
                from,
                effectiveMedia,
                ArrayList(invitedFiltered),
            )
            // Ringing-таймаут для входящего приглашения.
            CallManager.job?.cancel()
            // Any earlier job is cancelled first, so only the timeout for this call id is pending.
            CallManager.job = CallManager.scope.launch {
                incomingInviteTimeout(cid)
            }
            // показываем full-screen GroupCallActivity.
            val ctxActivity = CallManager.appContext
            if (ctxActivity != null) {
                // A failure to start the activity is only logged; the IncomingCall state and its
                // timeout stay in place.
                runCatching {
                    ctxActivity.startActivity(
                        Intent().setClassName(ctxActivity, "com.bratenor.messenger.calls.GroupCallActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }.onFailure { Log.w("GroupCallMgr", "failed to launch GroupCallActivity: ${it.message}") }
            }
        }
    }
}
