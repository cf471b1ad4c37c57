/*
 * Holds shared zero-length byte and int arrays for callers needing empty values.
 */
package app.wallet;

public abstract class EmptyConstants {
    public static final byte[] emptyBytes = "".getBytes(qg.a_2.b);
    public static final int[] emptyInts = {};
}
