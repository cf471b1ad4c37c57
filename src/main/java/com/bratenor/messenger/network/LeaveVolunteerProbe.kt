/*
 * Probes the direct URL once, then switches transport; if the probe throws, runCatching swallows
 * it and the switch is skipped.
 */
package com.bratenor.messenger.network

import android.content.Context

internal suspend fun TransportSelector.leaveVolunteerProbe(app: Context) {
    runCatching {
        probe(app, ApiClient.directBaseUrl)
        ApiClient.switchTransport(app)
    }
}
