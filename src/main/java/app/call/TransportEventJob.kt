package app.call

/** Collects statsFlowCopy from CallTransport with the OFFER handler */
suspend fun transportEventJob(): Nothing {
    // collect never completes normally, hence the Nothing return type.
    CallTransport.statsFlowCopy.collect(CallEventHandler.OFFER)
}
