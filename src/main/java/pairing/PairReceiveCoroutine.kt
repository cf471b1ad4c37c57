package pairing

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel

// Suspending block that waits for the next element of the channel.
fun <T> receiveNext(channel: ReceiveChannel<T>): suspend CoroutineScope.() -> T = { channel.receive() }
