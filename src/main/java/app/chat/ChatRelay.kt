package app.chat

/**
 * How the wallet's JSON-RPC goes out: through the relay node, or straight to the RPC endpoint.
 * Stored by name under "selected_endpoint"; also called RpcEndpoint.
 */
enum class ChatRelay { RELAY, DIRECT }
