/*
 * Runs one voice or video call at a time. A single state flow moves from idle, through outgoing or
 * incoming ringing, to active and then ended, and each entry point checks that state before it
 * acts. init must run first: it stores the application context, builds the WebRTC factory on
 * CallTransport if none exists, and starts the background collectors in the shared scope.
 * startCall and onIncomingCall enter ringing, user actions go through acceptCall, hangUp and
 * rejectIncomingCall, and handleSignal routes peer messages into the same transitions or into
 * CallTransport's primary and backup connections. endCall is the common exit that tears down
 * media, audio and the telecom connection before it publishes the final state.
 */
package app.call

import android.content.Context
import android.media.AudioManager
import android.telecom.DisconnectCause
import android.util.Log
import app.calls.CallNotifications
import app.calls.CallPeerRecorder
import app.calls.ConnectionHolder
import app.chat.AntiSpam
import app.chat.BlockList
import app.chat.PaidMessages
import app.core.ErrorHandler
import diagnostics.ErrorReporter as ErrorSink
import app.wallet.Identity
import app.call.Signal as CallEvent
import kotlin.Unit as EndCallEvent
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.MessageEntity
import com.bratenor.messenger.data.entities.UserEntity
import com.bratenor.messenger.network.TransportSelector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnectionFactory
import org.webrtc.SessionDescription
import java.util.UUID
import kotlin.collections.ArrayDeque

