package common

import android.content.Context
import app.core.PinLock

/** Initial state of the chats shell: locked while an app-lock PIN is set and enabled. */
object ChatsStateFactory {
    fun create(ctx: Context): Boolean = PinLock.isPinSet(ctx)
}
