/*
 * Reads an installed package's version name through the PackageManager of the context shared in
 * CloseHelper.appContext, and logs any lookup failure under the tag f before falling back.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;

/** Looks up an installed package's version name; returns an empty string
 *  when it cannot be read. */
public abstract class AppVersion {

    public static String getVersionName(String packageName) {
        Context context = CloseHelper.appContext;
        // Before any context has been stored there, this returns at once and logs nothing.
        if (context == null) {
            return "";
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ChatDialogs.logError("f", "getVersion NameNotFoundException : " + e.getMessage());
        } catch (Exception e) {
            ChatDialogs.logError("f", "getVersion: " + e.getMessage());
        } catch (Throwable th) {
            ChatDialogs.logError("f", "throwable");
        }
        return "";
    }
}
