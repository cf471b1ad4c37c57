/*
 * Schema factory that accepts CallState2 subclasses and gets their message info by calling
 * dispatch(3) on each type's default instance. Any failure there is wrapped in a RuntimeException
 * that names the type. It also supplies a disconnection InferenceError, and makeImmutable clears
 * the mutable flag on a message's unknown-field set.
 */
package com.google.android.gms.internal.aicore;

import base.ValueSupplier;

public final class MessageInfoFactory implements SchemaFactory, ValueSupplier {
    public static final MessageInfoFactory INSTANCE = new MessageInfoFactory();
    public static final MessageInfoFactory LITE_INSTANCE = new MessageInfoFactory();

    public static void makeImmutable(Object object) {
        UnknownFieldSet unknownFields = ((CallState2)object).unknownFields;
        if (unknownFields.mutable) {
            unknownFields.mutable = false;
        }
    }

    @Override
    public final boolean isSupported(Class messageType) {
        return CallState2.class.isAssignableFrom(messageType);
    }

    @Override
    public final MessageSender messageInfoFor(Class messageType) {
        // Same test as isSupported, so an unsupported class fails at once with its name in the
        // message.
        if (!CallState2.class.isAssignableFrom(messageType)) {
            String string = "Unsupported message type: ".concat(messageType.getName());
            throw new IllegalArgumentException(string);
        }
        try {
            CallState2 defaultInstance = CallState2.defaultInstanceOf(messageType.asSubclass(CallState2.class));
            return (MessageSender)defaultInstance.dispatch(3);
        }
        catch (Exception exception) {
            String string = "Unable to get message info for ".concat(messageType.getName());
            throw new RuntimeException(string, exception);
        }
    }

    @Override
    public final InferenceError get() {
        return new InferenceError(3, 6, "AICore service disconnected", null);
    }
}
