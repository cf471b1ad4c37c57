/*
 * Suspend lambda that asks a server for its public key endpoint. It joins the stored base URL with
 * "api/server/publickey", executes the request through the given client, and returns the value
 * read from the response. If any step throws, the failure is caught and the lambda returns
 * Boolean.FALSE instead of propagating it.
 */
package app.volunteer;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class PublicKeyFetcher extends SuspendLambda implements Function2 {
    public Object scope;
    public final ih.c0_2 client;
    public final String baseUrl;

    public PublicKeyFetcher(ih.c0_2 httpClient, String string, Continuation continuation) {
        super(2, continuation);
        this.client = httpClient;
        this.baseUrl = string;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        PublicKeyFetcher publicKeyFetcher = new PublicKeyFetcher(client, baseUrl, continuation);
        // The coroutine scope passed by the caller is kept on the new instance; the body does not
        // read it.
        publicKeyFetcher.scope = object;
        return publicKeyFetcher;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((PublicKeyFetcher) create(object, (Continuation) object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        ResultKt.throwOnFailure(object);
        ih.c0_2 httpClient = client;
        String string = baseUrl;
        Object outcome;
        try {
            ih.d0_2 call = new ih.d0_2(httpClient);
            ih.f0_2 request = new ih.f0_2();
            // No separator is added, so the base URL must end with "/": "host/" gives
            // "host/api/server/publickey", while "host" gives "hostapi/server/publickey".
            request.h(string + "api/server/publickey");
            // The response is closed whether or not reading its status succeeds
            try (ih.m0_2 response = call.b(request.b()).e()) {
                outcome = response.f();
            }
        } catch (Throwable th) {
            // Request building, execution and reading are all covered, so network errors and
            // errors from closing the response are both turned into a failure value here.
            outcome = ResultKt.createFailure(th);
        }
        // A failure becomes Boolean.FALSE; any other outcome is returned unchanged.
        return outcome instanceof Result.Failure ? Boolean.FALSE : outcome;
    }
}
