/*
 * Coroutine that downloads one PNG map tile for zoom z, column x and row y from the API server,
 * using the lazy HTTP client shared with MapTileLayer. It returns the response bytes on success.
 * It returns null for a non-success status, a missing body or any thrown error. The call runs
 * without suspending, on whatever thread invokes it.
 */
package app.chat.ui;

import com.bratenor.messenger.network.ApiClient;

import app.core.ChatMediaUi;
import app.core.CloseHelper;
import app.text.StringUtils;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import app.lang.Failure;
import kotlin.Unit;

import app.http.HttpClient;
import app.http.Request;
import app.http.RequestBuilder;
import app.http.Response;
import app.http.ResponseBody;

public final class TileDownloader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int $x;
    public final int $y;
    public final int $z;
    /**
     * Holds the coroutine scope passed to create.
     */
    public Object L$0;

    /**
     * Argument order is z, x, y, which matches the path segments of the request.
     */
    public TileDownloader(int i, int i2, int i3, Continuation continuation) {
        super(2, continuation);
        this.$z = i;
        this.$x = i2;
        this.$y = i3;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        TileDownloader tileDownloader = new TileDownloader(this.$z, this.$x, this.$y, continuation);
        tileDownloader.L$0 = obj;
        return tileDownloader;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((TileDownloader) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ChatMediaUi.throwIfFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        int i = this.$z;
        int i2 = this.$x;
        int i3 = this.$y;
        Object result;
        try {
            // Trailing slashes are trimmed from the base URL to avoid a double slash. For z=3,
            // x=4, y=2 the path becomes "/api/tiles/3/4/2.png".
            Request request = new RequestBuilder().url(StringUtils.trimEnd(ApiClient.INSTANCE.getBaseUrl(), '/') + "/api/tiles/" + i + '/' + i2 + '/' + i3 + ".png").build();
            Response execute = ((HttpClient) MapTileLayer.tileFallback.getValue()).newCall(request).execute();
            byte[] b = null;
            // If reading the body throws, the response is closed with that error and the error is
            // rethrown to the outer catch. Otherwise the response is closed after reading.
            try {
                // An unsuccessful status or an absent body leaves b null.
                if (execute.isSuccessful()) {
                    ResponseBody responseBody = execute.body;
                    if (responseBody != null) {
                        b = responseBody.bytes();
                    }
                }
            } catch (Throwable th) {
                CloseHelper.closeFinally(execute, th);
                throw th;
            }
            CloseHelper.closeFinally(execute, null);
            result = b;
        } catch (Throwable th) {
            result = ChatMediaUi.toFailure(th);
        }
        // Any failure yields null instead of the tile bytes
        return !(result instanceof Failure) ? result : null;
    }
}
