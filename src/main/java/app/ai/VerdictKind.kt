package app.ai

/** The on-device model's verdict on a message (AiTextHelper.parseVerdict). */
enum class VerdictKind { SAFE, SUSPICIOUS, PHISHING }
