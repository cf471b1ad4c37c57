/*
 * Serializable response body reporting only whether a cloud password is set.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class CloudPasswordSetResponse(val set: Boolean)
