/*
 * Carries one multiplexed connection's bytes in both directions under credit-based flow control.
 * receive() queues incoming payloads under the stream's lock, and the input stream's read() drains
 * them and returns window credit to the peer through the mux once enough has been consumed. The
 * output stream's write() cuts data into Data frames bounded by sendCredit and blocks until
 * grant() adds more. The lock guards all mutable fields, and the one condition is signalled on any
 * change to data, credit or closed flags, so each waiter re-checks its own loop condition.
 */
package com.bratenor.messenger.network.helper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayDeque;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Job;


import java.util.Arrays;

/**
 * Одно мультиплексированное соединение поверх [TunnelMux].
 *
 * У каждого потока свои лок и условие: поток, ждущий байты или кредит на
 * отправку, ждёт лишь на СВОЁМ условии, поэтому медленный источник одного
 * потока не держит другие.
 *
 * [receive] только копирует кадр в очередь под локом и будит
 * читателя. Если кадр превышает выданное окно, поток рвётся ([close]) вместо
 * того, чтобы копить произвольно большую очередь в памяти.
 */
public final class TunnelStream {

    private final TunnelMux mux;

    private final int id;

    private final InetSocketAddress address;

    /**
     * Never completed normally in the shown code; close() completes it exceptionally, which has no
     * effect if it was already completed.
     */
    private final CompletableDeferred<kotlin.Unit> opened;

    private final ReentrantLock lock;

    private final Condition changed;

    /**
     * Payload arrays in arrival order; headOffset counts bytes already read from the first array,
     * and buffered is the unread total across the queue.
     */
    private final ArrayDeque<byte[]> buffers;

    private int headOffset;

    private int buffered;

    /**
     * Set by close() or markClosed(true), while remoteClosed is set only by markClosed(false);
     * either flag makes receive() and grant() return early.
     */
    private boolean localClosed;

    private boolean remoteClosed;

    private final InputStream input;

    private long sendCredit;

    /**
     * Bytes the peer may still send: each received payload subtracts its length, and each Window
     * frame sent adds the granted amount back.
     */
    private long recvAllowed;

    /**
     * Bytes read since the last Window frame, sent as one grant once it reaches 65536.
     */
    private int consumedSinceGrant;

    private final OutputStream output;
    public static final int $stable = 8;

