package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

/** Request body asking the server for a SIWE nonce for [ethAddress]. */
@Serializable data class SiweNonceRequest(val ethAddress: String)
