/*
 * Base of a linked chain in which inner points to the earlier segment; EMPTY has no inner and ends
 * the chain.
 */
package codec.bits;

import codec.common.BitWriter;

public abstract class Segment {
    public static final FixedBits EMPTY = new FixedBits(null, 0, 0);
    public final Segment inner;

    public abstract void encode(BitWriter bitWriter, byte[] data);

    public Segment(Segment segment) {
        this.inner = segment;
    }
}
