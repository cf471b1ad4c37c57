package ledger2

/** A failed exchange with the Ledger: a short reply, a status word other than 0x9000, or a bad signature length. */
class LedgerException(message: String) : RuntimeException(message)
