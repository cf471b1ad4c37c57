/*
 * Shared bitmap cache built with kind 1, which gives it the 32 MiB byte budget.
 */
package app.chat.ui;

public abstract class BitmapCacheHolder {
    public static final BitmapLruCache bitmapCache = new BitmapLruCache(1);
}
