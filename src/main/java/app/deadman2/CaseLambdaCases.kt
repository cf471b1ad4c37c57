package app.deadman2

// Moved out of CaseLambda.kt: the cases that nothing in the first commit constructs (the built ones,
// 10, 18 and 19, stay there); they name classes written nowhere.

import account.AccountInfo

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.widget.Toast

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope

import attachments.GeoPoint
import app.chat.VoiceMessage

import callbacks.ContextCallback

import app.chat3.ChatListUiState
import app.chat3.ChatListViewModel
import app.chat3.ChatUiState
import chats.ChatViewModel
import chats.MentionCandidate

import com.bratenor.messenger.data.entities.FolderEntity
import com.bratenor.messenger.data.entities.MessageEntity
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.ApiClient

import app.core.AccountUtils
import app.core.BatteryOptimizationHelper
import common.PermissionUtils

import app.contacts.SaveSetItemsAction

import app.chat.data.UserDao

import app.wallet.Identity

import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import kotlin.jvm.internal.Lambda

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import app.nav.RouteConfigurator

import account.LogoutTask

import app.chat3.LocalStateSyncJob

import voice.AudioMessageTask
import app.ai.InFlightDownloads

/**
 * Runs one of several zero-argument actions chosen by caseId. The four slots are untyped and mean
 * something different in each case, so a caller must fill them in the order that case casts them,
 * or invoke fails with a ClassCastException.
 */
