/*
 * Coroutine body that passes the context and the string currently held in keyFlow to
 * BackupCrypto2.encryptBackup, and returns the outcome wrapped in a Result. A thrown error is
 * caught and turned into a failure value, so the caller inspects the Result instead of catching.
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

public final class LoadSecretCoroutine extends SuspendLambda implements Function2 {
    /**
     * Set by create to the object it receives, then read back as a CoroutineScope in
     * invokeSuspend.
     */
    public Object scope;

    public final Context context;

    public final MutableState keyFlow;

    public LoadSecretCoroutine(Context context, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.keyFlow = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        LoadSecretCoroutine loadSecretCoroutine = new LoadSecretCoroutine(this.context, this.keyFlow, continuation);
        loadSecretCoroutine.scope = obj;
        return loadSecretCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke returns the Result built by invokeSuspend, so the caller receives the encryption
        // outcome.
        return ((LoadSecretCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ChatMediaUi.throwIfFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        final Context context2 = this.context;
        final MutableState mutableState = this.keyFlow;
        Object outcome;
        // Catching Throwable means errors as well as exceptions from encryptBackup end up in the
        // Result.
        try {
            SecureRandom secureRandom = BackupCrypto2.secureRandom;
            // The state value is cast to String at the moment of the call; a non-String value
            // fails the cast inside the try and becomes a failure Result.
            outcome = BackupCrypto2.encryptBackup(context2, (String) mutableState.getValue());
        } catch (Throwable e) {
            outcome = ChatMediaUi.createFailure(e);
        }
        return new Result(outcome);
    }
}
