package app.vision

/** The on-device vision model's state as VisionAi.checkStatus reports it; the AI settings label it by ordinal. */
enum class VisionStatus { AVAILABLE, DOWNLOADING, DOWNLOADABLE, UNAVAILABLE }
