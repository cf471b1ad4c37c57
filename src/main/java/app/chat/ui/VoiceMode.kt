package app.chat.ui

/** What the record button captures: a voice message or a round video message. */
enum class VoiceMode { VOICE, VIDEO }
