/*
 * Bit-level helpers that draw a ring pattern into a BitMatrix, add Reed-Solomon check words to a
 * bit stream, and stuff bits so that no word has all-equal upper bits. encodeReedSolomon and
 * stuffBits both cut the input into wordSize-bit words, read most significant bit first, and write
 * words out through a new BitWriter.
 */
package codec.bits;

import app.dialog.ChannelKeysKt;
import app.telemetry.ReedSolomonEncoder;
import codec.common.BitMatrix;
import codec.common.BitWriter;
import codec.galois.GaloisField;

public abstract class BitCodingUtils {
    public static final int[] EMPTY = new int[0];

    /**
     * Sets square rings at every second offset from 0 up to size − 1 around (center, center), then
     * six cells at distance size or size − 1 from the center near three corners. For size 5 the
     * rings have sides 1, 5 and 9, and the corner cells lie at center ± 5 and center ± 4.
     */
    public static void drawPattern(BitMatrix bitMatrix, int center, int size) {
        for (int offset = 0; offset < size; offset += 2) {
            int low = center - offset;
            int pos = low;
            while (pos <= center + offset) {
                bitMatrix.set(pos, low);
                bitMatrix.set(pos, center + offset);
                bitMatrix.set(low, pos);
                bitMatrix.set(center + offset, pos);
                pos++;
            }
        }
        int corner = center - size;
        bitMatrix.set(corner, corner);
        int next = corner + 1;
        bitMatrix.set(next, corner);
        bitMatrix.set(corner, next);
        int far = center + size;
        bitMatrix.set(far, corner);
        bitMatrix.set(far, next);
        bitMatrix.set(far, far - 1);
    }

    /**
     * Picks the Galois field from wordSize, which must be 4, 6, 8, 10 or 12; anything else throws.
     * Input bits after the last whole word are ignored. Example: totalBits 100, wordSize 8 and 40
     * input bits give 12 words, of which 5 are data and 7 are requested check words. The output
     * begins with 100 % 8 = 4 zero bits before the 12 words, so it is exactly 100 bits long.
     */
    public static BitWriter encodeReedSolomon(int totalBits, int wordSize, BitWriter bitWriter) {
        GaloisField galoisField;
        int dataWords = bitWriter.bitLength / wordSize;
        if (wordSize != 4) {
            if (wordSize != 6) {
                if (wordSize != 8) {
                    if (wordSize != 10) {
                        if (wordSize == 12) {
                            galoisField = GaloisField.FIELD_12;
                        } else {
                            throw new IllegalArgumentException(ChannelKeysKt.concatWithInt("Unsupported word size ", wordSize));
                        }
                    } else {
                        galoisField = GaloisField.FIELD_10;
                    }
                } else {
                    galoisField = GaloisField.FIELD_8;
                }
            } else {
                galoisField = GaloisField.FIELD_6;
            }
        } else {
            galoisField = GaloisField.FIELD_4;
        }
        ReedSolomonEncoder reedSolomonEncoder = new ReedSolomonEncoder(galoisField);
        int totalWords = totalBits / wordSize;
        int[] words = new int[totalWords];
        int wordCount = bitWriter.bitLength / wordSize;
        for (int w = 0; w < wordCount; w++) {
            int word = 0;
            for (int b = 0; b < wordSize; b++) {
                // Data words fill the front of the array, and the remaining entries start at zero.
                word |= bitWriter.get((w * wordSize) + b) ? 1 << ((wordSize - b) - 1) : 0;
            }
            words[w] = word;
        }
        reedSolomonEncoder.encode(totalWords - dataWords, words);
        int padding = totalBits % wordSize;
        BitWriter result = new BitWriter();
        result.write(0, padding);
        for (int w = 0; w < totalWords; w++) {
            result.write(words[w], wordSize);
        }
        return result;
    }

    public static BitWriter stuffBits(int wordSize, BitWriter bitWriter) {
        BitWriter result = new BitWriter();
        int length = bitWriter.bitLength;
        // mask keeps every bit except the lowest, for example 111110 for wordSize 6. Bits read
        // past the end of the input count as 1.
        int mask = (1 << wordSize) - 2;
        int pos = 0;
        while (pos < length) {
            int word = 0;
            for (int j = 0; j < wordSize; j++) {
                int bit = pos + j;
                word |= (bit >= length || bitWriter.get(bit)) ? 1 << ((wordSize - 1) - j) : 0;
            }
            // words whose upper bits are all equal take a stuffed bit; the next word then starts one bit earlier
            int upper = word & mask;
            if (upper == mask) {
                result.write(upper, wordSize);
                // Example with wordSize 6: input 111111 writes 111110 and advances only 5, so the
                // sixth 1 starts the next word. Input 000000 writes 000001 and also advances 5.
                pos--;
            } else if (upper == 0) {
                result.write(word | 1, wordSize);
                pos--;
            } else {
                result.write(word, wordSize);
            }
            pos += wordSize;
        }
        return result;
    }
}
