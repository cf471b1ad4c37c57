/*
 * A singleton function object that builds GuardianRegistryClient instances on demand.
 */
package app.chat2

import com.bratenor.messenger.network.GuardianRegistryClient

object GuardianRegistryProvider
    : () -> GuardianRegistryClient
{
    // Each call constructs a new client; nothing is cached between calls.
    override fun invoke() =
        GuardianRegistryClient()
}