    public TunnelStream(TunnelMux mux, int id, InetSocketAddress address) {
        super();
        this.mux = mux;
        this.id = id;
        this.address = address;
        opened = CompletableDeferredKt.CompletableDeferred((Job) null);
        lock = new ReentrantLock();
        changed = lock.newCondition();
        buffers = new ArrayDeque<>();
        // окна отправки и приёма — по 256 КиБ
        sendCredit = 262144L;
        recvAllowed = 262144L;
        input = new InputStream() {
            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                try {
                    // A zero-length request returns 0 at once, even on a closed stream.
                    if (len == 0) {
                        return 0;
                    }
                    Lock lock = TunnelStream.this.lock;
                    TunnelStream stream = TunnelStream.this;
                    lock.lock();
                    int copied;
                    try {
                        // await releases the lock while waiting, so receive(), grant() and close()
                        // can get in and signal.
                        while (stream.buffered == 0 && !stream.localClosed && !stream.remoteClosed) {
                            stream.changed.await();
                        }
                        // A local close fails the read even with bytes still queued, while after a
                        // remote close queued bytes are still returned and -1 comes only once they
                        // are drained.
                        if (stream.localClosed) {
                            throw new IOException("\u043f\u043e\u0442\u043e\u043a \u0437\u0430\u043a\u0440\u044b\u0442");
                        }
                        if (stream.buffered == 0) {
                            return -1;
                        }
                        copied = 0;
                        // With queued arrays of 10 and 20 bytes, headOffset 4 and len 15, it
                        // copies 6 and drops the first array, then copies 9 and leaves headOffset
                        // at 9.
                        while (copied < len && !stream.buffers.isEmpty()) {
                            byte[] head = stream.buffers.peekFirst();
                            int count = Math.min(len - copied, head.length - stream.headOffset);
                            System.arraycopy(head, stream.headOffset, b, off + copied, count);
                            copied += count;
                            stream.headOffset = stream.headOffset + count;
                            if (stream.headOffset == head.length) {
                                stream.buffers.pollFirst();
                                stream.headOffset = 0;
                            }
                        }
                        stream.buffered = stream.buffered - copied;
                        stream.consumedSinceGrant = stream.consumedSinceGrant + copied;
                        // после 64 КиБ прочитанного возвращаем отправителю кредит окна
                        if (stream.consumedSinceGrant >= 65536 && !stream.remoteClosed) {
                            int grant = stream.consumedSinceGrant;
                            stream.consumedSinceGrant = 0;
                            stream.recvAllowed = stream.recvAllowed + grant;
                            stream.mux.enqueue(new TunnelFrame.Frame.Window(stream.getId(), grant));
                        }
                    } finally {
                        lock.unlock();
                    }
                    return copied;
                } catch (Throwable t) {
                    throw rethrowUnchecked(t);
                }
            }

            @Override
            public int available() {
                Lock lock = TunnelStream.this.lock;
                TunnelStream stream = TunnelStream.this;
                lock.lock();
                try {
                    return stream.buffered;
                } finally {
                    lock.unlock();
                }
            }

            @Override
            public void close() {
                TunnelStream.this.close();
            }

            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                throw (T) thrown;
            }
        };
        output = new OutputStream() {
            @Override
            public void write(int value) throws IOException {
                write(new byte[]{(byte) value}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                try {
                    int end = len + off;
                    int next;
                    // The lock is taken afresh for each chunk, so other threads can interleave
                    // between chunks of one write.
                    for (; off < end; off = next) {
                        Lock lock = TunnelStream.this.lock;
                        TunnelStream stream = TunnelStream.this;
                        lock.lock();
                        try {
                            while (stream.sendCredit <= 0L && !stream.localClosed && !stream.remoteClosed) {
                                stream.changed.await();
                            }
                            // Unlike read(), a remote close makes writes fail at once.
                            if (stream.localClosed || stream.remoteClosed) {
                                throw new IOException("\u043f\u043e\u0442\u043e\u043a \u0437\u0430\u043a\u0440\u044b\u0442");
                            }
                            // кадр данных — не больше 16000 байт и не больше кредита
                            int chunk = (int) Math.min(end - off, Math.min(16000L, stream.sendCredit));
                            stream.sendCredit = stream.sendCredit - chunk;
                            TunnelMux mux = stream.mux;
                            next = chunk + off;
                            mux.enqueue(new TunnelFrame.Frame.Data(stream.getId(), Arrays.copyOfRange(b, off, next)));
                        } finally {
                            lock.unlock();
                        }
                    }
                } catch (Throwable t) {
                    throw rethrowUnchecked(t);
                }
            }

            @Override
            public void close() {
                TunnelStream.this.close();
            }

            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                throw (T) thrown;
            }
        };
    }

    public final int getId() {
        return id;
    }

    public final InetSocketAddress getAddress() {
        return address;
    }

    public final CompletableDeferred<kotlin.Unit> getOpened() {
        return opened;
    }

    public final InputStream getInput() {
        return input;
    }

    public final boolean isClosed() {
        Lock lock = this.lock;
        lock.lock();
        try {
            return localClosed || remoteClosed;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Records which side closed and wakes all waiters, but unlike close() sends no Close frame and
     * leaves the mux map and opened untouched.
     */
    public final void markClosed(boolean localSide) {
        Lock lock = this.lock;
        lock.lock();
        try {
            if (localSide) {
                localClosed = true;
            } else {
                remoteClosed = true;
            }
            changed.signalAll();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Ignored once either side has closed. With 200000 credit left, a grant of 70000 would give
     * 270000, above 262144, so the stream is closed instead, after the lock is released.
     */
    public final void grant(int credit) {
        Lock lock = this.lock;
        lock.lock();
        boolean overflow;
        try {
            if (localClosed || remoteClosed) {
                return;
            }
            long current = this.sendCredit;
            long added = credit;
            // кредит сверх окна — нарушение протокола, поток рвётся
            if (current + added > 262144L) {
                overflow = true;
            } else {
                this.sendCredit = current + added;
                changed.signalAll();
                overflow = false;
            }
        } finally {
            lock.unlock();
        }
        if (overflow) {
            close();
        }
    }

    /**
     * The payload array is queued without copying. Empty payloads are accepted but neither queued
     * nor signalled. With 262144 allowed, a 16000-byte payload leaves 246144, while a 300000-byte
     * one closes the stream.
     */
    public final void receive(byte[] payload) {
        Lock lock = this.lock;
        lock.lock();
        boolean overflow;
        try {
            if (localClosed || remoteClosed) {
                return;
            }
            long size = payload.length;
            long allowed = this.recvAllowed;
            overflow = true;
            if (size <= allowed) {
                this.recvAllowed = allowed - payload.length;
                if (payload.length != 0) {
                    buffers.addLast(payload);
                    buffered += payload.length;
                    changed.signalAll();
                }
                overflow = false;
            }
        } finally {
            lock.unlock();
        }
        if (overflow) {
            close();
        }
    }

    /**
     * Only the first call does the work: it wakes waiters, sends Close unless the peer already
     * closed, and fails opened. The two-argument remove leaves the map entry alone if the id now
     * maps to another stream.
     */
    public final void close() {
        Lock lock = this.lock;
        lock.lock();
        try {
            if (localClosed) {
                return;
            }
            boolean sendClose = !remoteClosed;
            localClosed = true;
            changed.signalAll();
            if (sendClose) {
                mux.enqueue(new TunnelFrame.Frame.Close(id));
            }
        } finally {
            lock.unlock();
        }
        mux.getStreams().remove(Integer.valueOf(id), this);
        CompletableDeferred<kotlin.Unit> opened = this.opened;
        IOException e = new IOException("\u043f\u043e\u0442\u043e\u043a \u0437\u0430\u043a\u0440\u044b\u0442");
        opened.completeExceptionally(e);
    }

    public final OutputStream getOutput() {
        return output;
    }
}
