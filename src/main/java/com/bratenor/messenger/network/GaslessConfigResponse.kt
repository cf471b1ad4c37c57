/*
 * Kotlinx-serializable gasless config reply in which only enabled must appear in decoded input.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

/**
 * Absent fields take these defaults; maxGas stays a string.
 */
@Serializable
data class GaslessConfigResponse(
    val enabled: Boolean,
    val forwarder: String? = null,
    val chainId: Int? = null,
    val targets: List<String> = emptyList(),
    val maxGas: String = "500000",
    val perDay: Int = 5,
)
