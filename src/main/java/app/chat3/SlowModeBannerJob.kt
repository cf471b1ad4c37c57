/*
 * Keeps the chat's error message set to a slow-mode notice for the peer's group. Each pass asks
 * the sender for a wait message and loads the group entity on the IO dispatcher, and a failure in
 * either read counts as null.
 */
package app.chat3

import app.chat3.ChatViewModel2 as ChatViewModel

import app.dao.formatSlowMode
import app.wallet.Identity
import com.bratenor.messenger.foss.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Refreshes the banner every second while the node reports a wait message.
internal suspend fun slowModeBannerJob(viewModel: ChatViewModel) {
    while (true) {
        val waitMessage =
            runCatching {
                viewModel.messageSender.slowModeWaitMessage(viewModel.peerId)
            }.getOrNull()

        val entity =
            runCatching {
                withContext(Dispatchers.IO) {
                    loadGroupEntityJob(viewModel)
                }
            }.getOrNull()

        val selfAddr = Identity.getEthAddress(viewModel.context)

        // The group owner is not subject to slow mode.
        val slowValue =
            entity
                ?.slowModeSec
                ?.takeIf { it > 0 && !entity.ownerAddr.equals(selfAddr, ignoreCase = true) }

        // A wait message takes priority, then the configured slow-mode banner. With neither, the
        // message is cleared to null.
        viewModel.errorMessage.value =
            waitMessage ?: slowValue?.let {
                viewModel.context.getString(
                    R.string.antispam_slow_banner,
                    slowValue.formatSlowMode(viewModel.context),
                )
            }

        // The loop ends on the first pass without a wait message, so the last value written is the
        // static banner or null.
        if (waitMessage == null) break
        delay(1_000L)
    }
}
