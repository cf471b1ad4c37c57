package app.chat2

/** A newly created bot: its raw token (shown once), its address and its name. */
data class NodeCreateResult(val nodeToken: String, val nodeId: String, val name: String)
