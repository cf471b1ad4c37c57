package app.chat

/** Where AI requests go: on-device engines (AICore, LiteRT, a local LLM) or a cloud key. */
enum class AiProvider { AICORE, LITERT, GEMINI, OPENAI, CLOUD, LOCAL_LLM, ON_DEVICE }
