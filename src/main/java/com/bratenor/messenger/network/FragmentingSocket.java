/*
 * The output stream is wrapped anew on every getOutputStream call, but the fragmented flag lives
 * on the socket. All wrappers of one socket therefore share it, and at most one bulk write per
 * socket is split. Single-byte writes are never split and do not set the flag.
 */
package com.bratenor.messenger.network;

import app.util3.CommonUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.security.SecureRandom;

// Splits the first write of 64 bytes or more into two flushed parts at a
// random offset; every later write passes through unchanged.
final class FragmentingSocket extends Socket {
    /**
     * Set by the first split; volatile so a wrapper used on another thread sees the change.
     */
    private volatile boolean fragmented;
    private final SecureRandom rng;

    public FragmentingSocket(SecureRandom rng) {
        CommonUtils.checkParameterNotNull(rng, "rng");
        this.rng = rng;
    }

    public OutputStream getOutputStream() throws IOException {
        OutputStream outputStream = super.getOutputStream();
        CommonUtils.checkNotNullWithSuffix(outputStream, "getOutputStream(...)");
        return new FragmentingOutputStream(outputStream);
    }

    public final class FragmentingOutputStream extends OutputStream {
        private final OutputStream real;

        public FragmentingOutputStream(OutputStream outputStream) {
            CommonUtils.checkParameterNotNull(outputStream, "real");
            this.real = outputStream;
        }

        public void close() throws IOException {
            this.real.close();
        }

        public void flush() throws IOException {
            this.real.flush();
        }

        public void write(int b) throws IOException {
            this.real.write(b);
        }

        public void write(byte[] b, int off, int len) throws IOException {
            CommonUtils.checkParameterNotNull(b, "b");
            if (FragmentingSocket.this.fragmented || len < 64) {
                this.real.write(b, off, len);
                return;
            }
            FragmentingSocket.this.fragmented = true;
            // The head length is split plus 32, giving 32 to 95 bytes, and the clamp keeps the
            // head at most len. For example, len 100 with split 10 gives a head of 42 and a tail
            // of 58; len 70 with split 50 clamps to 38, the head becomes 70, and the second write
            // carries zero bytes.
            int split = FragmentingSocket.this.rng.nextInt(64);
            int maxSplit = len - 32;
            if (split > maxSplit) {
                split = maxSplit;
            }
            int head = split + 32;
            this.real.write(b, off, head);
            // Flushing between the parts pushes the head out before the tail is written.
            this.real.flush();
            this.real.write(b, off + head, len - head);
            this.real.flush();
        }
    }
}
