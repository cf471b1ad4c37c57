package app.chat

/** PaidMessages' names for the [Reply] kinds. */
typealias IncomingResult = Reply
typealias PriceRequested = PriceAskedReply
typealias Dropped = DropRequest
typealias Delivered = PassReply
typealias Held = VerifyReply

val Unlocked: IdleReply get() = IdleReply.instance
