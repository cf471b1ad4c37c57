/*
 * Forwards a re-registration to PushRegistrar.register, passing force through unchanged.
 */
package app.push

import android.content.Context

internal suspend fun forceRegisterContinuation(context: Context, force: Boolean) { PushRegistrar.register(context, force = force) }
