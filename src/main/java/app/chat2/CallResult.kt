package app.chat2

import kotlinx.serialization.json.JsonElement

/** What one JSON-RPC call over the node list gave (WalletRepo.rpcCall): a result, the last node error, or no answer. */
sealed class CallResult {
    class Ok(val result: JsonElement) : CallResult()
    class Err(val msg: String) : CallResult()
    object Fail : CallResult()
}
