/*
 * Shared bitmap cache built with kind 0, which gives it the 8 MiB byte budget.
 */
package app.chat.ui;

public abstract class IntBitmapCacheHolder {
    public static final BitmapLruCache intBitmapCache = new BitmapLruCache(0);
}
