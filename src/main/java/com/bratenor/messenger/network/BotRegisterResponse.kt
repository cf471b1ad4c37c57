package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

/**
 * DTO ответа на регистрацию бота.
 */
@Serializable
internal data class BotRegisterResponse(
    val ok: Boolean,
    val bot: BotRegisteredBot,
)
