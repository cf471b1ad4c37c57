/*
 * Passes text for peerId to ScheduledDispatcher so it is sent after afterMillis.
 */
package app.chat3

import app.chat2.ScheduledMessageManager as ScheduledDispatcher

suspend fun ChatViewModel2.scheduleDelayedSync(text: String, afterMillis: Long) {
        ScheduledDispatcher.scheduleMessage(context, peerId, text, afterMillis)
    }
