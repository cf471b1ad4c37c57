/*
 * Value pair of an InferenceService and its DisconnectSignal, with equality, hashing and text form
 * over both. Only the service is null-checked at construction, so a null signal makes equals,
 * hashCode and toString throw NullPointerException.
 */
package com.google.android.gms.internal.aicore;

public final class InferenceServiceContext {
    public final Object getService;
    public final DisconnectSignal disconnectSignal;

    public InferenceServiceContext(InferenceService inferenceService, DisconnectSignal disconnectSignal) {
        if (inferenceService == null) {
            throw new NullPointerException("Null getService");
        }
        this.getService = inferenceService;
        this.disconnectSignal = disconnectSignal;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof InferenceServiceContext) {
            InferenceServiceContext inferenceServiceContext = (InferenceServiceContext)o;
            if (this.getService.equals(inferenceServiceContext.getService) && this.disconnectSignal.equals(inferenceServiceContext.disconnectSignal)) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Computes (serviceHash ^ 0xF4243) * 1000003, then XORs in the signal hash.
        // DisconnectSignal overrides neither equals nor hashCode, so two contexts match only when
        // they share the same signal object.
        return this.disconnectSignal.hashCode() ^ (this.getService.hashCode() ^ 0xF4243) * 1000003;
    }

    @Override
    public String toString() {
        String string = this.getService.toString();
        String string2 = this.disconnectSignal.toString();
        // 54 is the length of the two fixed segments ("InferenceServiceContext{getService=" is 35
        // and ", disconnectSignal=" is 19), and the +1 covers the closing brace, so the builder
        // never has to grow.
        int capacity = string.length() + 54 + string2.length();
        return new StringBuilder(capacity + 1).append("InferenceServiceContext{getService=").append(string)
                .append(", disconnectSignal=").append(string2).append("}").toString();
    }
}
