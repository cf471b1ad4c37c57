/*
 * Holds a zero constant, and its static block makes DefaultValues initialize along with it.
 */
package com.google.android.gms.internal.aicore;

public abstract class Defaults {
    public static final int ZERO = 0;

    static {
        DefaultValues defaultValues = DefaultValues.INSTANCE;
    }
}
