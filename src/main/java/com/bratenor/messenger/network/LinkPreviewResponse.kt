/*
 * Holds a link-preview reply decoded by kotlinx.serialization: page title, description, image,
 * domain, cache flag and error text.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a reply missing keys still decodes, and a missing ok reads as
 * false.
 */
@Serializable
data class LinkPreviewResponse(
    val ok: Boolean = false,
    val title: String? = null,
    val description: String? = null,
    val image: String? = null,
    val domain: String? = null,
    val cached: Boolean = false,
    val error: String? = null
)
