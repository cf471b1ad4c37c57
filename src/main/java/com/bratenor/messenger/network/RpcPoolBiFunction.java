/*
 * Adapts a Kotlin two-argument function to a Java BiFunction by handing it and both arguments to
 * one of two RpcPool methods, chosen by variant.
 */
package com.bratenor.messenger.network;

import kotlin.jvm.functions.Function2;

import java.util.function.BiFunction;

// BiFunction that delegates to RpcPool, chosen by variant.
public final class RpcPoolBiFunction implements BiFunction {
    public final int variant;
    public final Function2 function;

    public RpcPoolBiFunction(int variant, Function2 function) {
        this.variant = variant;
        this.function = function;
    }

    @Override
    public final Object apply(Object first, Object second) {
        int variant = this.variant;
        Function2 function = this.function;
        // Variant 0 goes to invokeRecordFailure and every other value goes to invokeRecordSuccess;
        // that method's result is returned unchanged.
        switch (variant) {
            case 0:
                return RpcPool.invokeRecordFailure(function, first, second);
            default:
                return RpcPool.invokeRecordSuccess(function, first, second);
        }
    }
}
