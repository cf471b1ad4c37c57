/*
 * Decides when to send traffic through a volunteer tunnel and drives the search for one,
 * publishing progress as a StateFlow of State. A BLOCKED verdict either offers a search or starts
 * one at once, when background search and the IP warning are already stored in Prefs. A CONNECTED
 * verdict outside the volunteer transport stops the search. One coroutine at a time, held in job,
 * either loops over Connector.connect with quick retries and backoff or, after useInvite, holds a
 * ready invited tunnel. Changes to job, declined and the state happen under lock, and
 * coroutine-side updates go through set or finishInvite so that a replaced job cannot overwrite
 * newer state.
 */
package com.bratenor.messenger.network.helper

import android.util.Log
import com.bratenor.messenger.network.TransportSelector
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class VolunteerSearch(
    private val client: Connector,
    private val route: Route,
    private val prefs: Prefs,
    private val scope: CoroutineScope,
    private val sleep: suspend (Long) -> Unit = { delay(it) },
) {

    fun interface Connector {
        /**
         * run calls this with the saved label and an empty name list on each pass, and the Result
         * decides whether run tunnels, retries or gives up.
         */
        suspend fun connect(label: String, clientNames: List<String>): VolunteerClient.Result
    }

    // run and runInvite call enter before reporting Connected; stop and finishInvite call leave
    // only while transport reports VOLUNTEER.
    interface Route {
        fun transport(): TransportSelector.Transport
        suspend fun enter(result: VolunteerClient.Result.Up)
        fun leave()
    }

    interface Prefs {
        var label: String
        var background: Boolean
        var ipWarned: Boolean
    }

    sealed class State {
        object Idle : State()
        object Offered : State()
        data class Searching(val background: Boolean) : State()
        data class Connected(val label: String, val background: Boolean) : State()

        /** Пропусков больше нет — ждём, пока пользователь откроет новую ссылку. */
        object NeedInvite : State()
    }

    private val _state = MutableStateFlow<State>(State.Idle)
    val state: StateFlow<State> = _state.asStateFlow()

    // Only an open offer can be declined; the declined flag then suppresses further BLOCKED offers
    // until a CONNECTED verdict arrives off the volunteer transport.
    fun decline() {
        synchronized(lock) {
            if (_state.value != State.Offered) return
            declined = true
            _state.value = State.Idle
        }
    }

    // Works in any state and also clears the background preference, so a later BLOCKED verdict
    // neither auto-starts nor offers a search while declined stays set.
    fun cancelByUser() {
        synchronized(lock) {
            declined = true
            prefs.background = false
        }
        stop()
    }

    // Cancels any running search first; the returned Deferred becomes true once the route has
    // entered the tunnel, and false if entering fails or is cancelled.
    fun useInvite(up: VolunteerClient.Result.Up): Deferred<Boolean> {
        synchronized(lock) {
            val entered = CompletableDeferred<Boolean>()
            job?.cancel()
            job = scope.launch { runInvite(up, entered) }
            return entered
        }
    }

    /** Нужно ли ещё показывать предупреждение об IP. */
    val needsIpWarning: Boolean
        get() = !prefs.ipWarned

    /**
     * Пользователь подтвердил предупреждение об IP. Вернёт false, если поиск
     * сейчас ничего не спрашивает или не был запущен.
     */
    fun confirmIpWarning(background: Boolean): Boolean {
        // Acknowledging first lets the ipWarned check in accept pass.
        ackIpWarning()
        val askingNow = synchronized(lock) {
            _state.value == State.Offered ||
                _state.value == State.NeedInvite ||
                (_state.value == State.Idle && lastVerdict == NetVerdict.BLOCKED)
        }
        if (!askingNow) return false
        return accept(background = background)
    }

    /** Пользователь видел предупреждение об IP. */
    fun ackIpWarning() {
        prefs.ipWarned = true
    }

    // Returns false only while the IP warning is unacknowledged; in Searching or Connected it
    // returns true and keeps the current search.
    fun accept(background: Boolean): Boolean {
        synchronized(lock) {
            if (!prefs.ipWarned) return false
            if (_state.value == State.Idle || _state.value == State.Offered ||
                _state.value == State.NeedInvite) startLocked(background)
        }
        return true
    }

    // The job is detached under the lock and cancelled afterwards; the old coroutine's later set
    // calls are ignored because job no longer matches it.
    fun stop() {
        val stale: Job?
        synchronized(lock) {
            stale = job
            job = null
            _state.value = State.Idle
        }
        stale?.cancel()
        if (route.transport() == TransportSelector.Transport.VOLUNTEER) route.leave()
    }

    /** Последний полученный [NetVerdict]. */
    @Volatile
    private var lastVerdict: NetVerdict? = null

    fun onVerdict(v: NetVerdict) {
        // Recorded before any branch, so confirmIpWarning sees verdicts that change nothing else.
        lastVerdict = v
        when (v) {
            NetVerdict.BLOCKED -> synchronized(lock) {
                // Only an idle, not-declined instance reacts: with background and ipWarned both
                // true a background search starts at once, otherwise the user is asked via
                // Offered.
                if (_state.value != State.Idle || declined) return
                if (prefs.background && prefs.ipWarned) startLocked(background = true)
                else _state.value = State.Offered
            }
            NetVerdict.NO_INTERNET -> synchronized(lock) {
                // Withdraws the offer but leaves a running search alone.
                if (_state.value == State.Offered) _state.value = State.Idle
            }
            NetVerdict.CONNECTED -> {
                // While the tunnel is the active transport, a CONNECTED verdict does not stop it.
                if (route.transport() == TransportSelector.Transport.VOLUNTEER) return
                synchronized(lock) { declined = false }
                stop()
            }
            else -> {}
        }
    }

    /**
     * Следит за [exits]: на [TransportSelector.VolunteerExit.DIRECT_RECOVERED]
     * вызывает [onRecovered] и обрабатывает это как восстановленную связь.
     */
    suspend fun followExits(
        exits: Flow<TransportSelector.VolunteerExit>,
        onRecovered: () -> Unit = {},
    ) {
        exits.collect {
            // onRecovered runs before the verdict, which still returns early if the transport
            // reports VOLUNTEER at that moment.
            if (it == TransportSelector.VolunteerExit.DIRECT_RECOVERED) {
                onRecovered()
                onVerdict(NetVerdict.CONNECTED)
            }
        }
    }

    // Set by decline and cancelByUser, cleared only by a CONNECTED verdict; accessed under lock.
    private var declined = false

    private val lock = Any()
    // The coroutine that currently owns the state; coroutines compare themselves to it by identity
    // before changing anything.
    private var job: Job? = null

    companion object {
        private const val TAG = "VolunteerSearch"

        /** Паузы между попытками, когда быстрые повторы исчерпаны. */
        val BACKOFF_MS = longArrayOf(120_000, 300_000)

        /** Пауза перед быстрым повтором. */
        const val QUICK_RETRY_MS = 15_000L
        /**
         * Fast retries granted after a tunnel drops, or on a restart from finishInvite, before
         * BACKOFF_MS applies.
         */
        const val QUICK_RETRIES = 2
    }

    /** Ищет волонтёра, пока корутину не отменят или пока не кончатся пропуска. */
    private suspend fun run(background: Boolean, armsPromotionOnFallback: Boolean = false) {
        val myJob = coroutineContext[Job]
        var backoffIndex = 0
        // Quick retries are armed only on a restart from finishInvite; a fresh search goes
        // straight to backoff, e.g. the first failure waits 120 s, then each further one 300 s.
        var quickRetries = if (armsPromotionOnFallback) QUICK_RETRIES else 0
        // True while the route has entered a tunnel it has not yet left, so leave runs once when
        // the search moves on.
        var hadTunnel = false
        while (true) {
            when (val result = client.connect(prefs.label, emptyList())) {
                is VolunteerClient.Result.Up -> {
                    try {
                        prefs.label = result.label
                        route.enter(result)
                        set(myJob, State.Connected(result.label, background))
                        Log.i(TAG, "подключено через волонтёра")
                        hadTunnel = true
                        result.session.awaitClosed()
                    } catch (e: CancellationException) {
                        // Rethrown so that cancelling the job ends the coroutine; the finally
                        // still closes the session.
                        throw e
                    } catch (e: Exception) {
                        Log.w(TAG, "вход на VOLUNTEER не удался: ${e.javaClass.simpleName}")
                        // A failed enter ends the search without a restart, since canContinue
                        // defaults to false.
                        finishInvite(myJob)
                        return
                    } finally {
                        result.session.close()
                    }
                    Log.i(TAG, "канал к волонтёру потерян — ищу другого")
                    set(myJob, State.Searching(background))
                    // After a lost tunnel the schedule restarts: two 15 s retries, then 120 s,
                    // then 300 s per attempt.
                    backoffIndex = 0
                    quickRetries = QUICK_RETRIES
                }
                VolunteerClient.Result.NoPasses -> {
                    if (hadTunnel) route.leave()
                    set(myJob, State.NeedInvite)
                    // Clears job only if this run is still current; the state stays NeedInvite
                    // until a new search or invite replaces it.
                    synchronized(lock) { if (job === myJob) job = null }
                    return
                }
                VolunteerClient.Result.NoVolunteers,
                VolunteerClient.Result.AllForwardersDown -> {
                    if (hadTunnel) {
                        route.leave()
                        hadTunnel = false
                    }
                    val reason = if (result == VolunteerClient.Result.NoVolunteers)
                        "волонтёров нет" else "пересыльщики не ответили"
                    if (quickRetries > 0) {
                        quickRetries--
                        Log.i(TAG, "$reason — повтор через ${QUICK_RETRY_MS / 1000} с")
                        sleep(QUICK_RETRY_MS)
                    } else {
                        // coerceAtMost pins the index to the last entry, so backoffIndex may keep
                        // growing while the wait stays 300 s.
                        val wait = BACKOFF_MS[backoffIndex.coerceAtMost(BACKOFF_MS.lastIndex)]
                        Log.i(TAG, "$reason — пауза ${wait / 1000} с")
                        sleep(wait)
                        backoffIndex++
                    }
                }
            }
        }
    }

    // Each exit completes entered and closes the session; complete has no effect once a value is
    // set, so the later complete(false) calls never turn a true into false.
    private suspend fun runInvite(result: VolunteerClient.Result.Up, entered: CompletableDeferred<Boolean>) {
        val myJob = coroutineContext[Job]
        try {
            route.enter(result)
        } catch (e: CancellationException) {
            // Reports false and rethrows without touching state, because whoever cancelled has
            // already replaced job.
            entered.complete(false)
            result.session.close()
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "вход на VOLUNTEER по ссылке не удался: ${e.javaClass.simpleName}")
            entered.complete(false)
            finishInvite(myJob)
            result.session.close()
            return
        } catch (t: Throwable) {
            entered.complete(false)
            result.session.close()
            throw t
        }
        try {
            // Completed before set, so the caller learns of the entry even if set ignores the
            // update for a replaced job.
            entered.complete(true)
            set(myJob, State.Connected(result.label, false))
            Log.i(TAG, "подключено через волонтёра по ссылке")
            result.session.awaitClosed()
        } catch (t: Throwable) {
            entered.complete(false)
            result.session.close()
            throw t
        }
        entered.complete(false)
        result.session.close()
        Log.i(TAG, "канал по ссылке закрыт")
        // A normal close of the invited tunnel may fall back to a search with quick retries,
        // provided the IP warning is acknowledged.
        finishInvite(myJob, canContinue = true)
    }

    // Does nothing if myJob was already replaced; otherwise returns to Idle, leaves the volunteer
    // route and may start a new search.
    private fun finishInvite(myJob: Job?, canContinue: Boolean = false) {
        val (wasCurrent, restart) = synchronized(lock) {
            if (job !== myJob) return@synchronized false to false
            job = null
            _state.value = State.Idle
            true to (canContinue && prefs.ipWarned)
        }
        if (wasCurrent && route.transport() == TransportSelector.Transport.VOLUNTEER) route.leave()
        if (restart) {
            synchronized(lock) {
                // The lock was released while leaving the route, so the empty-job and Idle check
                // is repeated in case another caller started something meanwhile.
                if (job == null && _state.value == State.Idle) {
                    Log.i(TAG, "канал по ссылке потерян — ищу волонтёра через облако")
                    startLocked(prefs.background, afterDrop = true)
                }
            }
        }
    }

    /** Обновляет состояние, только если [myJob] всё ещё текущий и активный поиск. */
    private fun set(myJob: Job?, newState: State) {
        synchronized(lock) {
            // A null, replaced or no longer active job makes the update a no-op.
            if (myJob != null && job === myJob && myJob.isActive) _state.value = newState
        }
    }

    // Callers hold lock; job and the Searching state are set before the new coroutine runs, so no
    // Idle shows between searches.
    private fun startLocked(background: Boolean, afterDrop: Boolean = false) {
        job?.cancel()
        // Persisting the mode lets a later BLOCKED verdict auto-start in the same mode.
        prefs.background = background
        _state.value = State.Searching(background)
        job = scope.launch { run(background, afterDrop) }
    }
}
