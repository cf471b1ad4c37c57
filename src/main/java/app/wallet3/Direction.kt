package app.wallet3

/** Which way a wallet transfer went, seen from the wallet's own address. */
enum class Direction { IN, OUT, SELF }
