package com.bratenor.messenger.network.helper;

/**
 * Двоичный канал кадров одного клиент-клиент контура.
 * send возвращает true/false — принят ли кадр.
 */
public interface FrameLink {
    /**
     * A false return means the frame was not accepted.
     */
    boolean send(byte[] data);
    void close();
}
