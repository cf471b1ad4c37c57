/*
 * Runs a stored action chosen by caseId, casting four untyped captured values as that case
 * requires. The actions are: deleting a stored profile and its per-profile stores, logging out,
 * recording the answer to a battery-exemption prompt, sending or editing a chat message, and
 * deleting a chat folder. invoke delegates to runAction. runAction writes its outcomes back
 * through the MutableState slots it was handed, so state owned by the caller changes as a side
 * effect. Message edits and folder deletions are launched as coroutines in the view model's scope
 * and can finish after invoke returns.
 */
package app.deadman2

import account.AccountInfo

import android.content.Context
import android.content.SharedPreferences

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptionsBuilder

import app.chat3.ChatListUiState
import app.chat3.ChatListViewModel
import app.chat3.ChatUiState
import app.chat3.ChatViewModel2 as ChatViewModel
import chats.DeleteFolderTask
import chats.EditMessageTask

import com.bratenor.messenger.data.entities.FolderEntity
import com.bratenor.messenger.network.ApiClient

import app.core.AccountUtils
import app.core.BatteryOptimizationHelper

import app.wallet.Identity

import java.util.ArrayList

import kotlin.jvm.internal.Lambda

import kotlinx.coroutines.launch

import app.nav.RouteConfigurator
import v5.h

/**
 * Runs one of several zero-argument actions chosen by caseId. The four slots are untyped and mean
 * something different in each case, so a caller must fill them in the order that case casts them,
 * or invoke fails with a ClassCastException. Only these cases are built in the app (10 by
 * app.nav.NavRouteContent, 18 by the chat screen's send, 19 by app.core.ChatFolderRow); the others
 * stand in CaseLambdaCases.kt.
 */
