/*
 * Kotlinx-serializable value that holds three strings: nodeId, url and pubkeyB64.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class MeshSelf(val nodeId: String, val url: String, val pubkeyB64: String)
