package app.core

/** Where an outgoing message stands, as its status icon shows it. */
enum class DeliveryStatus {
    PENDING,
    SENT,
    DELIVERED,
    READ,
    FAILED,
}
