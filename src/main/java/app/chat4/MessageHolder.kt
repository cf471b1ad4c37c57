package app.chat4

import com.bratenor.messenger.data.entities.MessageEntity

/** An entry of a chat's message list, as MessageActionRunner takes it. */
interface MessageSource

/** A message of the chat's list (MessageActionRunner's actions read its message). */
class MessageHolder(val message: MessageEntity) : MessageSource
