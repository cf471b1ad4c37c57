package app.chat2

/** Held by [HardwareWalletRepository] for the hardware wallet session; nothing is read from it yet. */
class SessionSink
