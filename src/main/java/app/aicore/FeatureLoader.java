/*
 * A suspending task that turns the given chunks into a Prompt using a GenAiClient. It locks the
 * client's tracker mutex and creates the client's pendingStream through GenAiClient.generateStream
 * only when none is stored yet, then unlocks. Next it builds a request from the chunks, runs it on
 * the stored stream as a Task, awaits that task, and converts the response's stop reasons into the
 * Prompt. The state field records where to resume: 1 after locking, 2 after stream creation and 3
 * after the await, and mutex and pending are saved before each suspension. Failures are passed
 * through ExceptionMapper.map and thrown.
 */
package app.aicore;

import com.google.android.gms.internal.aicore.o0_2;
import com.google.android.gms.internal.aicore.p0_2;
import com.google.android.gms.internal.aicore.r_2;
import com.google.android.gms.internal.aicore.s0_2;
import com.google.android.gms.internal.aicore.s_2;

import java.util.Arrays;
import java.util.List;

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

public final class FeatureLoader extends SuspendLambda implements Function2 {
    /**
     * Together with pending, this field holds the locals needed to resume in states 1 and 2. Both
     * are nulled before the state 3 await, because by then the lock has already been released.
     */
    public MutexHolder mutex;
    public GenAiClient pending;
    public int state;
    public final GenAiClient manager;
    /**
     * The chunks for the request, handed unchanged to every instance that create builds.
     */
    public final Chunk[] features;

    public FeatureLoader(GenAiClient manager, Chunk[] features, Continuation continuation) {
        super(2, continuation);
        this.manager = manager;
        this.features = features;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start gets a fresh instance whose state is 0, so one run never resumes with another
        // run's saved mutex or client.
        return new FeatureLoader(this.manager, this.features, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Starts the new instance from state 0, with Unit as the first resume value.
        return ((FeatureLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            // Returning this marker from a step tells the caller that the coroutine suspended
            // rather than finished.
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            int i = this.state;
            GenAiClient generator = this.manager;
            Exception failure;
            wrapFailure: {
                MutexHolder mutex;
                Throwable lockedFailure;
                unlockAndRethrow: {
                    buildPrompt: {
                        unlockAndRequest: {
                            GenAiClient owner;
                            storeStream: {
                                // Dispatches on the saved state: 0 starts fresh, 1 resumes after
                                // lock, 2 resumes after generateStream, and any other value
                                // resumes after the task await.
                                if (i != 0) {
                                    if (i != 1) {
                                        if (i != 2) {
                                            try {
                                                // Resumed after the task. A failed result is thrown
                                                // and mapped; otherwise obj is the response and
                                                // control jumps to the conversion.
                                                ChatMediaUi.throwIfFailure(obj);
                                                break buildPrompt;
                                            } catch (Exception e) {
                                                failure = e;
                                                break wrapFailure;
                                            }
                                        }
                                        owner = this.pending;
                                        mutex = this.mutex;
                                        try {
                                            // Resumed after generateStream while the lock is still
                                            // held, so a failure here must unlock before it is
                                            // rethrown.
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
                                        // Resumed after lock. A failed lock result goes straight
                                        // to mapping, with no unlock.
                                        ChatMediaUi.throwIfFailure(obj);
                                    } catch (Exception e) {
                                        failure = e;
                                        break wrapFailure;
                                    }
                                } else {
                                    // This check sits outside the inner try, so a failure handed
                                    // to state 0 skips the mapping and leaves through the outer
                                    // catch.
                                    ChatMediaUi.throwIfFailure(obj);
                                    try {
                                        Mutex tracker = generator.tracker;
                                        mutex = tracker;
                                        // Saved before locking, so that a resume in state 1 can
                                        // restore both the mutex and the client.
                                        this.mutex = mutex;
                                        this.pending = generator;
                                        this.state = 1;
                                        // When lock does not suspend, execution continues in this
                                        // same call with owner set to the client.
                                        if (tracker.lock(null, this) == coroutineSingletons) {
                                            return coroutineSingletons;
                                        }
                                        owner = generator;
                                    } catch (Exception e) {
                                        failure = e;
                                        break wrapFailure;
                                    }
                                }
                                // The stream is created only once, while the mutex is held.
                                try {
                                    // A stored stream is reused, and the code goes straight to
                                    // unlocking and building the request. For example, a second
                                    // call on the same client passes through state 1 at most and
                                    // never reaches state 2.
                                    if (owner.pendingStream != null) {
                                        break unlockAndRequest;
                                    }
                                    this.mutex = mutex;
                                    this.pending = owner;
                                    this.state = 2;
                                    // The lock stays held across this suspension, so other users
                                    // of the tracker mutex wait until the new stream has been
                                    // stored.
                                    Object stream = GenAiClient.generateStream(owner, this);
                                    if (stream == coroutineSingletons) {
                                        return coroutineSingletons;
                                    }
                                    obj = stream;
                                } catch (Throwable th) {
                                    lockedFailure = th;
                                    break unlockAndRethrow;
                                }
                            }
                            try {
                                // Stored before the unlock, so the next caller to take the lock
                                // finds it and takes the reuse branch.
                                owner.pendingStream = (s0_2) obj;
                            } catch (Throwable th) {
                                lockedFailure = th;
                                break unlockAndRethrow;
                            }
                        }
                        // The unlock comes first, so the request is built and awaited without the
                        // lock held. A failure from here on is mapped without any second unlock.
                        try {
                            ((Mutex) mutex).unlock(null);
                            Chunk[] chunkArr = this.features;
                            // buildRequest receives a copy of the chunk array, so it cannot modify
                            // the array in features.
                            o0_2 request = generator.buildRequest(Arrays.copyOf(chunkArr, chunkArr.length));
                            r_2 modelLoader = generator.pendingStream;
                            // pendingStream is read after the unlock, and checkNotNull throws if
                            // it is null at this point.
                            CommonUtils.checkNotNull(modelLoader);
                            Task task = CommonHelpers.addListener(modelLoader.d(), new s_2(modelLoader, request, 0), modelLoader.d);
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
                        // The awaited result must be a non-null response. Its converted stop
                        // reasons become the Prompt's parts.
                        p0_2 response = (p0_2) obj;
                        CommonUtils.checkNotNull(response);
                        generator.getClass();
                        List list = GenAiClient.convertStopReasons(response);
                        return new Prompt(list);
                    } catch (Exception e) {
                        failure = e;
                        break wrapFailure;
                    }
                }
                // Any failure while the lock is held releases the mutex first and is then
                // rethrown. An Exception is mapped below, while an Error bypasses the mapping and
                // exits through the outer catch.
                try {
                    ((Mutex) mutex).unlock(null);
                    throw lockedFailure;
                } catch (Exception e) {
                    failure = e;
                }
            }
            // Every mapped failure, from any state, is thrown from this point.
            int errorCode = FeatureException.errorCode;
            throw ExceptionMapper.map(failure);
        } catch (Throwable th) {
            // Anything thrown, including the mapped exception, is rethrown unchanged without a
            // checked declaration.
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