class CaseLambdaCases(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val caseId: Int,
) : Lambda<Any?>(0), () -> Any? {
    /**
     * Case 0's slots are reordered here: end goes to second, holder to third and layout to fourth.
     */
    constructor(start: Number?, holder: e1.k0_2, end: Number?, layout: e1.j0_2) : this(start, end, holder, layout, 0)

    /**
     * Only cases 1, 2 and 5 return a value; every other case runs in runAction and returns Unit.
     */
    override fun invoke(): Any? =
        when (caseId) {
            1 -> {
                if (!(first as r1.s1_2).b()) {
                    (second as w2.o_2).b()
                }
                val options = third as d4.n_2
                if (!d4.r_2.a(options.d, 7) && !d4.r_2.a(options.d, 8)) {
                    val flow = ((fourth as t1.b0_2) as t1.g_2).j()
                    if (flow != null) {
                        (flow as vg.m0_2).d(Unit)
                    }
                }
                true
            }
            2 -> {
                val longValue = first as Long?
                u9.dg_2.v(
                    d4.h0_2(
                        longValue?.let { l: Long ->
                            val formatter = third as b2.j0_2
                            b2.h0_2.d.b(l, formatter.c, fourth as Locale, (second as b2.h0_2).a)
                        }.orEmpty(),
                        u7.o_2.i(0, 0),
                        4,
                    ),
                    f2.v3_2.a,
                )
            }
            5 -> a2.ka_2(first as a2.la_2, second as j4.b_2, third as (Any?) -> Unit, fourth as (Any?) -> Unit)
            else -> runAction()
        }

    fun runAction() {
        when (caseId) {
            0 -> {
                val holder = third as e1.k0_2
                // The holder is rebuilt only when start or end differs from what it last stored,
                // so repeat calls with the same pair do nothing.
                if (first != holder.a || second != holder.b) {
                    val currentSelection = first
                    val currentAnchor = second
                    val layoutResult = fourth as e1.j0_2
                    holder.a = currentSelection
                    holder.b = currentAnchor
                    holder.e = e1.n1_2(layoutResult, holder.c, currentSelection, currentAnchor, null)
                    holder.i.b.setValue(true)
                    holder.f = false
                    holder.g = true
                }
            }
            3 -> {
                val sheetState = first as a2.e9_2
                val scope = second as CoroutineScope
                if (sheetState.c.g.getValue() as a2.f9_2 == a2.f9_2.Expanded &&
                    sheetState.c.d().a.containsKey(a2.f9_2.PartiallyExpanded)
                ) {
                    scope.launch(block = a2.r6_2(third as e1.e_2, null))
                    scope.launch(block = a2.s6(sheetState, null))
                } else {
                    scope.launch(block = a2.t6_2(sheetState, null))
                        .invokeOnCompletion(h1.h0_2(fourth as () -> Unit, 4))
                }
            }
            4 -> (first as a2.p6_2).e(second as () -> Unit, third as a2.m7_2, fourth as j4.k_2)
            // Each composer field swapped here is restored in a finally block, innermost first, so
            // an exception from the call still leaves the composer and change list as they were.
            6 -> {
                val composer = first as f2.s_2
                val changeList = composer.L
                val savedList = changeList.b
                try {
                    changeList.b = second as g2.a_2
                    val savedInvalidation = composer.F
                    val savedN = composer.n
                    val savedU = composer.u
                    composer.n = null
                    composer.u = null
                    try {
                        composer.F = third as f2.t2_2
                        val savedFlag = changeList.e
                        try {
                            changeList.e = false
                            f2.s_2.b(composer, null, null)
                        } finally {
                            changeList.e = savedFlag
                        }
                    } finally {
                        composer.F = savedInvalidation
                        composer.n = savedN
                        composer.u = savedU
                    }
                } finally {
                    changeList.b = savedList
                }
            }
            7 -> (first as m4.p_2).h(second as () -> Unit, third as m4.o_2, fourth as j4.k_2)
            8 -> {
                val onOpen = second as (Double, Double) -> Unit
                val point = first as GeoPoint
                // A failure from the callback is caught, not rethrown, and triggers the geo URI
                // fallback below.
                val result = runCatching { onOpen(point.latitude(), point.longitude()) }
                // Falls back to an external maps app when the callback fails.
                if (result.isFailure) {
                    val latitude = point.latitude()
                    val longitude = point.longitude()
                    val label = (third as State<String?>).value
                    val query = if (label != null) {
                        // Locale.US keeps a dot as the decimal separator, for example
                        // "55.751244,37.618423(Home)". The label is URI-encoded so spaces and
                        // parentheses in it cannot break the query.
                        String.format(Locale.US, "%.6f,%.6f(%s)", latitude, longitude, Uri.encode(label))
                    } else {
                        String.format(Locale.US, "%.6f,%.6f", latitude, longitude)
                    }
                    val coordinates = String.format(Locale.US, "%.6f,%.6f", latitude, longitude)
                    val intent = Intent("android.intent.action.VIEW", Uri.parse("geo:$coordinates?q=$query")).addFlags(268435456)
                    val context = fourth as Context
                    // If no app can open the geo URI, the exception is swallowed and nothing is
                    // shown.
                    runCatching { context.startActivity(intent) }
                }
            }
            12 -> {
                val context = first as Context
                val permission = second as String
                if (PermissionUtils.hasPermission(context, permission)) (third as () -> Unit).invoke() else (fourth as b.m_2).a(permission)
            }
            13 -> {
                (first as q3.k_2).a(x3.e_2(second as String, null, 6))
                Toast.makeText(third as Context, fourth as String, 0).show()
            }
            14 -> {
                val selected = (third as MutableState<Long?>).value
                // The date comes from the selected day, or today when none is set, and the time
                // from the picker with seconds zeroed. For example, with the picker at 14:30 and
                // the clock at 14:30:20, the result is in the past and only the toast is shown.
                val timeInMillis = selected ?: System.currentTimeMillis()
                val calendarInstance = Calendar.getInstance()
                val timePickerState = fourth as a2.tc_2
                calendarInstance.timeInMillis = timeInMillis
                calendarInstance.set(Calendar.HOUR_OF_DAY, timePickerState.h())
                calendarInstance.set(Calendar.MINUTE, timePickerState.d())
                calendarInstance.set(Calendar.SECOND, 0)
                if (calendarInstance.timeInMillis > System.currentTimeMillis()) (first as (Long) -> Unit).invoke(calendarInstance.timeInMillis) else {
                    val context = second as Context
                    Toast.makeText(context, context.getString(R.string.schedule_in_past), 0).show()
                }
            }
            15 -> {
                val shown = third as MutableState<Boolean>
                val keyboard = second as q3.f3_2?
                if (shown.value) {
                    (fourth as MutableState<Boolean>).value = true
                    (first as w2.o_2).b()
                    if (keyboard != null) {
                        (keyboard as q3.z1_2).b()
                    }
                } else {
                    shown.value = true
                    (fourth as MutableState<Boolean>).value = false
                    if (keyboard != null) {
                        (keyboard as q3.z1_2).a()
                    }
                }
            }
            16 -> {
                val context = first as Context
                val scope = second as CoroutineScope
                val msgId = (third as MessageEntity).id
                val audioBytes = (fourth as VoiceMessage).audioBytes
                val callback = ContextCallback(8, first as Context)
                val inFlight = InFlightDownloads.inFlight
                // Only one job per message at a time.
                synchronized(inFlight) {
                    // A message that already has a job registered is skipped. The new job is
                    // registered only after launch returns.
                    if (inFlight.containsKey(msgId)) return
                }
                val job = scope.launch(block = AudioMessageTask(context, msgId, callback, audioBytes, null))
                synchronized(inFlight) {
                    inFlight[msgId] = job
                }
            }
            17 -> {
                val candidate = first as MentionCandidate
                val username = candidate.username
                if (username != null) {
                    val uiState = (fourth as State<ChatUiState>).value
                    // Drops the typed query plus the one trigger character before it. For example,
                    // "hi @al" with query "al" loses 3 characters, giving "hi @alice ".
                    val prefix = uiState.inputText.dropLast((second as String).length + 1)
                    val chatViewModel = third as ChatViewModel
                    chatViewModel.updateInput("$prefix@$username ")
                }
            }
            20 -> {
                val groupName = ((fourth as MutableState<String>).value).trim().toString()
                // The name is trimmed and checked before the members, so an empty name is reported
                // even when no member is chosen.
                if (groupName.length == 0) {
                    Toast.makeText(first as Context, "Введите название группы", 0).show()
                } else {
                    val members = second as p2.v_2
                    if (members.isEmpty()) Toast.makeText(
                        first as Context, "Выберите хотя бы одного участника", 0,
                    ).show()
                    else (third as (String, Any?) -> Unit).invoke(groupName, members.g().c)
                }
            }
            21 -> {
                val selection = second as MutableState<Set<*>>
                (first as CoroutineScope).launch(
                    block = SaveSetItemsAction(selection.value, third as UserDao, selection, null),
                )
                (fourth as MutableState<Boolean>).value = false
            }
            22 -> {
                (second as MutableState<Boolean>).value = false
                (first as CoroutineScope).launch(
                    block = LogoutTask(third as Context, fourth as () -> Unit, null),
                )
            }
            else -> {
                val loading = second as MutableState<Boolean>
                // Loading is raised and any earlier result cleared before the job starts, so a
                // stale result is never shown next to the spinner.
                loading.value = true
                val result = third as MutableState<Any?>
                result.value = null
                (first as CoroutineScope).launch(
                    block = LocalStateSyncJob(fourth as Context, result, loading, null),
                )
            }
        }
    }
}
