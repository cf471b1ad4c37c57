/*
 * View model for a preferences screen backed by hardware wallet state. Two of its flows come from
 * the HardwareWalletRepository singleton, so they are shared with every other user of it. The
 * other two belong to this instance: a draft that starts at null and a busy flag that starts at
 * false. Pairing and unpairing each hand this view model to a new ActionRunner.
 */
package app.chat3;

import android.content.Context;
import androidx.lifecycle.ViewModel;
import app.chat2.HardwareWalletRepository;
import app.deadman.ActionRunner;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class PreferencesViewModel extends ViewModel {
    public final MutableStateFlow busyState;
    public final MutableStateFlow busyStateFlow;
    public final MutableStateFlow defaultOptions;
    public final MutableStateFlow defaultSettings;
    public final MutableStateFlow draftState;
    public final MutableStateFlow draftStateFlow;
    public final Context context;

    public PreferencesViewModel(Context context2) {
        this.context = context2;
        this.defaultOptions = HardwareWalletRepository.INSTANCE.getEventsAlias();
        this.defaultSettings = HardwareWalletRepository.INSTANCE.getModeStateAlias();
        this.draftState = StateFlowKt.MutableStateFlow(null);
        // Exposed under a second name; both fields refer to the same flow, and the same holds for
        // busyStateFlow.
        this.draftStateFlow = this.draftState;
        this.busyState = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        this.busyStateFlow = this.busyState;
    }

    /** The hardware wallet screen's Pair button: pairs the attached Ledger (ActionRunner mode 0). */
    public final void pairHardwareWallet() {
        new ActionRunner(this, 0).run();
    }

    /** The Unpair button: signing goes back to the recovery phrase (ActionRunner mode 1). */
    public final void unpairHardwareWallet() {
        new ActionRunner(this, 1).run();
    }
}
