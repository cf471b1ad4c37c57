// Stand-in for MediaPipe's bitmap image container (see MPImage).
package com.google.mediapipe.framework.image;

import android.graphics.Bitmap;

public final class BitmapImageContainer {
    private final Bitmap bitmap;

    public BitmapImageContainer(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
