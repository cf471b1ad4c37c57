package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

/**
 * DTO ответа на регистрацию бота.
 */
@Serializable
data class BotRegisterResponse(
    val ok: Boolean,
    val bot: BotRegisteredBot,
)
