package app.push;

import com.huawei.agconnect.AGConnectInstance;

import sg.l0_2;

import app.core.e0_2;
import app.core.ub;

/**
 * Push configuration read from AGConnect, with its own coroutine scope.
 */
public abstract class PushConfig {
    /**
     * Separate from PushScope.scope, though it is built the same way.
     */
    public static final kotlinx.coroutines.CoroutineScope scope =
            kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(ub.n().plus(l0_2.b));

    /**
     * AGConnect application ID (`client/app_id`). Returns `null` when it
     * cannot be read or is blank.
     */
    public static String getAppId() {
        Object appId;
        try {
            appId = AGConnectInstance.getInstance().getOptions().getString("client/app_id");
        } catch (Throwable th) {
            appId = e0_2.q(th);
        }

        // A uf.m_2 value counts as missing and becomes null.
        String str = (String) (appId instanceof kotlin.Result.Failure ? null : appId);
        return (str == null || kotlin.text.StringsKt.isBlank(str)) ? null : str;
    }
}
