package core

import android.content.Context
import app.push.FcmTokenFetcher
import app.push.HmsTokenFetcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

private val pushScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

/**
 * First push registration of this device: fetches the FCM and the HMS token, and each fetcher
 * hands its token to PushRegistrar, which registers the device with the home node.
 */
@Suppress("UNCHECKED_CAST")
fun startPushRegistration(ctx: Context) {
    val app = ctx.applicationContext
    pushScope.launch(block = FcmTokenFetcher(app, null) as suspend CoroutineScope.() -> Unit)
    pushScope.launch(block = HmsTokenFetcher(app, null) as suspend CoroutineScope.() -> Unit)
}
