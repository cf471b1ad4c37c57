/*
 * Draws the call history's pieces: a placeholder icon, and one clickable row per stored call. The
 * row reads media, result and direction as strings compared against enum names. It then builds a
 * short caller label and a one-line summary of arrow, kind, time and length.
 */
package app.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.call.CallDirection
import app.call.CallMedia
import app.call.CallResult
import app.compose.AppColors
import app.core.formatTimestamp
import com.bratenor.messenger.data.entities.CallEntity
import com.bratenor.messenger.foss.R

/** The call history's placeholder art while no call is stored. */
@Composable
fun emptyCallHistory() {
    // A 64 dp icon in the muted text colour.
    Icon(Icons.Filled.Call, contentDescription = null, tint = AppColors.mutedText(), modifier = Modifier.size(64.dp))
}

/**
 * One stored call ([CallEntity]): the peer, voice or video with its direction, when, and how long.
 * A missed or rejected call is shown in the alert colour.
 */
@Composable
fun CallHistoryItem(call: Any, onClick: () -> Unit) {
    // Anything other than a CallEntity throws ClassCastException here.
    val entry = call as CallEntity
    val video = entry.media == CallMedia.VIDEO.name
    // Only MISSED and REJECTED count as lost. Any other result keeps the accent and muted colours.
    val lost = entry.result == CallResult.MISSED.name || entry.result == CallResult.REJECTED.name
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            if (video) Icons.Filled.Videocam else Icons.Filled.Call,
            contentDescription = null,
            tint = if (lost) AppColors.alert() else AppColors.accent(),
        )
        Spacer(Modifier.width(16.dp))
        Column {
            // Only the last six characters follow the fixed prefix, e.g. "…4f9a2c" shows as
            // "0x…4f9a2c". An address shorter than six is shown whole.
            Text(text = "0x…" + entry.peerAddress.takeLast(6), color = AppColors.contentColor(), fontSize = 16.sp)
            val kind = stringResource(if (video) R.string.call_media_video else R.string.call_media_audio)
            // Any direction other than INCOMING gets the outgoing arrow.
            val arrow = if (entry.direction == CallDirection.INCOMING.name) "↙" else "↗"
            val minutes = entry.durationSec / 60
            // For example, 125 s gives minutes 2 and 125 % 60 = 5, so " · 2:05". Zero or a
            // negative duration leaves the length out.
            val length = if (entry.durationSec > 0) " · %d:%02d".format(minutes, entry.durationSec % 60) else ""
            // Integer division truncates, so 1 700 000 000 999 is passed as 1 700 000 000.
            Text(
                text = "$arrow $kind · ${formatTimestamp(entry.startedAt / 1000)}$length",
                color = if (lost) AppColors.alert() else AppColors.mutedText(),
                fontSize = 13.sp,
            )
        }
    }
}
