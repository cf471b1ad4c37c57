// Stand-in for the ML Kit GenAI prompt SDK's on-device model client (the SDK is not served by any
// registry here). The model runs inside AICore, a system service of some phones, which is not on
// this host: the feature reports UNAVAILABLE (0), and a download or a request fails, as on a phone
// without AICore.
package com.google.android.gms.internal.mlkit_genai_prompt

import app.vision.VisionInput
import app.vision.VisionModel
import app.vision.VisionResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class qk : VisionModel {
    /** The feature whose status bk.a reads. */
    val e: Any = Any()

    /** Downloads the model, reporting progress. */
    fun a(): Flow<Any> = flow { throw IllegalStateException("AICore is not available on this device") }

    /** Runs a request on the model. */
    suspend fun d(input: VisionInput): VisionResponse =
        throw IllegalStateException("AICore is not available on this device")
}

/** Feature status: 0 UNAVAILABLE, 1 DOWNLOADABLE, 2 DOWNLOADING, 3 AVAILABLE. */
object bk {
    fun a(feature: Any): Int = 0
}
