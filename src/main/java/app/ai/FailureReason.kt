package app.ai

/** Why TranslationService gave no translation. */
enum class FailureReason { UNDETERMINED, FAILED, UNSUPPORTED, NEEDS_WIFI }
