package app.chat

/** The attachment kinds that auto-download settings are kept for. */
enum class MediaType { PHOTO, VIDEO, VOICE, FILE }
