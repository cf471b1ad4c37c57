/*
 * IOException subclass for AI core failures, carrying a message and optionally a cause.
 */
package com.google.android.gms.internal.aicore;

import java.io.IOException;

public final class AiCoreException extends IOException {
    public AiCoreException(String str) {
        super(str);
    }

    public AiCoreException(String str, Throwable th) {
        super(str, th);
    }
}
