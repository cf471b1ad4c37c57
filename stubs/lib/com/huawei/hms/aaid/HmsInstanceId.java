// Stand-in for HMS's token API (not served by any registry here). Without HMS Core no token can be
// had, so getToken fails as it does on a device without it.
package com.huawei.hms.aaid;

import android.content.Context;

public final class HmsInstanceId {
    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws Exception {
        throw new IllegalStateException("HMS Core is not available in this build");
    }
}
