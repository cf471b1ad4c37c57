package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

/** Сведения о версии APK-сборки. */
@Serializable
data class AppVersionResponse(
    val versionCode: Int,
    val versionName: String = "",
    val apkUrl: String = "",
    val sizeBytes: Long = 0,
    val sha256: String? = null,
    val notes: String = "",
    val publishedAt: Long = 0,
)
