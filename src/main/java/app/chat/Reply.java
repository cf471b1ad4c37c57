package app.chat;

/**
 * What PaidMessages decides for an incoming message: pass it on, drop it (maybe with a payment
 * request to send back), hold it until the payment is checked, a price asked of us, or unlocked.
 */
public abstract class Reply {
}
