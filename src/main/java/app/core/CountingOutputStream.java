/*
 * An output stream that throws away every byte and only adds up how many were written, in the
 * public count field that getCount returns. The mode chosen at construction picks a switch branch
 * in each method, but every branch does the same work, so mode never changes the result.
 */
package app.core;

import java.io.OutputStream;

public final class CountingOutputStream extends OutputStream {
    /**
     * Running total in bytes. It is a long, so it goes past the int range without wrapping, and it
     * is public, so other code can read or change it without getCount.
     */
    public long count = 0;

    public final int mode;

    public CountingOutputStream(int mode) {
        this.mode = mode;
    }

    @Override
    public final void write(int b) {
        switch (this.mode) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            default:
                this.count++;
        }
    }

    @Override
    public final void write(byte b[]) {
        switch (this.mode) {
            case 0:
                this.count += b.length;
                return;
            case 1:
                this.count += b.length;
                return;
            case 2:
                this.count += b.length;
                return;
            case 3:
                this.count += b.length;
                return;
            case 4:
                this.count += b.length;
                return;
            case 5:
                this.count += b.length;
                return;
            default:
                this.count += b.length;
                return;
        }
    }

    @Override
    public final void write(byte b[], int off, int len) {
        switch (this.mode) {
            case 0:
                // The off + len < 0 test catches int overflow. For example, off = 1 with len =
                // Integer.MAX_VALUE wraps negative and would otherwise pass the off + len >
                // b.length test.
                if (off < 0 || off > b.length || len < 0 ||
                        off + len > b.length || off + len < 0) {
                    throw new IndexOutOfBoundsException();
                }
                // Only len is counted, not the size of b, matching the slice the caller asked to
                // write.
                this.count += len;
                return;
            case 1:
                if (off < 0 || off > b.length || len < 0 ||
                        off + len > b.length || off + len < 0) {
                    throw new IndexOutOfBoundsException();
                }
                this.count += len;
                return;
            case 2:
                if (off < 0 || off > b.length || len < 0 ||
                        off + len > b.length || off + len < 0) {
                    throw new IndexOutOfBoundsException();
                }
                this.count += len;
                return;
            case 3:
                if (off < 0 || off > b.length || len < 0 ||
                        off + len > b.length || off + len < 0) {
                    throw new IndexOutOfBoundsException();
                }
                this.count += len;
                return;
            case 4:
                if (off < 0 || off > b.length || len < 0 ||
                        off + len > b.length || off + len < 0) {
                    throw new IndexOutOfBoundsException();
                }
                this.count += len;
                return;
            case 5:
                if (off < 0 || off > b.length || len < 0 ||
                        off + len > b.length || off + len < 0) {
                    throw new IndexOutOfBoundsException();
                }
                this.count += len;
                return;
            default:
                if (off < 0 || off > b.length || len < 0 ||
                        off + len > b.length || off + len < 0) {
                    throw new IndexOutOfBoundsException();
                }
                this.count += len;
        }
    }

    /**
     * Returns count unchanged in every mode.
     */
    public final long getCount() {
        switch (this.mode) {
            case 0:
                return this.count;
            case 1:
                return this.count;
            case 2:
                return this.count;
            case 3:
                return this.count;
            case 4:
                return this.count;
            default:
                return this.count;
        }
    }
}
