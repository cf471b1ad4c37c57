/*
 * Combines message factories so that the first one supporting a class answers for it. Both methods
 * walk the delegates in array order and stop at the first match.
 */
package com.google.android.gms.internal.aicore;

public final class CompositeMessageInfoFactory implements MessageFactory {
    public final MessageFactory[] delegate;

    public CompositeMessageInfoFactory(MessageFactory... messageFactoryArr) {
        this.delegate = messageFactoryArr;
    }

    @Override // com.google.android.gms.internal.aicore.MessageFactory
    public final boolean isSupported(Class cls) {
        // Only indexes 0 and 1 are read, so the array must hold at least two factories or an
        // ArrayIndexOutOfBoundsException follows.
        for (int i = 0; i < 2; i++) {
            if (this.delegate[i].isSupported(cls)) {
                return true;
            }
        }
        return false;
    }

    @Override // com.google.android.gms.internal.aicore.MessageFactory
    public final MessageInfo messageInfoFor(Class cls) {
        for (int i = 0; i < 2; i++) {
            MessageFactory messageFactory = this.delegate[i];
            if (messageFactory.isSupported(cls)) {
                return messageFactory.messageInfoFor(cls);
            }
        }
        // Reached only when neither delegate supports the class.
        throw new UnsupportedOperationException("No factory is available for message type: ".concat(cls.getName()));
    }
}
