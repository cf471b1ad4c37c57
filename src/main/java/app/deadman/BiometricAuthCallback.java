/*
 * Turns biometric prompt outcomes into two callbacks: a success clears the shared
 * PinLock.pinEnabled flag and then runs onSuccess, an error runs onError, and a single failed
 * attempt does nothing.
 */
package app.deadman;

import androidx.biometric.BiometricPrompt;
import app.core.BiometricCallback;
import app.core.PinLock;
import kotlin.jvm.functions.Function0;
import app.util3.CommonUtils;

public final class BiometricAuthCallback extends BiometricCallback {

    public final Function0 onSuccess;

    public final Function0 onError;

    public BiometricAuthCallback(Function0 function0, NoOpAction noOpAction) {
        this.onSuccess = function0;
        this.onError = noOpAction;
    }

    @Override
    public final void onAuthError(CharSequence charSequence) {
        CommonUtils.checkParameterNotNull(charSequence, "errString");
        this.onError.invoke();
    }

    @Override
    public final void onAuthFailed() {
    }

    @Override
    public final void onAuthSucceeded(BiometricPrompt.AuthenticationResult authResult) {
        CommonUtils.checkParameterNotNull(authResult, "result");
        // The flag is cleared before onSuccess runs, so code started by that callback already sees
        // the PIN lock off.
        PinLock.pinEnabled = false;
        this.onSuccess.invoke();
    }
}
