package com.bratenor.messenger.network.helper

/** Ответ VH. */
sealed class VhReply {
    /** Сессия поднята. */
    data class Ok(val sessionId: String, val answerSdp: String, val label: String) : VhReply()
    object Spent : VhReply()
    /** VH не ответил вовремя. */
    object Timeout : VhReply()
    /** VH недоступен: [code] — код ответа, [notSent] — запрос не был отправлен. */
    data class Unavailable(val code: Int, val notSent: Boolean = false) : VhReply()
    object None : VhReply()
    /** Пароль не подошёл. */
    object BadPass : VhReply()
}
