package pairing

/** How a pairing transfer ended on the receiving side: the reassembled bytes, or why it stopped. */
sealed class PairResult {
    class Success(val payload: ByteArray) : PairResult()
    class Failure(val message: String) : PairResult()
}

/** The names the pair-request flow gives the same results. */
typealias TransferResult = PairResult
typealias TransferReceived = PairResult.Success
typealias TransferFailed = PairResult.Failure
