/*
 * Registers a new UnifiedPush endpoint, keeping the stored FCM and HMS tokens.
 */
package app.push

import android.content.Context

internal suspend fun upEndpointRegisterContinuation(context: Context, upEndpoint: String) { PushRegistrar.register(context, upEndpoint = upEndpoint) }
