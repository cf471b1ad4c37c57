package app.core

import android.content.Context
import core.startPushRegistration

/** Sets up the push channel of a signed-in user: the token fetchers register with the home node. */
object PushChannelBootstrap {
    @JvmStatic
    fun setupPushChannel(ctx: Context) = startPushRegistration(ctx)
}
