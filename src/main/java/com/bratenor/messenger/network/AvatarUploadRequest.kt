/*
 * Carries an avatar string as a JSON body under the key avatar_b64.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AvatarUploadRequest(
    @SerialName("avatar_b64") val avatarB64: String,
)
