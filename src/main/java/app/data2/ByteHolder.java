/*
 * Mutable holder whose single public field getAt references a byte array.
 */
package app.data2;

public final class ByteHolder {
    public byte[] getAt;
}
