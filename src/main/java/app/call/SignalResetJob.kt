package app.call

/** Collects stateChannelRef from GroupCallTransport with the HANGUP handler */
suspend fun signalResetJob(): Nothing {
    // collect never completes normally, hence the Nothing return type.
    GroupCallTransport.stateChannelRef.collect(CallEventHandler.HANGUP)
}
