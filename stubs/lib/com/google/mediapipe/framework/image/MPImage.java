// Stand-in for MediaPipe's image type (com.google.mediapipe is not served by any registry here):
// an image container with its size, as the LLM session takes it.
package com.google.mediapipe.framework.image;

public final class MPImage {
    private final BitmapImageContainer container;
    private final int width;
    private final int height;

    public MPImage(BitmapImageContainer container, int width, int height) {
        this.container = container;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