object CallManager2 {

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the others, so an error in
     * one sender does not stop the collectors started by init. All work runs on the IO dispatcher.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO + ErrorHandler(1))

    /**
     * Starts as IdleCall.instance. startCall refuses to proceed unless the state is idle, and
     * onIncomingCall rejects the caller unless it is idle, so at most one call is in progress.
     */
    private val _callState = MutableStateFlow<CallState>(IdleCall.instance)
    /**
     * callState and callStateFlow are backed by the same flow. callState exposes the mutable type,
     * so holders of it can also write state, while callStateFlow is read-only.
     */
    @JvmField
    val callState: MutableStateFlow<CallState> = _callState
    @JvmField
    val callStateFlow: StateFlow<CallState> = _callState.asStateFlow()

    /**
     * Holds up to 32 events for collectors that lag behind, so emitters need not suspend. With no
     * collector subscribed, emitted events are not kept.
     */
    val _callEvents = MutableSharedFlow<CallEvent>(extraBufferCapacity = 32)
    @JvmField
    val callEvents: MutableSharedFlow<CallEvent> = _callEvents

    /**
     * Carries plain string notices. startCall uses tryEmit here for "volunteer" when it downgrades
     * video, and up to 4 notices can wait for a slow collector.
     */
    val _signalEvents = MutableSharedFlow<String>(extraBufferCapacity = 4)
    val signalEvents: MutableSharedFlow<String> = _signalEvents

    /**
     * Uses a one-slot buffer, so one end notice can wait for a collector without the emitter
     * suspending.
     */
    val _endEvents = MutableSharedFlow<EndCallEvent>(extraBufferCapacity = 1)
    val endEvents: MutableSharedFlow<EndCallEvent> = _endEvents

    /** Screen-share requests: CallActivity collects them and asks the user for screen capture. */
    @JvmField
    val screenShareRequests = MutableSharedFlow<kotlin.Unit>(extraBufferCapacity = 1)

    // Ids of recently finished calls, used to ignore repeated invites.
    private val recentCallIds = ArrayDeque<String>()

    /**
     * Set once by init from the application context. Most methods return early or skip their side
     * effects while it is null, and init returns at once after it is set, so later init calls do
     * nothing.
     */
    var appContext: Context? = null

    /**
     * Set by acceptCall and cleared by endCall. handleSignal uses it to decide whether an offer
     * for the ringing call is applied at once or held in pendingOffer.
     */
    private var activeCallId: String? = null

    /**
     * Holds the ringing timeout coroutine. Each new ringing call overwrites it, and acceptCall and
     * endCall cancel it so that an answered or ended call does not also time out.
     */
    @JvmField
    var callJob: Job? = null

    /**
     * Read and cleared by the call_accept branch of handleSignal. A non-null value there overrides
     * the media of the outgoing ringing state, and endCall also clears it.
     */
    var pendingMedia: CallMedia? = null

    /**
     * Holds an offer that arrived for the incoming ringing call before the user accepted.
     * rejectIncomingCall clears it only when it belongs to the rejected call, and endCall always
     * clears it.
     */
    var pendingOffer: PendingOffer? = null

    @JvmStatic
    fun init(ctx: Context) {
        if (appContext != null) return
        appContext = ctx.applicationContext
        CallTransport.appContext = ctx.applicationContext
        // The factory is built only when CallTransport has none, so an existing factory is reused.
        // The global WebRTC initialize call runs before the builder is used.
        if (CallTransport.peerConnectionFactory == null) {
            var eglBaseVar: EglBase? = null
            try {
                val initOptions = PeerConnectionFactory.InitializationOptions.builder(ctx.applicationContext)
                    .setEnableInternalTracer(false)
                    .createInitializationOptions()
                PeerConnectionFactory.initialize(initOptions)

                // One EGL context is shared by the video encoder and decoder factories, and it is
                // stored on CallTransport next to the factory.
                eglBaseVar = EglBase.create()

                val factory = PeerConnectionFactory.builder()
                    .setVideoEncoderFactory(OrderedVideoEncoderFactory(eglBaseVar.eglBaseContext))
                    .setVideoDecoderFactory(DefaultVideoDecoderFactory(eglBaseVar.eglBaseContext))
                    .setOptions(PeerConnectionFactory.Options())
                    .createPeerConnectionFactory()

                // The factory and EGL context are published only after both are built, so a
                // failure partway leaves CallTransport without a factory.
                CallTransport.peerConnectionFactory = factory
                CallTransport.eglBase = eglBaseVar

                Log.i("CallTransport", "initialized")
            } catch (e1: Exception) {
                // When setup fails, the EGL context is released if it was created. Errors during
                // release are ignored, so the original exception is the one that gets logged and
                // reported.
                if (eglBaseVar != null) {
                    try {
                        eglBaseVar.release()
                    } catch (_: Throwable) {
                    }
                }
                // The failure is logged and reported but not rethrown. init continues, and the
                // collectors below still start.
                Log.e("CallTransport", "init failed — calls unavailable: " + e1.message)
                ErrorSink.report("webrtc.init", e1, emptyMap<String, String>())
            }
        }
        // These five collectors run for the life of the scope. Because of the early return on
        // appContext, a second call to init does not start them again.
        scope.launch { transportEventJob() }
        scope.launch { signalEmitJob() }
        scope.launch { CallEventEmitter().run() }
        scope.launch { StateChangeEmitter().run() }
        scope.launch { callStateResetTask() }
    }

    /**
     * Starts an outgoing call, but refuses while any call is in progress. The peer is marked
     * accepted for the anti-spam filter, and media is downgraded to audio on a volunteer device.
     * The ringing state is published before the invite is sent and the timeout is armed. Example:
     * a VIDEO call from a volunteer emits "volunteer" on signalEvents and rings as AUDIO.
     */
    @JvmStatic
    fun startCall(peerAddr: String, peerName: String, media: CallMedia) {
        if (_callState.value !is IdleCall) {
            Log.w("CallManager", "already in call — refusing new outgoing")
            return
        }
        val acceptContext = appContext
        if (acceptContext != null) {
            AntiSpam.markAccepted(acceptContext, peerAddr)
        }
        val isVolunteer = TransportSelector.isVolunteer()
        if (isVolunteer && media == CallMedia.VIDEO) {
            Log.i("CallManager", "VOLUNTEER — video → audio")
            _signalEvents.tryEmit("volunteer")
        }
        val effectiveMedia = if (isVolunteer) CallMedia.AUDIO else media
        // A fresh random id names this call in every later signal that handleSignal matches
        // against the state.
        val id = UUID.randomUUID().toString()
        Log.d("ErrorReporter", "[call] " + ("startOutgoing media=" + effectiveMedia.name))
        val state = OutgoingRingingCall(
            id,
            peerAddr,
            peerName,
            effectiveMedia
        )
        // The state is set before the invite is launched, so a call_accept that arrives for this
        // id finds the OutgoingRingingCall it matches on.
        _callState.value = state
        val recordContext = appContext
        if (recordContext != null) {
            // Recording the peer is best-effort. Any throwable is swallowed, so it cannot abort
            // call setup.
            try {
                CallPeerRecorder.recordOutgoingPeer(recordContext, peerAddr)
            } catch (_: Throwable) {
            }
        }
        scope.launch { sendCallInvite(id, effectiveMedia, peerAddr, peerName) }
        // The timeout job is kept in callJob so that acceptance or endCall can cancel it.
        callJob = scope.launch { callTimeout(peerAddr, id) }
    }

    /**
     * Passes an invite through checks in this order: duplicate id, block list, anti-spam,
     * paid-message requirement, then busy state. Only an invite that passes all of them becomes
     * IncomingRingingCall, with media downgraded to audio on a volunteer device.
     */
    @JvmStatic
    fun onIncomingCall(media: CallMedia, peerAddr: String, peerName: String, callId: String) {
        // The current id also counts when the call has already ended, so a repeat of the last
        // invite is dropped, as are ids kept in recentCallIds.
        val currentCallId = when (val s = _callState.value) {
            is IncomingRingingCall -> s.callId
            is OutgoingRingingCall -> s.callId
            is ActiveCall -> s.callId
            is EndedCall -> s.callId
            else -> null
        }
        val idMatch = callId == currentCallId
        val recentMatch = recentCallIds.contains(callId)
        // A duplicate returns without any reply to the peer, unlike the blocked, paid and busy
        // cases.
        if (idMatch || recentMatch) {
            Log.i("CallManager", "приглашение на звонок ${callId.take(8)} повторно — пропускаю")
            return
        }
        val ctx = appContext
        if (ctx != null) {
            // A blocked peer gets a reject signal but no ringing or notification. A peer that the
            // anti-spam check does not allow gets nothing at all.
            if (BlockList.isBlocked(ctx, peerAddr)) {
                Log.i("CallManager", "звонок от заблокированного — отклонён молча")
                scope.launch { callRejectSender2(peerAddr, callId) }
                return
            }
            if (!AntiSpam.isAllowedBlocking(ctx, peerAddr)) {
                Log.i("CallManager", "звонок от незнакомого ${peerAddr.take(8)}… — пропущен молча")
                return
            }
        }
        // runCatching treats a failing payment check as "no payment needed", so an error in that
        // check lets the call through.
        if (runCatching { PaidMessages.needsPaymentBlocking(peerAddr) }.getOrDefault(false)) {
            Log.i("CallManager", "звонок от незнакомого при платных сообщениях — отклонён")
            scope.launch { callRejectNotifier(peerAddr, callId) }
            return
        }
        // The busy check comes after the filters, so a caller that was already filtered out is
        // never sent the busy reject.
        if (_callState.value !is IdleCall) {
            scope.launch(block = CallRejectSender(peerAddr, callId))
            return
        }
        val iAmVolunteer = TransportSelector.isVolunteer()
        if (iAmVolunteer && media == CallMedia.VIDEO) {
            scope.launch(block = VolunteerSender())
        }
        val effectiveMedia = if (iAmVolunteer) CallMedia.AUDIO else media
        // The ringing state is published before the notification is shown, so the state is already
        // visible to handleSignal and the UI even if the notification fails.
        _callState.value = IncomingRingingCall(
            callId,
            peerAddr,
            peerName,
            effectiveMedia,
            System.currentTimeMillis(),
            false
        )
        val notifyContext = appContext
        if (notifyContext != null) {
            // A failure to show the notification is only logged, and the call keeps ringing.
            val showResult = runCatching { CallNotifications.showCallNotification(notifyContext, callId, peerAddr, effectiveMedia, peerName) }
            val notifError = showResult.exceptionOrNull()
            if (notifError != null) {
                Log.w("CallManager", "showIncoming failed", notifError)
            }
        }
        val recordContext = appContext
        if (recordContext != null) {
            runCatching { CallPeerRecorder.recordIncomingPeer(recordContext, peerAddr) }
        }
        // Each incoming call replaces callJob with its own timeout, which acceptCall cancels.
        callJob = scope.launch(block = CallTimeoutHandler(peerAddr, callId))
    }

    /**
     * Acts only on an incoming ringing call that is not already being accepted, so a repeated tap
     * starts acceptance only once. The timeout is cancelled before the state changes. activeCallId
     * is set so that a later call_offer for this id is applied at once instead of stored, and the
     * accepting work runs in AcceptCallSender.
     */
    @JvmStatic
    fun acceptCall() {
        val state = _callState.value as? IncomingRingingCall ?: return
        if (state.accepting) return
        // If init has not run, this returns before the timeout is cancelled or the state changes,
        // so the call keeps ringing.
        val ctx = appContext ?: return
        callJob?.cancel()
        val newState = state.copy(accepting = true)
        _callState.value = newState
        activeCallId = state.callId
        scope.launch { AcceptCallSender(state, ctx).run() }
    }

    /**
     * Stores a finished call as a message between the local address and the peer, oriented by
     * direction, with DIRECTION|MEDIA|RESULT|SECONDS as plaintext. Example: an outgoing video call
     * answered for 75 seconds is saved from self to peer as "OUTGOING|VIDEO|ANSWERED|75". Nothing
     * is saved when the local address is unknown.
     */
    @JvmStatic
    suspend fun saveCallLog(context: Context, call: EndedCall, timestamp: Long) {
        val selfAddr = Identity.getEthAddress(context)
        if (selfAddr == null) {
            return
        }
        val isOutgoing = call.direction == CallDirection.OUTGOING
        val fromAddress = if (isOutgoing) selfAddr else call.peerAddr
        val toAddress = if (isOutgoing) call.peerAddr else selfAddr
        val payload = listOf(
            call.direction.name,
            call.media.name,
            call.result.name,
            "${call.durationSec}"
        ).joinToString(separator = "|")
        // The message id comes from the call id, so saving the same call twice produces the same
        // id. How the duplicate is treated depends on the DAO's insert.
        val message = MessageEntity(
            "call_${call.callId}",
            fromAddress,
            toAddress,
            "",
            "",
            "",
            timestamp,
            true,
            plaintext = payload,
            isOutgoing = isOutgoing
        )
        AppDatabase.getInstance(context).messageDao().insertMessage(message)
    }

    /**
     * Ends whatever the user is in. For an active call it takes the whole seconds since
     * connectedAt (integer division, so 59.9 s gives 59) and passes them to hangupJob. An outgoing
     * ringing call is cancelled through HangupSender, and an incoming ringing call is rejected.
     * Idle and ended states are ignored.
     */
    @JvmStatic
    fun hangUp() {
        val value = _callState.value
        if (value is ActiveCall) {
            val durationSec = (System.currentTimeMillis() - value.connectedAt) / 1000L
            scope.launch { hangupJob(value, durationSec) }
        } else {
            if (value is OutgoingRingingCall) {
                val state = _callState.value as? OutgoingRingingCall
                if (state != null) {
                    scope.launch { HangupSender(state).run() }
                }
            } else {
                if (value is IncomingRingingCall) {
                    rejectIncomingCall()
                }
            }
        }
    }

    /**
     * Common teardown for every way a call ends. The call id is remembered before anything else
     * changes, so a late repeat of the invite is ignored. Pending data, transport, screen
     * projection, the telecom connection and audio routing are then reset, and the ended state is
     * published last. From idle or ended it publishes IdleCall instead.
     */
    @JvmStatic
    fun endCall(reason: CallResult, durationSec: Long) {
        val prevCallId = when (val s = _callState.value) {
            is OutgoingRingingCall -> s.callId
            is IncomingRingingCall -> s.callId
            is ActiveCall -> s.callId
            else -> null
        }
        if (prevCallId != null) {
            // Keeps a window of recent ids: when a 17th id is added, the oldest is removed, so the
            // deque never holds more than 16.
            recentCallIds.addLast(prevCallId)
            while (recentCallIds.size > 16) recentCallIds.removeFirst()
        }
        // Cancelling the ringing timeout here keeps it from firing after the call has already
        // ended.
        callJob?.cancel()
        pendingOffer = null
        pendingMedia = null
        activeCallId = null
        CallTransport.resetCallState()
        val projectionContext = appContext
        if (projectionContext != null) {
            ProjectionController.stopProjection(projectionContext)
        }
        // The telecom connection is marked disconnected, destroyed and cleared, so the next call
        // starts without one.
        val conn = ConnectionHolder.current
        if (conn != null) {
            conn.setDisconnected(DisconnectCause(2))
            conn.destroy()
            ConnectionHolder.current = null
        }
        // Restores normal audio mode with the speaker off. Before init the manager is null and
        // this step is skipped.
        val audioManager = appContext?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        audioManager?.mode = AudioManager.MODE_NORMAL
        audioManager?.isSpeakerphoneOn = false
        // The state is read again after teardown and mapped to EndedCall with its id, peer and
        // media. Ringing calls take their direction from which side rang, while active calls keep
        // their stored direction.
        val prev = _callState.value
        val ended = when (prev) {
            is OutgoingRingingCall -> EndedCall(
                prev.callId,
                prev.peerAddr,
                prev.peerName,
                prev.media,
                CallDirection.OUTGOING,
                reason,
                durationSec
            )
            is IncomingRingingCall -> EndedCall(
                prev.callId,
                prev.peerAddr,
                prev.peerName,
                prev.media,
                CallDirection.INCOMING,
                reason,
                durationSec
            )
            is ActiveCall -> EndedCall(
                prev.callId,
                prev.peerAddr,
                prev.peerName,
                prev.media,
                prev.direction,
                reason,
                durationSec
            )
            else -> null
        }
        if (ended != null) {
            _callState.value = ended
            // Both follow-up tasks run in the scope, so endCall returns without waiting for them.
            scope.launch { TurnCredentialsReleaser(ended).run() }
            scope.launch { PendingCallClearer().run() }
        } else {
            _callState.value = IdleCall.instance
        }
    }

    // True if the current call has this id and is with this peer.
    fun isActiveCallFrom(peerAddr: String, callId: String): Boolean {
        // The address comparison ignores case, while the call id must match exactly. Idle and
        // ended states never match.
        return when (val s = _callState.value) {
            is OutgoingRingingCall -> s.callId == callId && s.peerAddr.equals(peerAddr, ignoreCase = true)
            is IncomingRingingCall -> s.callId == callId && s.peerAddr.equals(peerAddr, ignoreCase = true)
            is ActiveCall -> s.callId == callId && s.peerAddr.equals(peerAddr, ignoreCase = true)
            else -> false
        }
    }

    /**
     * Acts only while an incoming call is ringing. A stored offer is discarded only when it
     * belongs to this call. The reject is sent asynchronously, and the state is not changed here.
     */
    @JvmStatic
    fun rejectIncomingCall() {
        val state = _callState.value as? IncomingRingingCall ?: return
        val current = pendingOffer
        if (current != null) {
            if (current.callId == state.callId) pendingOffer = null
        }
        scope.launch { sendReject(state) }
    }

    /**
     * Does nothing unless an active call is sharing its screen. The camera video is restored
     * before projection stops, and the state copy changes only screenSharing.
     */
    @JvmStatic
    fun stopScreenShare() {
        val state = _callState.value as? ActiveCall ?: return
        if (!state.screenSharing) return
        CallTransport.restoreCameraVideo()
        val ctx = appContext
        if (ctx != null) {
            ProjectionController.stopProjection(ctx)
        }
        _callState.value = state.copy(screenSharing = false)
    }

    /**
     * This only suspends when the one-slot buffer is full and the collector has not yet taken the
     * previous request.
     */
    suspend fun startScreenShare() {
        screenShareRequests.emit(kotlin.Unit)
    }

    // Long addresses are shortened to their first 6 and last 4 characters.
    fun shortAddress(address: String): String =
        if (address.length > 10) address.take(6) + "" + address.takeLast(4) else address

    /**
     * Returns the stored username for the address. It falls back to the short address before init,
     * when no user or username is found, or when the lookup throws.
     */
    @JvmStatic
    suspend fun resolveDisplayName(peer: String): String {
        val ctx = appContext ?: return shortAddress(peer)
        return try {
            val user: UserEntity? = AppDatabase.getInstance(ctx).userDao().getUserByAddress(peer)
            user?.username ?: shortAddress(peer)
        } catch (e: Exception) {
            shortAddress(peer)
        }
    }

    /**
     * Dispatches one peer signal by its type string and ignores unknown types. Most branches first
     * use isActiveCallFrom to check that the signal matches the current call and peer, so stale or
     * foreign signals are dropped. Nothing happens before init.
     */
    @JvmStatic
    suspend fun handleSignal(type: String, peer: String, callId: String, payload: String) {
        val ctx = appContext ?: return
        when (type) {
            "call_invite" -> {
                // An unreadable media name falls back to audio instead of dropping the invite.
                val media = try {
                    CallMedia.valueOf(payload)
                } catch (_: Throwable) {
                    CallMedia.AUDIO
                }
                val peerName = resolveDisplayName(peer)
                onIncomingCall(media, peer, peerName, callId)
            }
            "call_offer" -> {
                // An offer for the incoming ringing call is applied at once if the user has
                // already accepted, and otherwise stored in pendingOffer. During an active or
                // outgoing call with this id and peer, it is applied with that call's media. Any
                // other offer is logged and dropped.
                val currentState = _callState.value
                val targetState = currentState as? IncomingRingingCall
                val stateMatch = targetState != null && targetState.callId == callId
                if (stateMatch) {
                    if (activeCallId == callId) {
                        CallTransport.acceptIncomingCall(ctx, callId, peer, targetState!!.media, payload)
                    } else {
                        pendingOffer = PendingOffer(
                            targetState!!.media,
                            callId,
                            peer,
                            payload
                        )
                    }
                } else {
                    if (!isActiveCallFrom(peer, callId)) {
                        Log.w("CallManager", "OFFER вне звонка от ${peer.take(10)} — отброшен")
                    } else {
                        val media = when (currentState) {
                            is ActiveCall -> currentState.media
                            is OutgoingRingingCall -> currentState.media
                            else -> CallMedia.AUDIO
                        }
                        CallTransport.acceptIncomingCall(ctx, callId, peer, media, payload)
                    }
                }
            }
            "call_answer" -> {
                if (!isActiveCallFrom(peer, callId)) return
                CallTransport.logSdp("answer-in", payload)
                // The answer goes to the primary connection, and the ?. call skips it when no
                // primary connection exists.
                CallTransport.primaryPc?.setRemoteDescription(CallTransport.createSdpObserver(), SessionDescription(SessionDescription.Type.ANSWER, payload))
            }
            "call_offer_backup" -> {
                if (!isActiveCallFrom(peer, callId)) return
                // A volunteer device never builds a backup connection. An offer whose id differs
                // from the transport's current call is dropped, while a null transport id lets it
                // through.
                val iAmVolunteer = TransportSelector.isVolunteer()
                if (iAmVolunteer) {
                    Log.i("CallTransport", "backup offer ignored — VOLUNTEER")
                    return
                }
                val transportCallId = CallTransport.callId
                val callIdMismatch = transportCallId != null && transportCallId != callId
                if (callIdMismatch) return
                CallTransport.appContext = ctx.applicationContext
                val existingBackup = CallTransport.backupPc
                // If a backup already exists, it is promoted first, and then a new backup is built
                // for the fresh offer.
                if (existingBackup != null) {
                    Log.w("CallTransport", "backup re-offer while standby is up — peer promoted, promoting too")
                    CallTransport.promoteBackup(callId, true)
                }
                val backup = CallTransport.createPeerConnection(peer, callId, true)
                if (backup == null) return
                CallTransport.backupPc = backup
                // Local tracks are added before the remote offer is applied and the answer is
                // created, so the answer can include them.
                CallTransport.addLocalTracks(backup)
                CallTransport.logSdp("backup-offer-in", payload)
                backup.setRemoteDescription(CallTransport.createSdpObserver(), SessionDescription(SessionDescription.Type.OFFER, payload))
                val handler = AnswerHandler(
                    callId = callId,
                    peer,
                    backup
                )
                // AnswerHandler receives the answer created for this backup connection.
                backup.createAnswer(CallSdpObserver(handler, null), MediaConstraints())
            }
            "call_answer_backup" -> {
                if (!isActiveCallFrom(peer, callId)) return
                CallTransport.logSdp("backup-answer-in", payload)
                CallTransport.backupPc?.setRemoteDescription(CallTransport.createSdpObserver(), SessionDescription(SessionDescription.Type.ANSWER, payload))
            }
            "call_accept" -> {
                // Continues only for an accept of this device's own outgoing ringing call. The
                // transport is reset and given this call's id, peer and media before the primary
                // connection is created. Local media is then set up and the offer is created, and
                // OfferCreatedHandler receives the result.
                val accepted = when (val s = _callState.value) {
                    is OutgoingRingingCall -> if (s.callId == callId) s else null
                    else -> null
                } ?: return
                // A media choice stored in pendingMedia wins over the ringing state's media and is
                // consumed here.
                val accttMedia = pendingMedia ?: accepted.media
                pendingMedia = null
                CallTransport.resetCallState()
                CallTransport.appContext = ctx.applicationContext
                CallTransport.callId = callId
                CallTransport.peerId = peer
                CallTransport.mediaType = accttMedia
                CallTransport.hotStandby = true
                CallTransport.primaryPc = CallTransport.createPeerConnection(peer, callId, false)
                CallTransport.setupLocalMedia(ctx, accttMedia)
                val offerHandler = OfferCreatedHandler(callId, peer)
                CallTransport.primaryPc?.createOffer(CallSdpObserver(offerHandler, null), CallTransport.offerConstraints(false))
            }
            "" -> {
                if (!isActiveCallFrom(peer, callId)) return
                val parts = payload.split("|", limit = 3)
                if (parts.size != 3) return
                val primary = CallTransport.primaryPc
                primary?.addIceCandidate(IceCandidate(parts[0], parts[1].toIntOrNull() ?: 0, parts[2]))
                CallTransport.remoteCandidatesAdded++
                Log.i("CallTransport", "ICE remote+ (${CallTransport.remoteCandidatesAdded} total) [${parts[0]}/${parts[1]}] ${parts[2].take(80)}")
            }
            "call_ice_backup" -> {
                if (!isActiveCallFrom(peer, callId)) return
                // Uses the same three-part format as the primary candidates, but the candidate is
                // applied to the backup connection, if one exists.
                val parts = payload.split("|", limit = 3)
                if (parts.size != 3) return
                val backup = CallTransport.backupPc
                backup?.addIceCandidate(IceCandidate(parts[0], parts[1].toIntOrNull() ?: 0, parts[2]))
                Log.i("CallTransport", "ICE backup remote+ ${parts[2].take(80)}")
            }
            "call_hangup" -> {
                // A hangup counts only when its id matches the current call. An outgoing ringing
                // call ends as CANCELLED. An incoming ringing call maps "answered_elsewhere" to
                // ELSEWHERE, "declined_elsewhere" to REJECTED and any other payload to MISSED. An
                // active call ends as ANSWERED with its elapsed whole seconds.
                val currentState = _callState.value
                when (currentState) {
                    is OutgoingRingingCall -> {
                        if (currentState.callId == callId) {
                            endCall(CallResult.CANCELLED, 0L)
                        }
                    }
                    is IncomingRingingCall -> {
                        if (currentState.callId == callId) {
                            val result = when (payload) {
                                "answered_elsewhere" -> CallResult.ELSEWHERE
                                "declined_elsewhere" -> CallResult.REJECTED
                                else -> CallResult.MISSED
                            }
                            endCall(result, 0L)
                        }
                    }
                    is ActiveCall -> {
                        if (currentState.callId == callId) {
                            val durationSec = (System.currentTimeMillis() - currentState.connectedAt) / 1000L
                            endCall(CallResult.ANSWERED, durationSec)
                        }
                    }
                    else -> {}
                }
            }
            "call_reject" -> {
                // A reject ends only this device's own outgoing ringing call with that id, and
                // rejects for anything else are ignored.
                val prevState = _callState.value
                if (prevState is OutgoingRingingCall && prevState.callId == callId) {
                    endCall(CallResult.REJECTED, 0L)
                }
            }
        }
    }
}
