/*
 * Coroutine body that decides at start-up whether the biometric app lock applies to the current
 * account and, if so, starts a biometric prompt. It reads a per-account encrypted preference,
 * combines it with whether the device can authenticate, and writes the outcome into lockEnabled
 * for the UI. Only after that does it trigger authentication, with onSuccess and a no-op error
 * action.
 */
package app.deadman;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.biometric.BiometricManager;
import app.core.AccountUtils;
import app.core.AppUtils2;
import app.core.ChatMediaUi;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import app.wallet.SecureKeyHelper;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.util3.CommonUtils;

public final class BiometricLockInitializer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final Function0 onSuccess;
    public final MutableState lockEnabled;

    public BiometricLockInitializer(Context context, Function0 function0, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.onSuccess = function0;
        this.lockEnabled = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BiometricLockInitializer(this.context, this.onSuccess, this.lockEnabled, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance for the given continuation and runs its body at once;
        // the body never suspends, so Unit is returned directly.
        BiometricLockInitializer initializer = (BiometricLockInitializer) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        initializer.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ChatMediaUi.throwIfFailure(obj);
        final Context appContext = this.context;
        final BiometricManager from = BiometricManager.from(appContext);
        CommonUtils.checkParameterNotNull(appContext, "ctx");
        // With no current account the id falls back to "legacy", and an account whose id is
        // "legacy" is treated the same way.
        String str = AccountUtils.getCurrentAccountId(appContext);
        if (str == null) {
            str = "legacy";
        }
        // The preference file name depends on the id: "legacy" opens nora_app_lock, while an id
        // such as abc opens nora_app_lock_abc.
        SharedPreferences openEncryptedPrefsRecovering = SecureKeyHelper.openEncryptedPrefsRecovering(appContext, CommonUtils.equalsNullable(str, "legacy") ? "nora_app_lock" : "nora_app_lock_".concat(str));
        // The lock is on only if the stored biometric_enabled flag is true and canAuthenticate
        // returns 0, which is BiometricManager.BIOMETRIC_SUCCESS; a flag that was never stored
        // counts as false.
        final Boolean boolValueOf = Boolean.valueOf(openEncryptedPrefsRecovering.getBoolean("biometric_enabled", false) && from.canAuthenticate() == 0);
        this.lockEnabled.setValue(boolValueOf);
        // The state just written is read back, so the prompt starts only when lockEnabled was set
        // to true.
        if (((Boolean) this.lockEnabled.getValue()).booleanValue()) {
            final Function0 function0 = this.onSuccess;
            final NoOpAction function02 = NoOpAction.INSTANCE;
            AppUtils2.authenticateBiometric(appContext, function0, function02);
        }
        return Unit.INSTANCE;
    }
}
