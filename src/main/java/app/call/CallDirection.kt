package app.call

/** Who placed the call, seen from this device. */
enum class CallDirection { INCOMING, OUTGOING }
