package app.chat.ui;

import android.graphics.BitmapFactory;

public final class BitmapDecoder extends bg.i_2 implements ig.e_2 {
    public Object input;
    public final byte[] bytes;

    public BitmapDecoder(byte[] bytes, zf.e_2 continuation) {
        super(2, continuation);
        this.bytes = bytes;
    }

    @Override
    public final zf.e_2 create(Object obj, zf.e_2 continuation) {
        BitmapDecoder decoder = new BitmapDecoder(this.bytes, continuation);
        decoder.input = obj;
        return decoder;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BitmapDecoder) create((sg.c0_2) obj, (zf.e_2) obj2)).invokeSuspend(uf.a0_2.a);
    }

    /**
     * Decodes the bytes into a bitmap; returns null when the data is not a decodable image or
     * decoding throws, including for an empty array.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        ag.a_2 coroutineSingletons = ag.a_2.COROUTINE_SUSPENDED;
        u9.e0_2.u(obj);
        sg.c0_2 coroutineScope = (sg.c0_2) this.input;
        byte[] bytes = this.bytes;
        Object result;
        try {
            result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Throwable th) {
            result = u9.e0_2.q(th);
        }
        return result instanceof uf.m_2 ? null : result;
    }
}
