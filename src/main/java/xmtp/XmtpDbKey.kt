package xmtp

/** The XMTP database key derived from the wallet key, kept once derived for this process. */
object XmtpDbKey {
    @Volatile
    var cached: String? = null
}
