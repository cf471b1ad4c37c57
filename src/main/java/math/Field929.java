package math;

import app.telemetry.ReedSolomonEncoder;

/**
 * Prime field of 929 elements with generator 3. The tables turn multiplication into addition of
 * exponents modulo 928.
 */
public final class Field929 {
    public static final Field929 INSTANCE = new Field929();

    public final int[] expTable = new int[929];
    public final int[] logTable = new int[929];
    public final ReedSolomonEncoder zero;
    public final ReedSolomonEncoder one;

    public Field929() {
        int value = 1;
        for (int i = 0; i < 929; i++) {
            expTable[i] = value;
            // value stays below 929, so value * 3 stays far below the int range.
            value = (value * 3) % 929;
        }
        // Stops at 927 because 3^928 mod 929 is 1 again. Including index 928 would overwrite
        // logTable[1] with 928 instead of 0. logTable[0] is never filled, so zero must be handled
        // before any lookup.
        for (int i = 0; i < 929 - 1; i++) {
            logTable[expTable[i]] = i;
        }
        zero = new ReedSolomonEncoder(this, new int[] { 0 });
        one = new ReedSolomonEncoder(this, new int[] { 1 });
    }

    public final int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        // For a non-zero field element, a * a^(p-2) = a^(p-1) = 1, so a^(p-2) is its inverse.
        return expTable[(929 - 1) - logTable[a]];
    }

    public final int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // The logTable maps a field element to the exponent at which the generator (3) reaches it.
        // Adding these logarithms (modulo p - 1) gives the logarithm of the product a * b.
        int logum = logTable[a];
        // Each logarithm is at most 927, so the sum is at most 1854. The modulo brings it back
        // into 0..927.
        int logb = logTable[b];
        return expTable[(logum + logb) % (929 - 1)];
    }
}
