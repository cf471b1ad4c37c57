package app.wallet;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

/**
 * One point `(x, y)` on the polynomial — one of the `N` "shares" produced for the secret.
 *
 * `x` is the share's public index (`1..255`); x=0 is forbidden, because `f(0)` IS the secret.
 *
 * `y` is the value (one byte) for each byte of the secret.
 *
 * NO information about the secret leaks from a single share with `x >= 1`: it's a point
 * on a polynomial of degree T-1, through which an infinite number of others pass — until
 * you collect T of them.
 */
public final class Share {
    public final int x;
    @NotNull
    public final byte[] ys;

    public Share(int x, @NotNull byte[] y) {
        this.x = x;
        // The array is stored as passed, not copied, so later changes to it change the share.
        this.ys = y;
        boolean outOfRange;
        // x must fit one nonzero byte. 0 is refused because f(0) is the secret itself.
        if (1 <= this.x && this.x < 256) {
            outOfRange = false;
        } else {
            outOfRange = true;
        }
        if (outOfRange) {
            String rangeMessage = "x must be 1..255 (0 leaks the secret)";
            throw new IllegalArgumentException(rangeMessage.toString());
        }
        // Equivalent to ys.length == 0, so a share must carry at least one byte.
        if (!(true ^ this.ys.length == 0)) {
            String emptyMessage = "y must not be empty";
            throw new IllegalArgumentException(emptyMessage.toString());
        }
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof Share)) {
            return false;
        } else {
            Share other = (Share)o;
            if (this.x != other.x) {
                return false;
            } else if (!Arrays.equals(this.ys, other.ys)) {
                return false;
            }
            return true;
        }
    }

    public final int hashCode() {
        // Hashes the contents of ys, matching Arrays.equals in equals.
        return this.x * 31 + Arrays.hashCode(this.ys);
    }

    @NotNull
    public String toString() {
        // The y bytes are printed in full.
        return "Share(x=" + this.x + ", y=" + Arrays.toString(this.ys) + ")";
    }
}
