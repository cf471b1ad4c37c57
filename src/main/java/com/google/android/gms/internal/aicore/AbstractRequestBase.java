/*
 * Abstract base joining BinderStub and IAiCoreInterface; its constructor passes null and 0 upward.
 */
package com.google.android.gms.internal.aicore;

public abstract class AbstractRequestBase extends BinderStub implements IAiCoreInterface {
    public static final int DEFAULT_FLAGS = 0;

    protected AbstractRequestBase() {
        super(null, 0);
    }
}
