package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

/** Request body for changing the caller's own username. */
@Serializable
data class UsernameChangeRequest(val username: String)
