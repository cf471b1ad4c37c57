package navigation

/** A request to open a screen that arrives from outside the UI: a deep link or a notification's extras. */
interface InviteRequest
