/*
 * Serializable wrapper around one CDN URL, which may be null.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class CdnUrlResponse(val cdnUrl: String?)
