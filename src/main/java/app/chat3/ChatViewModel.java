package app.chat3;

import android.content.Context;

import app.core.ta_2;
import app.util3.e_2;

public final class ChatViewModel extends androidx.lifecycle.j1_2 {

    public final Context appContext;

    public sg.x1 loadJob;

    public final vg.a1_2 mutableState;

    public final vg.a1_2 state;

    public sg.x1 searchJob;

    /**
     * mutableState must be assigned before beginLoading and search run, since both update it. The
     * empty query matches the "" the initial state starts with.
     */
    public ChatViewModel(Context appContext) {
        super();
        this.appContext = appContext;
        vg.a1_2 stateFlow0 = vg.n0_2.b(new BotUiState(vf.v_2.a, false, null, false, null, null, LoadPhase.Idle, false, "", vf.v_2.a, false));
        this.mutableState = stateFlow0;
        // state and mutableState are the same object, so readers see every update.
        this.state = this.mutableState;
        this.beginLoading();
        this.search("");
    }

    /**
     * Mask 0x7F9 has only bits 1 and 2 clear, the positions of the true and null arguments.
     */
    public final void beginLoading() {
        vg.a1_2 stateFlow0;
        Object value;
        // Retry until the state update is applied without a concurrent change.
        do {
            stateFlow0 = this.mutableState;
        }
        while(!stateFlow0.i(value = stateFlow0.getValue(), BotUiState.copy((BotUiState) value, null, true, null, false, null, null, null, false, null, null, false, 0x7F9)));
        ta_2.F(androidx.lifecycle.e1_2.f(this), null, 0, new LoadBotsJob(this, null), 3);
    }

    /**
     * Mask 0x2FF has only bits 8 and 10 clear, the positions of query and true.
     */
    public final void search(String query) {
        e_2.k(query, "query");
        // The earlier job is reachable only through searchJob. It is handled here, before the
        // assignment below replaces it.
        sg.o1_2 previousJob = this.searchJob;
        if (previousJob != null) {
            previousJob.c(null);
        }

        vg.a1_2 stateFlow0;
        Object value;
        do {
            stateFlow0 = this.mutableState;
        }
        while(!stateFlow0.i(value = stateFlow0.getValue(), BotUiState.copy((BotUiState) value, null, false, null, false, null, null, null, false, query, null, true, 0x2FF)));

        this.searchJob = ta_2.F(androidx.lifecycle.e1_2.f(this), null, 0, new DelayedLabelFetch(this, query, null), 3);
    }
}
