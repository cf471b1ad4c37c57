/*
 * Checks that a byte range holds well-formed UTF-8. isValidUtf8 scans from index i up to i2
 * exclusive, first skipping a run of ASCII bytes, then checking each multi-byte sequence's lead
 * and continuation bytes. When a sequence is cut off by the end of the range, it asks
 * incompleteState, which never returns 0 for such input, so a truncated tail always yields false.
 */
package com.google.android.gms.internal.aicore;

public abstract class Utf8 {
    public static final int ZERO = 0;

    static {
        if (PlatformSupport.supported && PlatformSupport.enabled) {
            int i = Constants.ZERO;
        }
    }

    public static boolean isValidUtf8(int i, int i2, byte[] bArr) {
        // Fast path over bytes 0 to 127, which are non-negative as Java bytes.
        while (i < i2 && bArr[i] >= 0) {
            i++;
        }
        if (i >= i2) {
            return true;
        }
        while (i < i2) {
            int i3 = i + 1;
            byte b = bArr[i];
            if (b >= 0) {
                i = i3;
            } else if (b < -32) {
                // Two-byte lead; with no byte left, b is negative, so the result is false.
                if (i3 >= i2) {
                    return b == 0;
                }
                // Rejects stray continuation bytes and the overlong leads 0xC0 and 0xC1.
                if (b < -62) {
                    return false;
                }
                i += 2;
                // Continuation bytes are 0x80 to 0xBF, which is -128 to -65.
                if (bArr[i3] > -65) {
                    return false;
                }
            } else if (b < -16) {
                if (i3 >= i2 - 1) {
                    return incompleteState(i3, i2, bArr) == 0;
                }
                int i4 = i + 2;
                byte b2 = bArr[i3];
                // After 0xE0 the second byte must be at least 0xA0, which rules out the overlong
                // form; after 0xED it must be below 0xA0, which rules out surrogates.
                if (b2 > -65 || ((b == -32 && b2 < -96) || ((b == -19 && b2 >= -96) || bArr[i4] > -65))) {
                    return false;
                }
                i += 3;
            } else {
                if (i3 >= i2 - 2) {
                    return incompleteState(i3, i2, bArr) == 0;
                }
                int i5 = i + 2;
                byte b3 = bArr[i3];
                // The shifted sum is zero only for lead and second-byte pairs that encode code
                // points 0x10000 to 0x10FFFF.
                if (b3 <= -65 && (((b << 28) + (b3 + 112)) >> 30) == 0) {
                    int i6 = i + 3;
                    if (bArr[i5] <= -65) {
                        i += 4;
                        if (bArr[i6] <= -65) {
                            continue;
                        }
                    }
                }
                return false;
            }
        }
        return true;
    }

    public static int incompleteState(int i, int i2, byte[] bArr) {
        // i is the index just past the lead byte, so i3 counts the bytes available after it, from
        // 0 to 2.
        int i3 = i2 - i;
        byte b = bArr[i - 1];
        if (i3 != 0) {
            if (i3 != 1) {
                if (i3 != 2) {
                    // Callers pass at most two trailing bytes.
                    throw new AssertionError();
                }
                byte b2 = bArr[i];
                byte b3 = bArr[i + 1];
                // A lead above 0xF4 or a non-continuation byte makes the prefix invalid.
                if (b > -12 || b2 > -65 || b3 > -65) {
                    return -1;
                }
                // Packs the bytes into one int; its low byte is the negative lead, so a
                // well-formed prefix never gives 0.
                return (b3 << 16) ^ (b2 << 8) ^ b;
            }
        } else {
            if (b <= -12) {
                return b;
            }
            return -1;
        }
        byte b4 = bArr[i];
        if (b > -12 || b4 > -65) {
            return -1;
        }
        return (b4 << 8) ^ b;
    }
}
