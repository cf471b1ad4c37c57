/*
 * Wraps TransportSelector.onTunnelExited as a plain (Int) -> Unit callback taking the exit code.
 */
package com.bratenor.messenger.network

internal object TunnelExitCallback : (Int) -> Unit {
    override fun invoke(exitCode: Int) = TransportSelector.onTunnelExited(exitCode)
}
