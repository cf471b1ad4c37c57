package app.wallet3

/** A wallet transaction's state as the explorer reports it. */
enum class TxStatus { OK, FAILED, PENDING }
