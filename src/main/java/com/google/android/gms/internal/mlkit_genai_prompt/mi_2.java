package com.google.android.gms.internal.mlkit_genai_prompt;

/** How a numeric field of the prompt telemetry records is encoded. */
public enum mi_2 {
    DEFAULT,
    SIGNED,
    FIXED
}
