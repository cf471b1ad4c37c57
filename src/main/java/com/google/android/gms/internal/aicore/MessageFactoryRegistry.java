/*
 * Builds one composite message factory that consults MessageInfoFactory first and falls back to
 * the shared default factory.
 */
package com.google.android.gms.internal.aicore;

import java.nio.charset.Charset;

public final class MessageFactoryRegistry {
    /**
     * Static, so every registry instance falls back to the same default factory object.
     */
    public static final DefaultMessageFactory defaultFactory = new DefaultMessageFactory();
    public final CompositeMessageInfoFactory factory;

    public MessageFactoryRegistry() {
        // Order matters: slot 0 wins whenever both factories support a class.
        MessageFactory[] messageFactories = new MessageFactory[2];
        messageFactories[0] = MessageInfoFactory.INSTANCE;
        DefaultMessageFactory defaultMessageFactory = defaultFactory;
        DefaultValues defaultValues = DefaultValues.INSTANCE;
        messageFactories[1] = defaultMessageFactory;
        CompositeMessageInfoFactory compositeFactory = new CompositeMessageInfoFactory(messageFactories);
        Charset charset = Encodings.UTF8;
        this.factory = compositeFactory;
    }
}
