/*
 * Binder proxy for the LLM service that passes its binder, descriptor and int straight to
 * BinderProxy.
 */
package com.google.android.gms.internal.aicore;

import android.os.IBinder;

public final class AiCoreServiceProxy extends BinderProxy implements ILlmService {
    public AiCoreServiceProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
