/*
 * Serves random-access reads for Android media APIs directly from a byte array it holds without
 * copying.
 */
package app.ai;

import android.media.MediaDataSource;

/**
 * An in-memory [android.media.MediaDataSource] backed by a byte array.
 */
public final class ByteArrayMediaSource extends MediaDataSource {
  public final byte[] data;

  public ByteArrayMediaSource(byte[] data) {
    this.data = data;
  }

  @Override
  public final void close() {
  }

  @Override
  public final long getSize() {
    return data.length;
  }

  @Override
  public final int readAt(long position, byte[] buffer, int offset, int size) {
    byte[] src = this.data;
    if (position >= src.length) {
      return -1;
    }
    // Copies only the bytes left after position: a 10-byte array read at position 8 with size 4
    // copies 2 and returns 2.
    int len = (int) Math.min((long) size, ((long) src.length) - position);
    System.arraycopy(src, (int) position, buffer, offset, len);
    return len;
  }
}
