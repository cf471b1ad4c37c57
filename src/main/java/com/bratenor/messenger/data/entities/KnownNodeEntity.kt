package com.bratenor.messenger.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * DB entity for known nodes.
 */
@Entity(tableName = "known_nodes")
data class KnownNodeEntity(
    @PrimaryKey
    val nodeId: String,
    val url: String,
    val pubkeyB64: String,
    val status: String,
    val lastSeenFromServer: Long,
    val lastSuccessfulConnection: Long = 0,
    val lastAttempt: Long = 0,
    val realityPubkey: String? = null,
    val realitySni: String? = null,
    val realityShortId: String? = null,
    val realityEndpoint: String? = null,
    val transports: Int = 1,
    val operatorAddress: String? = null,
    val turnUris: String? = null,
    val sourceTier: Int = 0,
)
