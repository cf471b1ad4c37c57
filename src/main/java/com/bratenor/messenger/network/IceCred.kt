/*
 * Bundles a URI with its username and credential as one immutable value.
 */
package com.bratenor.messenger.network

data class IceCred(val uri: String, val username: String, val credential: String)
