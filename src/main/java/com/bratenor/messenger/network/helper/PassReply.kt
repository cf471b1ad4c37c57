package com.bratenor.messenger.network.helper

/**
 * A decoded reply to a pass request.
 */
sealed class PassReply {
    data class Ok(val keyId: String, val sigs: List<String>) : PassReply()
    object KeyUnknown : PassReply()
    /**
     * [home] is nullable, so callers must handle a reply without one.
     */
    data class NotHome(val home: String?) : PassReply()
    data class Failed(val code: Int) : PassReply()
}
