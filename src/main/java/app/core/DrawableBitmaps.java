/*
 * Turns a Drawable into a Bitmap sized for a requested Size and Scale. A BitmapDrawable whose
 * bitmap already has the wanted config is returned as it is when z is true, or when the computed
 * scale factor is exactly 1. Every other case allocates a new bitmap and draws a mutated copy of
 * the drawable into it at the scaled size.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.coroutine.BitmapUtils;
import app.image.Scale;
import app.image.Size;

import java.util.Objects;

public abstract class DrawableBitmaps {

    public static Bitmap toBitmap(Drawable drawable, Bitmap.Config config, Size size, Scale scale, boolean z) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable drawable16 = (BitmapDrawable) drawable;
            bitmap = drawable16.getBitmap();
            // A null or HARDWARE config becomes ARGB_8888 before the comparison, so a bitmap
            // stored as HARDWARE never matches and is always redrawn.
            if (config == null || config == Bitmap.Config.HARDWARE) {
                config = Bitmap.Config.ARGB_8888;
            }
            if (bitmap.getConfig() == config) {
                if (z) {
                    return bitmap;
                }
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                // With Size.ORIGINAL the target is the bitmap's own dimensions; a result of
                // exactly 1.0 means no resize is needed.
                double w2 = ScaleUtils.computeScale(w, h,
                        Objects.equals(size, Size.ORIGINAL) ? bitmap.getWidth() : BitmapUtils.computeDimension(size.width, scale),
                        Objects.equals(size, Size.ORIGINAL) ? bitmap.getHeight() : BitmapUtils.computeDimension(size.height, scale),
                        scale);
                if (w2 == 1.0) {
                    return bitmap;
                }
            }
        }
        Drawable mutableDrawable = drawable.mutate();
        Bitmap.Config[] configArr = BitmapUtils.SUPPORTED_CONFIGS;
        BitmapDrawable viaBitmapDrawable;
        Bitmap b;
        int width;
        int height;
        int dstW;
        int dstH;
        int i;
        if (mutableDrawable instanceof BitmapDrawable) {
            viaBitmapDrawable = (BitmapDrawable) mutableDrawable;
        } else {
            viaBitmapDrawable = null;
        }
        if (viaBitmapDrawable != null && (b = viaBitmapDrawable.getBitmap()) != null) {
            width = b.getWidth();
        } else {
            width = mutableDrawable.getIntrinsicWidth();
        }
        // Drawables with no intrinsic size report zero or less, such as -1, and are drawn at 512
        // pixels on that side.
        if (width <= 0) {
            width = 512;
        }
        if (mutableDrawable instanceof BitmapDrawable) {
            viaBitmapDrawable = (BitmapDrawable) mutableDrawable;
        } else {
            viaBitmapDrawable = null;
        }
        if (viaBitmapDrawable != null && (b = viaBitmapDrawable.getBitmap()) != null) {
            height = b.getHeight();
        } else {
            height = mutableDrawable.getIntrinsicHeight();
        }
        if (height <= 0) {
            height = 512;
        }
        dstW = Objects.equals(size, Size.ORIGINAL) ? width : BitmapUtils.computeDimension(size.width, scale);
        dstH = Objects.equals(size, Size.ORIGINAL) ? height : BitmapUtils.computeDimension(size.height, scale);
        // Both sides use the same factor v: a 200 by 100 source with v = 0.5 gives a 100 by 50
        // bitmap.
        double v = ScaleUtils.computeScale(width, height, dstW, dstH, scale);
        int leftTmp = numberUtils.roundDoubleToInt((double) width * v);
        int topTmp = numberUtils.roundDoubleToInt(v * (double) height);
        // This is repeated because the first normalisation runs only for BitmapDrawable input; a
        // HARDWARE bitmap could not be the Canvas target.
        if (config == null || config == Bitmap.Config.HARDWARE) {
            config = Bitmap.Config.ARGB_8888;
        }
        Bitmap result = Bitmap.createBitmap(leftTmp, topTmp, config);
        // Draw at the target size, then restore the drawable's original bounds.
        Rect oldBounds  = mutableDrawable.getBounds();
        // getBounds may return the drawable's own Rect, so its left, top, right and bottom are
        // copied into the reused locals before setBounds overwrites them.
        i = oldBounds.left;
        width = oldBounds.top;
        height = oldBounds.right;
        dstW = oldBounds.bottom;
        mutableDrawable.setBounds(0, 0, leftTmp, topTmp);
        Canvas canvas = new Canvas(result);
        mutableDrawable.draw(canvas);
        mutableDrawable.setBounds(i, width, height, dstW);
        return result;
    }
}
