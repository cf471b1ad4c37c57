// Stand-in for HMS Push Kit's message (not served by any registry here): its data as a map.
package com.huawei.hms.push;

import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getDataOfMap() {
        return data;
    }
}
