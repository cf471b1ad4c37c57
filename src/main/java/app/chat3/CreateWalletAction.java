/*
 * Coroutine body that imports a wallet from the mnemonic typed into the onboarding state and moves
 * onboarding forward when that works. It publishes an interim state, then runs the import and the
 * profile refresh inside one try, then branches on whether that produced a failure value. On
 * success it records the backup and builds the next state with AuthStep.ChooseUsername and the new
 * address. On failure it puts a message into the state. mutableStateFlow and mutableStateFlow2 are
 * the same uiState flow, so each read sees the previous write.
 */
package app.chat3;

import android.content.Context;
import androidx.compose.runtime.MutableIntState;
import app.chat2.AuthManager;
import app.config.BackupTracker;
import app.wallet.Wallet;
import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import app.core.ChatMediaUi;

public final class CreateWalletAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final OnboardingViewModel viewModel;

    public CreateWalletAction(OnboardingViewModel onboardingViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = onboardingViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        CreateWalletAction createWalletAction = new CreateWalletAction(this.viewModel, continuation);
        createWalletAction.scope = obj;
        return createWalletAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CreateWalletAction createWalletAction = (CreateWalletAction) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        createWalletAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object createFailure;
        Unit unit = Unit.INSTANCE;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ChatMediaUi.throwIfFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        OnboardingViewModel viewModel = this.viewModel;
        MutableStateFlow mutableStateFlow = viewModel.uiState;
        MutableStateFlow mutableStateFlow2 = viewModel.uiState;
        // Published before the import, so observers see this change while the blocking import runs
        // in the same call.
        mutableStateFlow.setValue(AuthUiState.copy((AuthUiState) mutableStateFlow.getValue(), (AuthStep) null, null, null, null, null, null, null, null, false, true, null, false, false, null, 14847));
        try {
            AuthManager authManager = viewModel.mnemonicStore;
            // The phrase is taken from the state's importInput at this moment, not from a
            // parameter.
            String str = ((AuthUiState) mutableStateFlow2.getValue()).importInput;
            authManager.getClass();
            Intrinsics.checkNotNullParameter(str, "mnemonic");
            int[] derivationPath = Wallet.DERIVATION_PATH;
            Wallet.importMnemonic(viewModel.appContext, str);
            // Runs only after importMnemonic has returned, so a rejected phrase leaves the stored
            // profiles untouched.
            authManager.updateStoredProfiles();
            createFailure = unit;
        } catch (Throwable th) {
            createFailure = ChatMediaUi.toFailure(th);
        }
        if (!(createFailure instanceof Result.Failure)) {
            MutableIntState backupCount = BackupTracker.backupCount;
            Context context = viewModel.appContext;
            // Reached only when both the import and the profile refresh succeeded.
            BackupTracker.markBackedUp(context);
            int[] derivationPath = Wallet.DERIVATION_PATH;
            // The address is read after the import, so it belongs to the wallet just built from
            // the phrase.
            mutableStateFlow2.setValue(AuthUiState.copy((AuthUiState) mutableStateFlow2.getValue(), (AuthStep) AuthStep.ChooseUsername, null, null, null, null, null, null, Wallet.getAddress(context), false, false, null, false, false, null, 15742));
        }
        Throwable exceptionOrNull = createFailure instanceof Result.Failure ? ((Result.Failure) createFailure).exception : null;
        if (exceptionOrNull != null) {
            // Falls back to a fixed message when the exception carries none.
            mutableStateFlow2.setValue(AuthUiState.copy((AuthUiState) mutableStateFlow2.getValue(), null, null, null, null, null, null, null, null, false, false, exceptionOrNull.getMessage() == null ? "Неверная мнемоника" : exceptionOrNull.getMessage(), false, false, null, 14847));
        }
        return unit;
    }
}
