/*
 * Unchecked exception that carries only a message and adds no fields or behavior.
 */
package com.google.android.gms.internal.aicore;

public final class AiCoreRuntimeException extends RuntimeException {
    public AiCoreRuntimeException(String str) {
        super(str);
    }
}
