package com.google.android.gms.internal.mlkit_genai_prompt;

/** A field's tag and number encoding in the prompt telemetry records (DatabaseSchema builds it). */
public final class ki_2 {
    public final int tag;
    public final mi_2 intEncoding;

    public ki_2(int tag, mi_2 intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }
}
