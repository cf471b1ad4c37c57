/*
 * Immutable value holding a Context and two executors, with equals, hashCode and toString computed
 * over all three; toString also prints two binding flags fixed at false.
 */
package com.google.android.gms.internal.aicore;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class AiCoreClientOptions {
    public final Context context;
    public final ExecutorService workerExecutor;
    public final Executor callbackExecutor;

    public AiCoreClientOptions(Context context, ExecutorService workerExecutor, Executor callbackExecutor) {
        this.context = context;
        this.workerExecutor = workerExecutor;
        this.callbackExecutor = callbackExecutor;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (o instanceof AiCoreClientOptions) {
            AiCoreClientOptions aiCoreClientOptions = (AiCoreClientOptions)o;
            Context outerContext = aiCoreClientOptions.context;
            // Fields are used without null checks, so an instance built with a null argument
            // throws NullPointerException here, in hashCode and in toString.
            return this.context.equals(outerContext) && this.workerExecutor.equals((Object)aiCoreClientOptions.workerExecutor)
                    && this.callbackExecutor.equals((Object)aiCoreClientOptions.callbackExecutor);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts from 0xF4243 and folds in each field's hash with XOR and multiplication by
        // 1000003, then folds the constant 0x4D5 twice. Only the three fields vary, so equal
        // options give equal hashes.
        return ((((0xF4243 ^ this.context.hashCode()) * 1000003 ^ this.workerExecutor.hashCode()) * 1000003
                ^ this.callbackExecutor.hashCode()) * 1000003 ^ 0x4D5) * 1000003 ^ 0x4D5;
    }

    @Override
    public final String toString() {
        String first = this.context.toString();
        String second = this.workerExecutor.toString();
        String third = this.callbackExecutor.toString();
        // The capacity is an estimate from the three string lengths plus fixed text; StringBuilder
        // grows if it is short, so this affects only allocation.
        StringBuilder sb = new StringBuilder(first.length() + 45 + second.length() + 19 + third.length() + 61);
        sb.append("AiCoreClientOptions{context=");
        sb.append(first);
        sb.append(", workerExecutor=");
        sb.append(second);
        sb.append(", callbackExecutor=");
        sb.append(third);
        sb.append(", bindImportantEnabled=false, bindWaivePriorityEnabled=false}");
        return sb.toString();
    }
}
