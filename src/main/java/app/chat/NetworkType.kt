package app.chat

/** The connection kinds that auto-download settings are kept for. */
enum class NetworkType { WIFI, CELLULAR, ROAMING }
