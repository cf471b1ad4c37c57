package app.chat2

/** The node refused a message; [message] is its reason, shown to the user as it is. */
class ServerErrorException(message: String) : Exception(message)
