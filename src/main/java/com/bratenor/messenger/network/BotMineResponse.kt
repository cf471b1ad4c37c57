/*
 * Holds a list of BotInfoDto; a missing bots key decodes as empty.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class BotMineResponse(
    val bots: List<BotInfoDto> = emptyList(),
)
