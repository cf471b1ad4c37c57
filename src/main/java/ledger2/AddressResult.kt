package ledger2

/** The Ethereum app's GET ADDRESS reply: the uncompressed public key and the checksummed address. */
class AddressResult(val publicKey: ByteArray, val address: String)
