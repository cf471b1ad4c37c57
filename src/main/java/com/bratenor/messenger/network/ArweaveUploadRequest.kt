package com.bratenor.messenger.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Запрос загрузки в Arweave; данные передаются в Base64.
@Serializable
data class ArweaveUploadRequest(@SerialName("data_b64") val dataB64: String)
