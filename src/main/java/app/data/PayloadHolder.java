/*
 * Groups a byte array, a timestamp, o5_2 metadata, an offset and a length as public mutable fields
 * with no checks.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.o5_2;

public final class PayloadHolder {

    public byte[] data;
    public long timestamp;
    public o5_2 metadata;
    public int offset;
    public int length;

}
