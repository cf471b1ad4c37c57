/*
 * One run of raw bytes, data[start] through data[start + length − 1], written with a 5-bit 31
 * escape and length headers ahead of the bytes.
 */
package codec.bits;

import codec.common.BitWriter;

public final class ByteRun extends Segment {
    public final int length;
    public final int start;

    public ByteRun(Segment segment, int start, int length) {
        super(segment);
        this.start = start;
        this.length = length;
    }

    @Override // codec.bits.Segment
    public void encode(BitWriter bitWriter, byte[] data) {
        for (int i = 0; i < this.length; i++) {
            // a run header precedes the first byte, and again the 32nd byte of a run of at most 62 bytes
            if (i == 0 || (i == 31 && this.length <= 62)) {
                bitWriter.write(31, 5);
                // A run over 62 bytes gets one header: 31, then length − 31 in 16 bits. A 40-byte
                // run instead writes 31 and 31 before byte 0, then 31 and 9 before byte 31.
                int runLength = this.length;
                if (runLength > 62) {
                    runLength -= 31;
                    bitWriter.write(runLength, 16);
                } else if (i == 0) {
                    bitWriter.write(Math.min(runLength, 31), 5);
                } else {
                    bitWriter.write(runLength - 31, 5);
                }
            }
            bitWriter.write(data[this.start + i], 8);
        }
    }

    @Override
    public String toString() {
        // For start 3 and length 4 this gives <3::6>.
        int first = this.start;
        return "<" + first + "::" + ((first + this.length) - 1) + ">";
    }
}
