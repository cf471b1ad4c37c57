/*
 * Shared, stateless supplier that builds a new InferenceError with code 6 and a disconnection
 * message on every get call.
 */
package com.google.android.gms.internal.aicore;

import base.ValueSupplier;

public final class DisconnectedErrorSupplier implements ValueSupplier {
    public static final DisconnectedErrorSupplier INSTANCE = new DisconnectedErrorSupplier();

    @Override
    public final InferenceError get() {
        return InferenceError.create(6, "AICore service disconnected", null);
    }
}
