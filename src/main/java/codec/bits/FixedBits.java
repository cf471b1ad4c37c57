/*
 * A segment that writes one fixed value in a fixed number of bits, both stored as shorts.
 */
package codec.bits;

import codec.common.BitWriter;

public final class FixedBits extends Segment {
    public final short value;
    public final short width;

    public FixedBits(Segment segment, int value, int width) {
        super(segment);
        this.value = (short) value;
        this.width = (short) width;
    }

    @Override // codec.bits.Segment
    public void encode(BitWriter bitWriter, byte[] data) {
        bitWriter.write(this.value, this.width);
    }

    @Override
    public String toString() {
        short value = this.value;
        short width = this.width;
        // The added top bit keeps leading zeros, so value 5 with width 4 prints <0101>.
        return "<" + Integer.toBinaryString(((value & ((1 << width) - 1)) | (1 << width)) | (1 << width)).substring(1) + ">";
    }
}
