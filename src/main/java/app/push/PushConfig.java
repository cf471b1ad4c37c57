package app.push;

import com.huawei.agconnect.AGConnectInstance;

import sg.l0_2;

import app.core.e0_2;
import app.core.n0_2;
import app.core.ub;

/**
 * Push configuration read from AGConnect, with its own coroutine scope.
 */
public abstract class PushConfig {
    /**
     * Separate from PushScope.scope, though it is built the same way.
     */
    public static final xg.e_2 scope =
            n0_2.a(ub.n().plus(l0_2.b));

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
        String str = (String) (appId instanceof uf.m_2 ? null : appId);
        return (str == null || qg.n_2.Q(str)) ? null : str;
    }
}
