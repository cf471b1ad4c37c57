/*
 * Serializable request carrying a new password and an optional old one, keyed by property name.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class CloudPasswordSetRequest(
    val newPassword: String,
    val oldPassword: String? = null,
)
