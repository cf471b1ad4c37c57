package app.core;

public abstract class ZigZagDecoder {

  /** Decodes a zigzag-encoded int into the original int. */
  public static int decodeZigZagInt(int zigzag) {
    // Example: 3 decodes to -2, 4 decodes to 2.
    return zigzag >>> 1 ^ -(zigzag & 1);
  }

  /** Decodes a zigzag-encoded long into the original long. */
  public static long decodeZigZagLong(long zigzag) {
    return zigzag >>> 1 ^ -(zigzag & 1);
  }
}