@Suppress("UNCHECKED_CAST")
class CaseLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val caseId: Int,
) : Lambda<Any?>(0), () -> Any? {
    /**
     * invoke yields Unit, since runAction has no result; callers observe outcomes only through the
     * states it writes or an exception it throws.
     */
    override fun invoke(): Any? = runAction()

    /**
     * A caseId other than 9, 10, 11, 18 or 19 matches no branch and does nothing.
     */
    fun runAction() {
        when (caseId) {
            9 -> {
                val context = first as Context
                val id = (second as AccountInfo).id
                // The active profile is refused before any store is touched, so nothing is deleted
                // and the exception propagates out of invoke.
                if (AccountUtils.activeProfileId(context) == id) throw IllegalArgumentException("Cannot delete the active profile — switch away first")
                val remaining = ArrayList<AccountInfo>()
                for (profile in AccountUtils.loadProfiles(context)) {
                    if (profile.id != id) remaining.add(profile)
                }
                // Profile "legacy" owns the unsuffixed store names, while every other profile's
                // stores carry its id; for example, id "a1" maps to profile_a1_secure and
                // nora_a1.db.
                if (id != "legacy") {
                    context.deleteSharedPreferences("profile_${id}_secure")
                    context.deleteSharedPreferences("profile_${id}_wallet")
                    context.deleteDatabase("nora_$id.db")
                    context.deleteSharedPreferences("nora_app_lock_".plus(id))
                    context.deleteSharedPreferences("privacy_preferences_".plus(id))
                    context.deleteSharedPreferences("paid_messages_".plus(id))
                    context.deleteSharedPreferences("rf_quiet_hours_".plus(id))
                    context.deleteSharedPreferences("rf_ai_prefs_".plus(id))
                    context.deleteSharedPreferences("rf_ai_secrets_".plus(id))
                } else {
                    context.deleteSharedPreferences("rf_secure_prefs")
                    context.deleteSharedPreferences("rf_wallet_prefs")
                    context.deleteDatabase("nora.db")
                    context.deleteSharedPreferences("nora_app_lock")
                    context.deleteSharedPreferences("privacy_preferences")
                    context.deleteSharedPreferences("paid_messages")
                    context.deleteSharedPreferences("rf_quiet_hours")
                    context.deleteSharedPreferences("rf_ai_prefs")
                    context.deleteSharedPreferences("rf_ai_secrets")
                }
                // The active profile stays active if it remains, else the first remaining profile
                // becomes active. With none left, active_id is removed
                // rather than left pointing at the deleted profile.
                val activeId = AccountUtils.activeProfileId(context)
                // For example, with remaining profiles [b, c] and active id c, nextId is c; if the
                // active id matches neither, nextId falls back to b.
                val nextId = remaining.firstOrNull { it.id == activeId }?.id ?: remaining.firstOrNull()?.id
                val edit = AccountUtils.preferences(context).edit()
                edit.putString("profiles", AccountUtils.encodeProfiles(remaining))
                if (nextId != null) edit.putString("active_id", nextId) else edit.remove("active_id")
                // After apply, the third state is refreshed by reloading profiles and the fourth
                // state is set to null.
                edit.apply()
                (third as MutableState<Any?>).value = AccountUtils.loadProfiles(context)
                (fourth as MutableState<Any?>).value = null
            }
            10 -> {
                Identity.logout(first as Context)
                // Both mutable states are cleared after logout and the client reset, and the
                // second slot is called last with the "onboarding" route.
                ApiClient.reset()
                (third as MutableState<Any?>).value = null
                (fourth as MutableState<Any?>).value = null
                (second as v5.b0_2).h("onboarding", RouteConfigurator.NAVIGATE_ONBOARDING as NavOptionsBuilder.() -> Unit)
            }
            // The third state is set to false and the asked flag is persisted before the check, so
            // both are recorded whatever the check returns. The fourth state becomes true only
            // when ensureBatteryOptimizationExempt returns false.
            11 -> {
                (third as MutableState<Boolean>).value = false
                (first as SharedPreferences).edit().putBoolean("asked_battery_exemption", true).apply()
                (fourth as MutableState<Boolean>).value = !BatteryOptimizationHelper.ensureBatteryOptimizationExempt(second as Context)
            }
            18 -> {
                val state = third as State<ChatUiState>
                val editingId = state.value.editingMsgId
                val chatViewModel = first
                if (editingId == null) {
                    // With no edit in progress, a non-null scheduled time plus non-blank input
                    // only stores the time in the fourth state. A null time or blank input calls
                    // sendMessage instead; for example, time 5000 with text "hi" is stored, not
                    // sent.
                    val scheduledAt = second as Long?
                    if (scheduledAt != null && !state.value.inputText.isBlank()) (fourth as MutableState<Long?>).value = scheduledAt
                    else (chatViewModel as ChatViewModel).sendMessage()
                } else {
                    val viewModel = chatViewModel as ChatViewModel
                    // The edit id is read again from the view model's own chatState rather than
                    // the passed state. The edit is skipped when that id is null or the trimmed
                    // input is empty.
                    val messageId = viewModel.chatState.value.editingMsgId
                    if (messageId != null) {
                        val text = viewModel.chatState.value.inputText.trim().toString()
                        if (text.length != 0) viewModel.viewModelScope.launch(
                            block = EditMessageTask(viewModel, messageId, text, null),
                        )
                    }
                }
            }
            19 -> {
                // Deselecting first keeps the active folder from pointing at the one being
                // deleted. The fourth state is cleared right after the launch, without waiting for
                // the deletion to finish.
                if ((third as State<ChatListUiState>).value.activeFolder == (first as FolderEntity).id) (second as ChatListViewModel).selectFolder(null)
                val viewModel = second as ChatListViewModel
                val folderId = (first as FolderEntity).id
                viewModel.viewModelScope.launch(
                    block = DeleteFolderTask(viewModel, folderId, null),
                )
                (fourth as MutableState<Any?>).value = null
            }
        }
    }
}
