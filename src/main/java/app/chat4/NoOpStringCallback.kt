package app.chat4

/** Callback that ignores the string it receives. */
private val NoOpStringCallback: (String) -> Unit = {}
