/*
 * Adds only a static Companion instance; all receiving behaviour comes from PushMessageReceiver.
 */
package com.bratenor.messenger.push;

import pushcore.NoraUnifiedPushReceiverCompanion;

import receiver.PushMessageReceiver;

public final class NoraUnifiedPushReceiver extends PushMessageReceiver {
    public static final NoraUnifiedPushReceiverCompanion Companion = new NoraUnifiedPushReceiverCompanion();
}
