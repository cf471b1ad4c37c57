package app.chat

/** Where AI requests go: on the device (AICore's Gemini Nano, a LiteRT model) or to a cloud key. */
enum class AiProvider(val isLocal: Boolean) { AICORE(true), LITERT(true), GEMINI(false), OPENAI(false) }
