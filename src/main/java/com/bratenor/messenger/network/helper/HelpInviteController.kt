package com.bratenor.messenger.network.helper

import android.util.Log
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Drives both halves of the help invite exchange plus its scanned-link routing.
 *
 * **Guest**: [onLink] takes a scanned invite. If there is no working direct path, a confirmation is
 * staged that the user must affirm ([confirmJoin]) before anything connects. After confirmation the
 * join runs ([HelpInviteGuest.join]), surfacing a reply link ([GuestState.ShowReply]); [enter] then
 * opens a chat over the volunteer path once it is up.
 *
 * **Host**: [createInvite] issues an offer; [onLink] also takes a scanned *reply* and hands it to
 * the host ([InviteHost.acceptReply]).
 *
 * @param directWorks whether some non-volunteer path answers right now.
 * @param guest factory for the guest side of a join, or null when none is available; a confirmed
 *   invite then settles on [GuestState.Failed].
 * @param enter opens a chat over the volunteer path of a completed join; false on failure.
 */
class HelpInviteController(
    private val directWorks: () -> Boolean,
    private val guest: () -> HelpInviteGuest?,
    private val enter: suspend (VolunteerClient.Result.Up) -> Boolean,
    private val host: () -> InviteHost?,
    private val scope: CoroutineScope,
    private val now: () -> Long = { System.currentTimeMillis() },
) {
    private companion object {
        const val TAG = "HelpInvite"
    }

    // ── Guest ───────────────────────────────────────────────────────────────────────────────────

    /** State of the guest side of a scanned invite. */
    sealed class GuestState {
        object Idle : GuestState()
        object Invalid : GuestState()
        data class Confirm(val expiresAt: Long) : GuestState()
        object Joining : GuestState()
        data class ShowReply(val webLink: String, val appLink: String) : GuestState()
        object Connected : GuestState()
        object AlreadyConnected : GuestState()
        object Failed : GuestState()
        object Expired : GuestState()
    }

    // ── Host ────────────────────────────────────────────────────────────────────────────────────

    sealed class HostState {
        object Idle : HostState()
        data class Issued(val webLink: String, val appLink: String, val expiresAt: Long) : HostState()
        data class Reply(val result: VolunteerRelay.ReplyResult) : HostState()
        object Unavailable : HostState()
    }

    private val _guest = MutableStateFlow<GuestState>(GuestState.Idle)
    val guestState: StateFlow<GuestState> = _guest.asStateFlow()

    private val _host = MutableStateFlow<HostState>(HostState.Idle)
    val hostState: StateFlow<HostState> = _host.asStateFlow()

    // Confined to `lock`: the scanned invite held while Confirm is up (consumed on confirm), the
    // token of the invite the current join is working on (so a re-scanned link is ignored while that
    // join is active), the current join, and the volunteer session it adopted.
    private val lock = Any()
    private var pending: Invite? = null
    private var joiningToken: String? = null
    private var job: Job? = null
    private var session: VolunteerSession? = null

    /** An older join's resources: the coroutine driving it and its volunteer session. Captured under
     *  [lock]; closed only after the lock is released. */
    private class Detached(val job: Job?, val session: VolunteerSession?) {
        /**
         * The coroutine is cancelled before its session is closed.
         */
        fun close() {
            job?.cancel()
            session?.close()
        }
    }

    /** Routes a scanned link. An undecodable or expired link becomes [GuestState.Invalid]. A reply
     *  goes to the host. An offer is staged for confirmation; re-scanning an invite whose join is
     *  still active is a no-op, any other offer detaches the current join first. */
    fun onLink(link: String) {
        val invite = HelpInvite.decode(link, now())
        if (invite == null) { Log.i(TAG, "ссылка помощи негодна или истекла"); _guest.value = GuestState.Invalid; return }
        when (invite.kind) {
            // Reply kind: the host side receiving a guest's reply.
            Invite.Kind.REPLY -> scope.launch {
                // With no host available, the reply is reported as VOLUNTEER_OFF.
                val result = host()?.acceptReply(invite) ?: VolunteerRelay.ReplyResult.VOLUNTEER_OFF
                Log.i(TAG, "ответная ссылка: $result"); _host.value = HostState.Reply(result)
            }
            // Offer kind: ignored while a join for the same token is active; otherwise the current
            // join is detached and the offer is staged for confirmation unless a direct path works.
            Invite.Kind.OFFER -> {
              val detached = synchronized(lock) {
                // This return leaves onLink from inside the inline synchronized block, so a
                // re-scan of the active token touches no state and detaches nothing.
                if (joiningToken == invite.tokenHex && job?.isActive == true) return
                val detached = detachLocked()
                if (directWorks()) {
                    _guest.value = GuestState.AlreadyConnected
                } else {
                    pending = invite
                    _guest.value = GuestState.Confirm(invite.expiresAt)
                }
                detached
            }
              // Closing outside the lock keeps job cancellation and session teardown from running
              // while other callers wait on the lock.
              detached.close()
            }
        }
    }

    /** Guest: the user affirmed — run the join. Re-checks freshness and reachability first; if either
     *  rules the join out, the Confirm is consumed and the flow settles. */
    fun confirmJoin() {
        val detached = synchronized(lock) {
          val invite = pending ?: return
          pending = null
          // Pending is consumed before these checks, so a second confirm is a no-op. An invite
          // counts as expired at exactly its expiry time.
          if (invite.expiresAt <= now()) { _guest.value = GuestState.Expired; return }
          if (directWorks()) { _guest.value = GuestState.AlreadyConnected; return }
          val guest = guest()
          if (guest == null) { _guest.value = GuestState.Failed; return }
          // Detaching happens only after every check passes, so a confirm that settles on Expired,
          // AlreadyConnected or Failed leaves any running join alone.
          val detached = detachLocked()    // a confirmed join supersedes any in-flight one
          joiningToken = invite.tokenHex
          _guest.value = GuestState.Joining
          // `job` is set before the lock is released, so once this coroutine can take the lock,
          // its setGuest and adoptSession calls match.
          job = scope.launch { run(guest, invite) }
          detached
        }
        detached.close()
    }

    /** Guest: the user backed out of the confirm sheet. */
    fun cancelJoin() {
        // Backing out also tears down any join still running, not just the staged invite.
        val detached = synchronized(lock) { pending = null; _guest.value = GuestState.Idle; detachLocked() }
        detached.close()
    }

    private suspend fun run(guest: HelpInviteGuest, invite: Invite) {
        // Captured so every later state write and session adopt can be checked against the current
        // `job`; once a newer join replaces or detaches this one, the identity check fails and
        // this coroutine's writes are dropped.
        val current = coroutineContext[Job]
        // The volunteer session of this join once it is up; closed here if the join is cancelled,
        // and released from `session` when the join ends.
        var open: VolunteerSession? = null
        try {
            when (val r = guest.join(invite) { reply ->
                setGuest(current, GuestState.ShowReply(HelpInvite.encode(reply), HelpInvite.appLink(reply)))
            }) {
                is HelpInviteGuest.Outcome.Up -> {
                    open = r.up.session
                    // A false result means this join was detached while it was joining; no one
                    // else holds this session, so it is closed here.
                    if (!adoptSession(current, open)) { open.close(); return }
                    // A direct path came up between confirm and join, so the volunteer path is not needed.
                    if (directWorks()) { open.close(); setGuest(current, GuestState.AlreadyConnected) }
                    else if (enter(r.up)) { setGuest(current, GuestState.Connected); open.awaitClosed(); setGuest(current, GuestState.Idle) }
                    else { open.close(); setGuest(current, GuestState.Failed) }
                }
                HelpInviteGuest.Outcome.Expired -> setGuest(current, GuestState.Expired)
                HelpInviteGuest.Outcome.Failed -> setGuest(current, GuestState.Failed)
            }
        } catch (t: CancellationException) {
            // The session is closed here because a cancelled join may have opened it after its
            // Detached was captured. Rethrowing keeps the coroutine cancelled.
            open?.close(); throw t
        } finally {
            // This clears the slot only if it still holds this join's session, so a finishing old
            // join can't unseat a newer one.
            clearSession(open)
        }
    }

    /** Job-guarded session adopt/clear and state set, so a stale coroutine from a detached join
     *  can't seat its session or change the state. */
    private fun adoptSession(current: Job?, up: VolunteerSession): Boolean = synchronized(lock) {
        // A null job never matches, so a coroutine without a Job can't seat a session.
        if (current != null && job === current) { session = up; true } else false
    }

    private fun clearSession(s: VolunteerSession?) {
        synchronized(lock) { if (s != null && session === s) session = null }
    }

    private fun setGuest(current: Job?, state: GuestState) {
        synchronized(lock) { if (current != null && job === current) _guest.value = state }
    }

    /** Releases the current join's slot under [lock], so the next attempt starts clean. Returns its
     *  resources rather than closing them here; the caller closes them after the synchronized block. */
    private fun detachLocked(): Detached {
        val detached = Detached(job, session)
        // Clearing joiningToken lets the same link be scanned and staged again.
        job = null; session = null; joiningToken = null
        return detached
    }

    // ── Host ────────────────────────────────────────────────────────────────────────────────────

    /** Host: issue a shareable offer. */
    fun createInvite() {
        scope.launch {
            val invite = host()?.createInvite()
            // A missing host or a null invite both surface as Unavailable.
            _host.value = if (invite == null) HostState.Unavailable
            else HostState.Issued(HelpInvite.encode(invite), HelpInvite.appLink(invite), invite.expiresAt)
        }
    }
}
