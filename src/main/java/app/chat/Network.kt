package app.chat

/**
 * The messaging network a chat goes over; stored by name under "selected_network". Also called
 * ChatTier and MessagingNetwork by its callers.
 */
enum class Network { NORA, XMTP_BASE }
