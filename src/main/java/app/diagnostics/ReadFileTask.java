/*
 * Coroutine body that reads the captured File as text through FileUtils.readFileText and returns
 * that text, or null if reading throws anything. create stores the coroutine receiver in scope on
 * the new instance. invoke returns invokeSuspend's value to the caller instead of Unit.
 */
package app.diagnostics;

import app.core.ChatMediaUi;
import files.FileUtils;
import java.io.File;
import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ReadFileTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final File file;
    public Object scope;

    public ReadFileTask(File file, Continuation continuation) {
        super(2, continuation);
        this.file = file;
    }

    @Override // BaseContinuationImpl
    public final Continuation create(Object receiver, Continuation continuation) {
        ReadFileTask task = new ReadFileTask(this.file, continuation);
        task.scope = receiver;
        return task;
    }

    @Override // Function2
    public final Object invoke(Object receiver, Object completion) {
        return ((ReadFileTask) create((CoroutineScope) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ChatMediaUi.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        try {
            result = FileUtils.readFileText(file);
        } catch (Throwable e) {
            result = ChatMediaUi.createFailure(e);
        }
        // A thrown error becomes a Result failure and then null. Callers see no exception and
        // cannot tell a read error from a null text result.
        return ((result instanceof Result.Failure) != false) ? null : result;
    }
}
