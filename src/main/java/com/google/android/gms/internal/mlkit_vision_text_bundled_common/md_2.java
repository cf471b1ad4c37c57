package com.google.android.gms.internal.mlkit_vision_text_bundled_common;

/** Bytes written in full by an output buffer (PreconditionUtils.finishBuffer). */
public final class md_2 {
    public final byte[] bytes;

    public md_2(byte[] bytes) {
        this.bytes = bytes;
    }
}
