package app.chat.ui

/** Where the emergency sheet stands; ScreenContent's sheet picks its branch by this order. */
enum class EmergencyStatus { INPUT, SENDING, SENT, FAILED }
