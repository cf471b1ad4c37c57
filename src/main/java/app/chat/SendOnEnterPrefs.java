/*
 * Keeps one process-wide SharedPreferences handle for the "rf_send_on_enter" file. The handle is
 * opened on first request and shared through the INSTANCE singleton.
 */
package app.chat;

import android.content.Context;
import android.content.SharedPreferences;

public final class SendOnEnterPrefs {

   /**
    * volatile, so a handle written inside the lock is seen complete by threads that read it
    * outside the lock.
    */
   public static volatile SharedPreferences prefs;
   public static final SendOnEnterPrefs INSTANCE = new SendOnEnterPrefs();

   // lazily opens the preferences file once, with double-checked locking
   public final SharedPreferences getPrefs(Context context) {
      SharedPreferences current = prefs;
      // Fast path that skips locking once the handle exists.
      if (current != null) {
         return current;
      }
      SharedPreferences existing;
      synchronized (this) {
         existing = prefs;
         if (existing == null) {
            // Uses the application context instead of the caller's; mode 0 is MODE_PRIVATE.
            SharedPreferences created = context.getApplicationContext()
                  .getSharedPreferences("rf_send_on_enter", 0);
            prefs = created;
            return created;
         }
      }
      return existing;
   }
}
