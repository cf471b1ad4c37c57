/*
 * Wraps invite codes; a missing codes field decodes as an empty list.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class InviteCodesResponse(
    val codes: List<InviteCodeInfo> = emptyList()
)
