package share

/** Content shared into the app from another app, waiting for the user to pick a chat. */
interface ShareEvent
