package app.chat.ui

/** Where a message translation stands: SENDING while the request runs, then DONE or ERROR. */
enum class TranslationStatus { SENDING, DONE, ERROR }
