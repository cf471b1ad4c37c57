/*
 * Coroutine body that fetches the Firebase Cloud Messaging token and passes it, with the supplied
 * Context, to PushRegistrar.registerFcmToken. It blocks on the token task through Tasks.await
 * rather than suspending. Tasks.await throws if it is called on the main thread, and the catch
 * below would only log that. Any exception from the fetch or the registration is logged and
 * swallowed, and the coroutine ends with Unit either way.
 */
package app.push;

import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;


import app.core.e0_2;

public final class FcmTokenFetcher extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    private static final String TAG = "FcmPush";
    public final Context $ctx;

    public FcmTokenFetcher(Context context, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$ctx = context;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each coroutine start gets a fresh instance bound to the same Context, and the first
        // argument is not kept.
        return new FcmTokenFetcher(this.$ctx, continuation);
    }

    @Override
    public final Object invoke(
        Object p1,
        Object p2) {

        FcmTokenFetcher fetcher = (FcmTokenFetcher) create(p1, (kotlin.coroutines.Continuation) p2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // The value of invokeSuspend is dropped and Unit is returned instead, since the body
        // blocks rather than suspends.
        fetcher.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        e0_2.u(obj);

        try {
            FirebaseMessaging instance = FirebaseMessaging.getInstance();
            // The token task's value is read back on this thread.
            String str = com.google.android.gms.tasks.Tasks.await(instance.getToken());

            kotlin.jvm.internal.Intrinsics.checkNotNull(str);
            // Only the first 16 characters of the token go into the log.
            Log.i(TAG, "FCM token fetched — " + kotlin.text.StringsKt.take(str, 16) + "…");
            PushRegistrar registrar = PushRegistrar.INSTANCE;
            registrar.registerFcmToken(this.$ctx, str);
        } catch (Exception e) {
            Log.e(TAG, "fetch FCM token failed: " + e.getMessage(), e);
        }
        return kotlin.Unit.INSTANCE;

    }
}
