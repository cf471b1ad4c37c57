/*
 * Immutable snapshot of a bit-encoding search: the current mode, how many raw bytes are pending in
 * an open run, the bits spent so far including those bytes' headers, and the chain of segments
 * written before them. Each step returns a new state that grows either the chain or the pending
 * count. fitsWithin compares the bit costs of two states.
 */
package codec.bits;

public final class EncodingState {
    public static final EncodingState INITIAL = new EncodingState(Segment.EMPTY, 0, 0, 0);
    public final int bitCount;
    public final int count;
    public final int extraBits;
    public final int mode;
    public final Segment previous;

    public EncodingState(Segment previous, int mode, int count, int bitCount) {
        this.previous = previous;
        this.mode = mode;
        this.count = count;
        this.bitCount = bitCount;
        // These are the header bits the pending run will need: 10 for up to 31 bytes, 20 for up to
        // 62, and 21 beyond that.
        this.extraBits = count > 62 ? 21 : count > 31 ? 20 : count > 0 ? 10 : 0;
    }

    public EncodingState advance(int index) {
        Segment segment = this.previous;
        int mode = this.mode;
        int bits = this.bitCount;
        if (mode == 4 || mode == 2) {
            int[] row = ModeTables.packed[mode];
            mode = 0;
            // table entries hold the bit width in the upper 16 bits and the code in the lower 16 bits
            int entry = row[0];
            int entryBits = entry >> 16;
            segment = new FixedBits(segment, 65535 & entry, entryBits);
            bits += entryBits;
        }
        int count = this.count;
        int addedBits = 8;
        // Each byte costs 8 bits, plus 10 when it opens the run or is its 32nd byte, and plus 1 at
        // the 63rd byte, where two 10-bit headers become one 21-bit header. So 63 bytes cost 18 +
        // 30·8 + 18 + 30·8 + 9 = 525 = 63·8 + 21.
        if (count != 0 && count != 31) {
            if (count == 62) {
                addedBits = 9;
            }
        } else {
            addedBits = 18;
        }
        EncodingState encodingState = new EncodingState(segment, mode, count + 1, bits + addedBits);
        return encodingState.count == 2078 ? encodingState.closeRun(index + 1) : encodingState;
    }

    public EncodingState closeRun(int end) {
        int count = this.count;
        if (count == 0) {
            return this;
        }
        Segment segment = this.previous;
        return new EncodingState(new ByteRun(segment, end - count, count), this.mode, 0, this.bitCount);
    }

    /**
     * Adds the table cost of switching from this mode to the other state's mode, then adjusts for
     * pending-run headers. It adds the other's extra header bits when this run is shorter, or 10
     * when this run is longer and the other has one open.
     */
    public boolean fitsWithin(EncodingState encodingState) {
        int bits = (ModeTables.packed[this.mode][encodingState.mode] >> 16) + this.bitCount;
        int count = this.count;
        int otherCount = encodingState.count;
        if (count < otherCount) {
            bits = (encodingState.extraBits - this.extraBits) + bits;
        } else if (count > otherCount && otherCount > 0) {
            bits += 10;
        }
        return bits <= encodingState.bitCount;
    }

    public EncodingState withMode(int newMode, int value) {
        int bits = this.bitCount;
        Segment segment = this.previous;
        int mode = this.mode;
        if (newMode != mode) {
            int entry = ModeTables.packed[mode][newMode];
            int entryBits = entry >> 16;
            segment = new FixedBits(segment, 65535 & entry, entryBits);
            bits += entryBits;
        }
        int width = newMode == 2 ? 4 : 5;
        FixedBits fixedBits = new FixedBits(segment, value, width);
        // count drops to 0, and only closeRun wraps pending bytes in a ByteRun, so any pending
        // bytes not closed first are left out of the chain.
        return new EncodingState(fixedBits, newMode, 0, bits + width);
    }

    public EncodingState withShift(int newMode, int value) {
        int mode = this.mode;
        // The shift code uses the current mode's width (4 bits in mode 2, otherwise 5) and the
        // mode is kept afterwards, so a shift from mode 2 costs 9 bits.
        int width = mode == 2 ? 4 : 5;
        int shiftCode = ModeTables.codes[mode][newMode];
        Segment segment = this.previous;
        return new EncodingState(new FixedBits(new FixedBits(segment, shiftCode, width), value, 5), mode, 0, this.bitCount + width + 5);
    }

    @Override
    public String toString() {
        return String.format("%s bits=%d bytes=%d", ModeTables.names[this.mode], Integer.valueOf(this.bitCount), Integer.valueOf(this.count));
    }
}
