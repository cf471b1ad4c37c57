// Stand-in for the UnifiedPush connector (not served by any registry here): the distributors are
// the installed apps that answer the UnifiedPush registration action.
package org.unifiedpush.android.connector;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public final class UnifiedPush {
    private UnifiedPush() {
    }

    public static List<String> getDistributors(Context context) {
        List<String> names = new ArrayList<>();
        Intent register = new Intent("org.unifiedpush.android.distributor.REGISTER");
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(register, 0)) {
            String name = info.activityInfo.packageName;
            if (!name.equals(context.getPackageName()) && !names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }
}
