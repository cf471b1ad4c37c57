/*
 * Shared singleton that supplies a default row of eight reaction emoji. It lazily opens the
 * private rf_quick_reaction preferences file and caches it for every later call.
 */
package app.chat;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Curated quick-reaction row. Stored locally per device. */
public final class QuickReactionStore {

  public static final QuickReactionStore INSTANCE = new QuickReactionStore();

  /** Default reaction row. */
  public static final List<String> DEFAULT = CollectionsKt.listOf(new String[]{"👍", "❤️", "🔥", "😂", "😭", "🎉", "😲", "👌"});

  public static volatile SharedPreferences cachedPrefs;

  public final SharedPreferences getPrefs(Context ctx) {
    SharedPreferences local = cachedPrefs;
    // Fast path without locking; because the field is volatile, a reference set by another thread
    // is seen fully.
    if (local != null) return local;
    synchronized (this) {
      SharedPreferences again = cachedPrefs;
      if (again != null) return again;
      SharedPreferences prefs =
          ctx.getApplicationContext().getSharedPreferences("rf_quick_reaction", Context.MODE_PRIVATE);
      cachedPrefs = prefs;
      return prefs;
    }
  }
}
