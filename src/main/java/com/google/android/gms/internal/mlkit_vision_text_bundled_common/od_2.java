package com.google.android.gms.internal.mlkit_vision_text_bundled_common;

/** An output buffer: c is its limit and d the write position. */
public class od_2 {
    public int c;
    public int d;
}
