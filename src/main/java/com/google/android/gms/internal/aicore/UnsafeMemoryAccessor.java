/*
 * MemoryAccessor backed by sun.misc.Unsafe that reads and writes values at raw offsets within an
 * object. Booleans go through MemoryUtil, which picks the aligned or unaligned routine by its
 * ALIGNED flag. Floats and doubles are moved as their int or long bit patterns.
 */
package com.google.android.gms.internal.aicore;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor
extends MemoryAccessor {
    public UnsafeMemoryAccessor(Unsafe unsafe) {
        super(unsafe);
    }

    @Override
    public final boolean getBoolean(Object object, long l) {
        boolean aligned = MemoryUtil.ALIGNED;
        if (aligned) {
            return MemoryUtil.getBooleanAligned(object, l);
        }
        return MemoryUtil.getBooleanUnaligned(object, l);
    }

    @Override
    public final void putBoolean(Object object, long l, boolean value) {
        boolean aligned = MemoryUtil.ALIGNED;
        if (aligned) {
            MemoryUtil.putBooleanAligned(object, l, value);
            return;
        }
        MemoryUtil.putBooleanUnaligned(object, l, value);
    }

    @Override
    public final float getFloat(Object object, long l) {
        int bits = this.unsafe.getInt(object, l);
        return Float.intBitsToFloat(bits);
    }

    @Override
    public final void putFloat(Object object, long l, float f) {
        // floatToIntBits maps every NaN to one canonical pattern, so a stored NaN keeps its value
        // but not its original bits.
        int n = Float.floatToIntBits(f);
        this.unsafe.putInt(object, l, n);
    }

    @Override
    public final double getDouble(Object object, long l) {
        long bits = this.unsafe.getLong(object, l);
        return Double.longBitsToDouble(bits);
    }

    @Override
    public final void putDouble(Object object, long l, double d) {
        // doubleToLongBits also maps every NaN to one canonical pattern before the raw write.
        long l2 = Double.doubleToLongBits(d);
        this.unsafe.putLong(object, l, l2);
    }
}
