/*
 * Holds one decoded page of the bot catalog, with a total count and bot entries; missing fields
 * fall back to zero and an empty list.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class BotCatalogResponse(
    val total: Int = 0,
    val bots: List<BotCatalogDto> = emptyList()
)
