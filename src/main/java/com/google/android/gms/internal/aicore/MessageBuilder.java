/*
 * Keeps an immutable default message and a mutable working copy made from it. buildPartial freezes
 * the working copy in place through its schema and returns it, so any later edit needs a new copy.
 * clone gets a new builder from the default through dispatch(5) and gives it this frozen message,
 * so both builders then share one immutable instance.
 */
package com.google.android.gms.internal.aicore;

public abstract class MessageBuilder extends CameraPermissionHelper {
    public final CallState2 defaultInstance;
    public CallState2 message;

    public MessageBuilder(CallState2 callState2) {
        this.defaultInstance = callState2;
        if (callState2.isMutable()) {
            throw new IllegalArgumentException("Default instance must be immutable.");
        }
        this.message = callState2.newMutableInstance();
    }

    public final CallState2 buildPartial() {
        if (!this.message.isMutable()) {
            return this.message;
        }
        CallState2 current = this.message;
        SchemaRegistry.INSTANCE.schemaFor(current.getClass()).makeImmutable(current);
        current.markImmutable();
        return this.message;
    }

    @Override
    public final Object clone() {
        MessageBuilder messageBuilder = (MessageBuilder)this.defaultInstance.dispatch(5);
        CallState2 callState2 = this.buildPartial();
        messageBuilder.message = callState2;
        return messageBuilder;
    }
}
