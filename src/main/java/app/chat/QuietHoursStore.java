/*
 * Reads a QuietWindow from a preferences file chosen per account. getPrefs maps the account key to
 * a file name: a null key and the key legacy both map to the unsuffixed rf_quiet_hours. It caches
 * one name and file pair, and a call for a different account replaces that pair. loadWindow builds
 * the window from the file, falling back to disabled with the default bounds.
 */
package app.chat;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.AccountUtils;
import app.util3.CommonUtils;

/**
 * Local quiet-hours window store: a [QuietWindow] saved per account.
 */
public final class QuietHoursStore {
   public static final QuietHoursStore INSTANCE = new QuietHoursStore();

   /**
    * 22 * 60 = 1320 and 8 * 60 = 480, so by default the start value is larger than the end value.
    */
   public static final int DEFAULT_START = 22 * 60;
   public static final int DEFAULT_END = 8 * 60;

   // The name and its file as one pair, so a reader never pairs one account's name with another's file.
   public static volatile Object[] cachedEntry;

   public final QuietWindow loadWindow(Context ctx) {
      CommonUtils.checkParameterNotNull(ctx, "ctx");
      SharedPreferences sp = getPrefs(ctx);
      return new QuietWindow(
            sp.getBoolean("enabled", false),
            sp.getInt("start_min", DEFAULT_START),
            sp.getInt("end_min", DEFAULT_END)
      );
   }

   public final SharedPreferences getPrefs(Context context) {
      String key = AccountUtils.getAccountKey(context);
      if (key == null) {
         key = "legacy";
      }

      String name = CommonUtils.equalsNullable(key, "legacy")
            ? "rf_quiet_hours"
            : "rf_quiet_hours_" + key;

      // Lock-free check: when the cached name matches, its file is returned directly.
      Object[] local = cachedEntry;
      if (local != null && CommonUtils.equalsNullable(name, local[0])) {
         return (SharedPreferences) local[1];
      }

      synchronized (this) {
         // Checked again under the lock, so two threads asking for the same account open and cache
         // the file only once.
         Object[] again = cachedEntry;
         if (again != null && CommonUtils.equalsNullable(name, again[0])) {
            return (SharedPreferences) again[1];
         }

         SharedPreferences sp = context.getApplicationContext()
               .getSharedPreferences(name, 0);

         cachedEntry = new Object[]{name, sp};
         return sp;
      }
   }
}
