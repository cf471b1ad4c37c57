/*
 * Checks whether the app is exempt from battery optimizations and, if it is not, tries to open a
 * system screen where the user can grant the exemption. A failed status check counts as not
 * exempt, so the request path still runs. The per-package request dialog is tried first, then the
 * general settings list. False comes back only when both launches throw.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;

import app.util3.CommonUtils;

import org.bouncycastle.pqc.crypto.lms.a_2;

public abstract class BatteryOptimizationHelper {
    // Asks to exempt the app from battery optimizations, falling back to the settings list.
    public static boolean ensureBatteryOptimizationExempt(Context ctx) {
        CommonUtils.checkParameterNotNull(ctx, "ctx");
        boolean ignoring;
        try {
            Object systemService = ctx.getSystemService("power");
            PowerManager powerManager;
            if (systemService instanceof PowerManager) {
                powerManager = (PowerManager) systemService;
            } else {
                powerManager = null;
            }
            // A missing service, or one that is not a PowerManager, is treated as already exempt,
            // so no screen is opened.
            ignoring = powerManager != null ? powerManager.isIgnoringBatteryOptimizations(ctx.getPackageName()) : true;
        } catch (Exception e) {
            a_2.p(e, new StringBuilder("isIgnoringBatteryOptimizations failed: "), "BatteryOpt");
            ignoring = false;
        }
        if (ignoring) {
            return true;
        }
        try {
            Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS",
                    Uri.parse("package:" + ctx.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CommonUtils.checkExpressionNotNull(intent, "addFlags(...)");
            ctx.startActivity(intent);
            // True means the screen was launched, not that the user granted the exemption.
            return true;
        } catch (Exception e) {
            a_2.p(e, new StringBuilder("direct dialog unavailable: "), "BatteryOpt");
            try {
                Intent intent = new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                CommonUtils.checkExpressionNotNull(intent, "addFlags(...)");
                ctx.startActivity(intent);
                return true;
            } catch (Exception e1) {
                a_2.p(e1, new StringBuilder("settings list unavailable: "), "BatteryOpt");
                return false;
            }
        }
    }
}
