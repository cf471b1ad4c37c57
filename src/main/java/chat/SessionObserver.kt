package chat

import com.bratenor.messenger.network.WsState

/** The relay connection state last seen in this session; NoraApp clears it when a session starts. */
object SessionObserver {
    @Volatile var lastState: WsState? = null
}
