/*
 * Decodes a catalog bot entry from JSON, with defaults for any absent keys.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class BotCatalogDto(
    val address: String = "",
    val username: String = "",
    val about: String? = null,
    val commands: List<BotCommandDto> = emptyList(),
)
