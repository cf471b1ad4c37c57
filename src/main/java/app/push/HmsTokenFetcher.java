/*
 * Coroutine body that fetches a Huawei push token and hands it to PushRegistrar.registerHmsToken.
 * It first reads the AGConnect app id through PushConfig.getAppId and returns Unit at once when
 * that is null. It then requests a token for that id with the scope "HCM". A null or blank token
 * is logged as a warning and is not registered. Exceptions are logged, and the coroutine still
 * completes with Unit.
 */
package app.push;

import android.content.Context;
import android.util.Log;

import com.huawei.hms.aaid.HmsInstanceId;


import app.core.e0_2;

public final class HmsTokenFetcher extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    private static final String TAG = "HmsPush";
    public final Context $ctx;
    public Object L$0;

    public HmsTokenFetcher(Context context, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$ctx = context;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        HmsTokenFetcher fetcher = new HmsTokenFetcher(this.$ctx, continuation);
        fetcher.L$0 = obj;
        return fetcher;
    }

    @Override
    public final Object invoke(
        Object p1,
        Object p2) {

        HmsTokenFetcher fetcher = (HmsTokenFetcher) create(p1, (kotlin.coroutines.Continuation) p2);
        // Every path in invokeSuspend ends in return unit, so this always yields Unit.
        return fetcher.invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        e0_2.u(obj);

        try {
            String appId = PushConfig.getAppId();
            // getAppId returns null both when the option is blank and when reading it throws, so
            // either case skips the fetch.
            if (appId == null) {
                Log.i(TAG, "AGConnect not configured — skipping HMS token fetch");
                return unit;
            }

            // getToken blocks the current thread until the token comes back.
            String token = HmsInstanceId.getInstance(this.$ctx).getToken(appId, "HCM");
            // isBlank also rejects whitespace-only tokens, so " " is treated as empty.
            if (token == null || kotlin.text.StringsKt.isBlank(token)) {
                Log.w(TAG, "HMS token empty");
                return unit;
            }

            // Only the first 16 characters of the token are logged.
            Log.i(TAG, "HMS token fetched — " + kotlin.text.StringsKt.take(token, 16) + "…");
            PushRegistrar registrar = PushRegistrar.INSTANCE;
            registrar.registerHmsToken(this.$ctx, token);
        } catch (Exception e) {
            Log.e(TAG, "fetch HMS token failed: " + e.getMessage(), e);
        }
        return unit;

    }
}
