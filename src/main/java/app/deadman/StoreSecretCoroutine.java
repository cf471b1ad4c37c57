/*
 * Coroutine body that restores from a backup: it passes the backup text from backupState and the
 * PIN from pinState to BackupCrypto2.restoreBackup. Success yields a Result holding Unit, and any
 * Throwable yields a failure Result, so the caller sees errors as values.
 */
package app.deadman;

import android.content.Context;
import app.core.ChatMediaUi;
import app.coroutines.internal.SuspendLambda;
import app.coroutines.scope.CoroutineScope;
import app.coroutines.state.CoroutineSingletons;
import app.effects.MutableState;
import app.types.Result;
import app.types.Unit;
import app.wallet.BackupCrypto2;
import coroutines.Continuation;
import functions.Function2;
import java.security.SecureRandom;
import app.text.StringUtils;

public final class StoreSecretCoroutine extends SuspendLambda implements Function2 {
    /**
     * Set by create to the object it receives, then read back as a CoroutineScope in
     * invokeSuspend.
     */
    public Object scope;

    public final Context context;

    public final MutableState backupState;

    public final MutableState pinState;

    public StoreSecretCoroutine(Context context, MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.backupState = mutableState;
        this.pinState = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        StoreSecretCoroutine storeSecretCoroutine = new StoreSecretCoroutine(this.context, this.backupState, this.pinState, continuation);
        storeSecretCoroutine.scope = obj;
        return storeSecretCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Returns the Result from invokeSuspend directly, so the caller gets the restore outcome.
        return ((StoreSecretCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ChatMediaUi.throwIfFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        final Context context2 = this.context;
        final MutableState mutableState = this.backupState;
        final MutableState mutableState2 = this.pinState;
        Object outcome;
        try {
            SecureRandom secureRandom = BackupCrypto2.secureRandom;
            // The backup text goes through StringUtils.trim and toString before use, while the PIN
            // is passed exactly as stored in pinState with no such step; both values are cast to
            // String, so a non-String fails inside the try.
            BackupCrypto2.restoreBackup(context2, StringUtils.trim((String) mutableState.getValue()).toString(), (String) mutableState2.getValue());
            // Unit is set only after restoreBackup returns, so a throw skips this line and lands
            // in the catch.
            outcome = Unit.INSTANCE;
        } catch (Throwable e) {
            outcome = ChatMediaUi.createFailure(e);
        }
        return new Result(outcome);
    }
}
