// Stand-in for the AICore SDK's GenerativeModel (Gemini Nano on the device; the SDK is not served
// by any registry here). AICore is a system service of some phones; it is not on this host, so the
// model cannot be prepared or asked, as on a device without AICore: the callers' fallbacks run.
package com.google.ai.edge.aicore

import android.content.Context

class GenerationConfig(val context: Context?) {
    class Builder {
        var context: Context? = null
    }
}

fun generationConfig(init: GenerationConfig.Builder.() -> Unit): GenerationConfig =
    GenerationConfig(GenerationConfig.Builder().apply(init).context)

class GenerateContentResponse(val text: String?)

class GenerativeModel(val generationConfig: GenerationConfig) : AutoCloseable {
    init {
        requireNotNull(generationConfig.context) { "GenerationConfig.context is required" }
    }

    suspend fun prepareInferenceEngine() {
        throw IllegalStateException("AICore is not available on this device")
    }

    suspend fun generateContent(prompt: String): GenerateContentResponse {
        throw IllegalStateException("AICore is not available on this device")
    }

    override fun close() {}
}
