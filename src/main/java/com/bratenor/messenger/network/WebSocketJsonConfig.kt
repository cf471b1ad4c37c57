package com.bratenor.messenger.network

import kotlinx.serialization.json.Json

// Relay JSON may carry unknown fields; ignore them instead of failing.
private val json = Json { ignoreUnknownKeys = true }
