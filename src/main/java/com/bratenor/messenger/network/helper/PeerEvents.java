package com.bratenor.messenger.network.helper;

import java.net.UnknownHostException;

/** События канала: открытие, входящий кадр, готовность к отправке, закрытие. */
public interface PeerEvents {
    void onOpen();
    /**
     * May throw UnknownHostException, so whoever delivers frames must handle it.
     */
    void onFrame(byte[] data) throws UnknownHostException;
    void onSendReady();
    void onClosed();
}
