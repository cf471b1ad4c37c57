package model

/** A reply that the native core gives to a REST request: HTTP [status] and the raw [body]. */
class AccountState(val status: Int, val body: ByteArray)
