/*
 * A suspending task that makes sure a GenAiClient has its pendingStream and then runs one further
 * Task on that stream. Under the client's tracker mutex, it calls GenAiClient.generateStream only
 * when no stream is stored, stores the result, and unlocks. It then starts a task on the stream,
 * awaits it, and returns the awaited value cast to Void. The state field marks where to resume: 1
 * after locking, 2 after stream creation and 3 after the await, with mutex and pending saved
 * before each suspension. Failures go through ExceptionMapper.map.
 */
package app.aicore;

import com.google.android.gms.internal.aicore.r_2;
import com.google.android.gms.internal.aicore.s0_2;
import com.google.android.gms.internal.aicore.u_2;

import app.core.ChatMediaUi;
import app.core.CloseHelper;
import app.core.CommonHelpers;

import app.util3.CommonUtils;

import base.Unit;

import continuations.SuspendLambda;

import coroutines.Continuation;

import errors.ExceptionMapper;

import functions.Function2;

import intrinsics.CoroutineSingletons;

import scope.CoroutineScope;

import sync.Mutex;
import sync.MutexHolder;

import tasks.Task;

public final class ModelWarmupJob extends SuspendLambda implements Function2 {
    /**
     * Together with pending, this field holds the locals needed in states 1 and 2. Both are
     * cleared before the state 3 await, after the unlock.
     */
    public MutexHolder mutex;
    public GenAiClient pending;
    public int state;
    /**
     * The client whose lock, stream and task this job uses. It is passed on to every instance that
     * create builds.
     */
    public final GenAiClient manager;

    public ModelWarmupJob(GenAiClient genAiClient, Continuation continuation) {
        super(2, continuation);
        this.manager = genAiClient;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start gets a fresh instance at state 0, so runs never share their saved locals.
        return new ModelWarmupJob(this.manager, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Starts the new instance from state 0, with Unit as the first resume value.
        return ((ModelWarmupJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            // Returning this marker tells the caller that the job suspended instead of finishing.
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            int i = this.state;
            GenAiClient generator = this.manager;
            Exception failure;
            wrapFailure: {
                returnResult: {
                    MutexHolder mutex;
                    unlockAndWarmUp: {
                        Throwable lockedFailure;
                        unlockAndRethrow: {
                            GenAiClient owner;
                            storeStream: {
                                // The saved state picks the resume point: 0 fresh, 1 after lock, 2
                                // after generateStream, and any other value after the await.
                                if (i != 0) {
                                    if (i != 1) {
                                        if (i != 2) {
                                            try {
                                                // Resumed after the await. A failed result is thrown
                                                // and mapped; otherwise obj goes to the Void cast.
                                                ChatMediaUi.throwIfFailure(obj);
                                                break returnResult;
                                            } catch (Exception e) {
                                                failure = e;
                                                break wrapFailure;
                                            }
                                        }
                                        owner = this.pending;
                                        mutex = this.mutex;
                                        try {
                                            // Resumed after generateStream with the lock still
                                            // held, so failures take the path that unlocks before
                                            // rethrowing.
                                            ChatMediaUi.throwIfFailure(obj);
                                            break storeStream;
                                        } catch (Throwable th) {
                                            lockedFailure = th;
                                            break unlockAndRethrow;
                                        }
                                    }
                                    owner = this.pending;
                                    mutex = this.mutex;
                                    try {
                                        // Resumed after lock. A failed lock result is mapped
                                        // without an unlock.
                                        ChatMediaUi.throwIfFailure(obj);
                                    } catch (Exception e) {
                                        failure = e;
                                        break wrapFailure;
                                    }
                                } else {
                                    // This check is outside the inner try, so a failure passed to
                                    // state 0 escapes through the outer catch unmapped.
                                    ChatMediaUi.throwIfFailure(obj);
                                    try {
                                        Mutex tracker = generator.tracker;
                                        // Saved before locking, so that a state 1 resume restores
                                        // the mutex and the client.
                                        this.mutex = tracker;
                                        this.pending = generator;
                                        this.state = 1;
                                        // If lock finishes without suspending, the locals are set
                                        // here and execution continues in the same call.
                                        if (tracker.lock(null, this) == coroutineSingletons) {
                                            return coroutineSingletons;
                                        }
                                        mutex = tracker;
                                        owner = generator;
                                    } catch (Exception e) {
                                        failure = e;
                                        break wrapFailure;
                                    }
                                }
                                // The stream is created only once, while the mutex is held.
                                try {
                                    // With a stream already stored, generateStream is skipped and
                                    // control goes straight to unlocking. For example, a repeated
                                    // warmup on the same client never enters state 2.
                                    if (owner.pendingStream != null) {
                                        break unlockAndWarmUp;
                                    }
                                    this.mutex = mutex;
                                    this.pending = owner;
                                    this.state = 2;
                                    // The lock is kept across this suspension, so other users of
                                    // the mutex wait until the new stream has been stored.
                                    obj = GenAiClient.generateStream(owner, this);
                                    if (obj == coroutineSingletons) {
                                        return coroutineSingletons;
                                    }
                                } catch (Throwable th) {
                                    lockedFailure = th;
                                    break unlockAndRethrow;
                                }
                            }
                            try {
                                // Stored while still locked, so the next caller that locks sees it
                                // and reuses it.
                                owner.pendingStream = (s0_2) obj;
                                break unlockAndWarmUp;
                            } catch (Throwable th) {
                                lockedFailure = th;
                            }
                        }
                        // A failure while locked releases the mutex first. An Exception is then
                        // mapped, while an Error bypasses mapping and leaves through the outer
                        // catch.
                        try {
                            ((Mutex) mutex).unlock(null);
                            throw lockedFailure;
                        } catch (Exception e) {
                            failure = e;
                            break wrapFailure;
                        }
                    }
                    // The unlock comes before the task starts, so the await runs without the lock
                    // held.
                    try {
                        ((Mutex) mutex).unlock(null);
                        // The stream is read after the unlock, and checkNotNull throws if it is
                        // null at this point.
                        r_2 modelLoader = generator.pendingStream;
                        CommonUtils.checkNotNull(modelLoader);
                        Task task = CommonHelpers.addListener(modelLoader.d(), new u_2(modelLoader, 2), modelLoader.d);
                        // Nothing needs restoring after the state 3 suspension, so the saved
                        // locals are cleared.
                        this.mutex = null;
                        this.pending = null;
                        this.state = 3;
                        obj = CloseHelper.await(task, this);
                        if (obj == coroutineSingletons) {
                            return coroutineSingletons;
                        }
                    } catch (Exception e) {
                        failure = e;
                        break wrapFailure;
                    }
                }
                try {
                    // A result of any other type fails this cast, and the ClassCastException is
                    // mapped like any other failure.
                    return (Void) obj;
                } catch (Exception e) {
                    failure = e;
                }
            }
            // Every failure that reaches the mapping, whichever state it came from, is thrown from
            // here.
            int errorCode = FeatureException.errorCode;
            throw ExceptionMapper.map(failure);
        } catch (Throwable th) {
            // Anything thrown, mapped or not, is rethrown unchanged without a checked declaration.
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
