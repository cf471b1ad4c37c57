/*
 * Returns the brief stored for a peer in the private "rf_chat_briefs" preferences file, which
 * getPrefs opens once from the application context and caches in the static prefs field.
 */
package app.chat;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public final class ChatBriefStore {

    public static volatile SharedPreferences prefs = null;

    public static final ChatBriefStore INSTANCE = new ChatBriefStore();

    public final String getBrief(Context ctx, String peer) {
        SharedPreferences p = getPrefs(ctx);
        // Lowercasing with Locale.ROOT makes lookups ignore case in the same way on every device
        // locale.
        String keyLower = peer.toLowerCase(Locale.ROOT);
        String string = p.getString(keyLower, "");
        return string != null ? string : "";
    }

    public final SharedPreferences getPrefs(Context ctx) {
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences == null) {
            synchronized (this) {
                sharedPreferences = prefs;
                // The check is repeated under the lock so that racing threads open the file only
                // once.
                if (sharedPreferences == null) {
                    sharedPreferences = prefs = ctx.getApplicationContext().getSharedPreferences("rf_chat_briefs", 0);
                }
            }
        }
        return sharedPreferences;
    }
}
