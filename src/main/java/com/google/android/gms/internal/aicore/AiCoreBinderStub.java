/*
 * Abstract binder stub for the LLM service, built with a null descriptor and flag 0.
 */
package com.google.android.gms.internal.aicore;

public abstract class AiCoreBinderStub extends BinderStub implements ILlmService {
    public static final int VERSION = 0;

    protected AiCoreBinderStub() {
        super(null, 0);
    }
}
