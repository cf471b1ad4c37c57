package app.call

/** Collects stateChannelRef from GroupCallTransport with the HANGUP handler */
class SignalResetJob {
suspend fun run(): Nothing {
    // collect never completes normally, hence the Nothing return type.
    GroupCallTransport.stateChannelRef.collect(CallEventHandler.HANGUP)
}
}
