package app.call

/** What a call carries: voice only, or voice and camera video. */
enum class CallMedia { AUDIO, VIDEO }
