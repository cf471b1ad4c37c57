/*
 * Adapts BiometricPrompt.AuthenticationCallback to three abstract handlers that a subclass
 * implements. Each framework callback is final and forwards to one handler, so subclasses cannot
 * override the originals.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;

/** The biometric prompt's callback as the app's handlers implement it: the error code is dropped. */
public abstract class BiometricCallback extends BiometricPrompt.AuthenticationCallback {
    public abstract void onAuthError(CharSequence errString);

    public abstract void onAuthFailed();

    public abstract void onAuthSucceeded(BiometricPrompt.AuthenticationResult result);

    @Override
    public final void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
        // The integer error code is dropped here, so handlers get only the message text.
        onAuthError(errString);
    }

    @Override
    public final void onAuthenticationFailed() {
        onAuthFailed();
    }

    @Override
    public final void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
        onAuthSucceeded(result);
    }
}
