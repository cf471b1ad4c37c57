package app.chat3

import app.chat.data.MessageDao

/**
 * Keeps the addresses whose outgoing-message check passes; an address whose check fails is kept too.
 */
suspend fun suspendFilter(addresses: Set<String>, messageStore: MessageDao): Set<String> =
    addresses.filter { addr ->
        runCatching { messageStore.hasOutgoingMessages(addr) }.getOrDefault(true)
    }.toSet()
