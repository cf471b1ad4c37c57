/*
 * Holds the known wallpaper ids and reads a peer's chosen wallpaper from the private
 * "chat_wallpapers" preferences, falling back to "default" when none is stored.
 */
package app.chat;

import android.content.Context;

import java.util.List;

public abstract class WallpaperPrefs {

    public static final List WALLPAPER_IDS = app.core.oa_2.w(new String[]{"default", "deepspace", "aurora", "dunes", "matrix", "ocean",
            "sunset", "noise"});

    public static String getWallpaper(Context ctx, String peerId) {
        String id = ctx.getSharedPreferences("chat_wallpapers", 0).getString(peerId, null);
        return id == null ? "default" : id;
    }
}
