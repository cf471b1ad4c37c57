/*
 * View model for onboarding that owns one MutableStateFlow of AuthUiState and changes it by
 * copying the current value. The constructor reads whether the user is logged in and whether a
 * wallet exists, then starts at AuthStep.ChooseMode. createWallet asks AuthManager for a new
 * mnemonic and shows it. Any failure becomes an error message in the state instead of a thrown
 * exception.
 */
package app.chat3;

import android.content.Context;
import androidx.lifecycle.ViewModel;
import app.chat2.AuthManager;
import app.wallet.Identity;
import app.wallet.Wallet;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class OnboardingViewModel extends ViewModel {
    public final Context appContext;
    public final MutableStateFlow<AuthUiState> uiState;
    public final AuthManager mnemonicStore;
    public Job job;
    public final MutableStateFlow<AuthUiState> uiStateFlow;

    public OnboardingViewModel(Context appContext2) {
        this.appContext = appContext2;

        this.mnemonicStore = new AuthManager(appContext2);
        boolean hasAccount = Identity.isLoggedIn(appContext2);
        boolean hasWallet = Wallet.hasWallet(appContext2);
        // Left null when no wallet is stored, so the initial state carries an address only for an
        // existing wallet.
        String address = null;
        if (Wallet.hasWallet(appContext2)) {
            address = Wallet.getAddress(appContext2);
        }
        this.uiState = StateFlowKt.MutableStateFlow(new AuthUiState(AuthStep.ChooseMode, "", "", MapsKt.emptyMap(), EmptyList.INSTANCE, "", UsernameCheck.Idle, address, hasWallet, false, null, hasAccount, false, ""));
        // The same object as uiState, so writes through either one are seen through both.
        this.uiStateFlow = this.uiState;
    }

    public final void goToChooseMode() {
        MutableStateFlow mutableStateFlow = this.uiState;
        mutableStateFlow.setValue(AuthUiState.copy((AuthUiState) mutableStateFlow.getValue(), AuthStep.ChooseMode, null, null, null, null, null, null, null, false, false, null, false, false, null, 15358));
    }

    public final void createWallet() {
        MutableStateFlow mutableStateFlow = this.uiState;
        try {
            // Throws when creation is refused. The address is read only after this returns, so it
            // belongs to the new wallet.
            String mnemonic = this.mnemonicStore.createWallet();
            int[] derivationPath = Wallet.DERIVATION_PATH;
            mutableStateFlow.setValue(AuthUiState.copy((AuthUiState) mutableStateFlow.getValue(), AuthStep.ShowMnemonic, mnemonic, null, null, null, null, null, Wallet.getAddress(this.appContext), false, false, null, false, false, null, 15228));
        } catch (IllegalArgumentException e) {
            mutableStateFlow.setValue(AuthUiState.copy((AuthUiState) mutableStateFlow.getValue(), null, null, null, null, null, null, null, null, false, false, "На устройстве уже есть аккаунт. Сбросьте его в Настройках или выберите «Войти» в существующий.", false, false, null, 15359));
        } catch (Throwable th) {
            mutableStateFlow.setValue(AuthUiState.copy((AuthUiState) mutableStateFlow.getValue(), null, null, null, null, null, null, null, null, false, false, th.getMessage() != null ? th.getMessage() : "Не удалось создать кошелёк", false, false, null, 15359));
        }
    }
}
