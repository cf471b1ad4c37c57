/*
 * LruCache of bitmaps sized in bytes: sizeOf returns each bitmap's getByteCount, so the
 * constructor's max size is a byte budget of 33554432 bytes (32 MiB) for kind 1 and 8388608 bytes
 * (8 MiB) for any other kind.
 */
package app.chat.ui;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapLruCache extends LruCache {
    // 0 caches by Integer key, any other value by String key
    public final int kind;

    public BitmapLruCache(int kind) {
        super(kind != 1 ? 8388608 : 33554432);
        this.kind = kind;
    }

    @Override
    public final int sizeOf(Object key, Object value) {
        // Both branches compute the same size, and a value that isn't a Bitmap throws
        // ClassCastException.
        switch (kind) {
            case 0: {
                Bitmap bitmap = (Bitmap) value;
                return bitmap.getByteCount();
            }
            default: {
                Bitmap bitmap = (Bitmap) value;
                return bitmap.getByteCount();
            }
        }
    }
}
