package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

/**
 * DTO запроса регистрации бота.
 */
@Serializable
data class BotRegisterRequest(
    val botEthAddress: String,
    val botP256Pubkey: String,
    val botBindingSig: String,
    val username: String,
    val about: String? = null,
    val webhookUrl: String? = null,
    val createdAt: Long,
    val certSig: String,
    val tokenHash: String,
)
