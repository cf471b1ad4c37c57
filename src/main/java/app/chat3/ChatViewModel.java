/*
 * View model that publishes a single BotUiState stream and keeps handles to the latest loading job
 * and the latest search job. Construction seeds the state with empty lists, UsernameCheck.Idle and
 * an empty query, then starts a load and an empty search. beginLoading and search each cancel
 * their previous job, update the state in a compare-and-set retry loop, and launch a new coroutine
 * in the view-model scope. They store the handle so the next call can cancel it.
 */
package app.chat3;

import android.content.Context;

import app.core.ta_2;
import app.util3.e_2;

public final class ChatViewModel extends androidx.lifecycle.ViewModel {

    public final Context appContext;

    public kotlinx.coroutines.Job loadJob;

    public final kotlinx.coroutines.flow.MutableStateFlow<BotUiState> mutableState;

    /**
     * Same object as mutableState, assigned in the constructor.
     */
    public final kotlinx.coroutines.flow.MutableStateFlow<BotUiState> state;

    public kotlinx.coroutines.Job searchJob;

    public ChatViewModel(Context appContext) {
        super();
        this.appContext = appContext;
        kotlinx.coroutines.flow.MutableStateFlow<BotUiState> stateFlow0 = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(new BotUiState(kotlin.collections.CollectionsKt.emptyList(), false, null, false, null, null, UsernameCheck.Idle, false, "", kotlin.collections.CollectionsKt.emptyList(), false));
        this.mutableState = stateFlow0;
        this.state = this.mutableState;
        // State must be assigned before these two calls, since both read mutableState.
        this.beginLoading();
        this.search("");
    }

    public final void beginLoading() {
        // Cancels the previous load so only the newest job's handle is kept.
        kotlinx.coroutines.Job previousJob = this.loadJob;
        if (previousJob != null) {
            previousJob.cancel((java.util.concurrent.CancellationException) null);
        }
        kotlinx.coroutines.flow.MutableStateFlow<BotUiState> stateFlow0;
        BotUiState value;
        // Retry until the state update is applied without a concurrent change.
        do {
            stateFlow0 = this.mutableState;
        }
        while(!stateFlow0.compareAndSet(value = stateFlow0.getValue(), BotUiState.copy((BotUiState) value, null, true, null, false, null, null, null, false, null, null, false, 0x7F9)));
        this.loadJob = ta_2.F(androidx.lifecycle.ViewModelKt.getViewModelScope(this), null, 0, (scope, cont) -> LoadBotsJobKt.loadBotsJob(this, cont), 3);
    }

    public final void search(String query) {
        e_2.k(query, "query");
        kotlinx.coroutines.Job previousJob = this.searchJob;
        if (previousJob != null) {
            previousJob.cancel((java.util.concurrent.CancellationException) null);
        }

        kotlinx.coroutines.flow.MutableStateFlow<BotUiState> stateFlow0;
        BotUiState value;
        // Same retry loop as in beginLoading. Mask 0x2FF leaves only bits 0x100 and 0x400 clear,
        // the positions of query and the trailing true among the copy arguments; beginLoading's
        // 0x7F9 likewise clears only 0x2 and 0x4.
        do {
            stateFlow0 = this.mutableState;
        }
        while(!stateFlow0.compareAndSet(value = stateFlow0.getValue(), BotUiState.copy((BotUiState) value, null, false, null, false, null, null, null, false, query, null, true, 0x2FF)));

        // The query is captured in the lambda, so each job works with the text it was started for
        // even if search is called again.
        this.searchJob = ta_2.F(androidx.lifecycle.ViewModelKt.getViewModelScope(this), null, 0, (scope, cont) -> DelayedLabelFetchKt.delayedLabelFetch(this, query, cont), 3);
    }
}
