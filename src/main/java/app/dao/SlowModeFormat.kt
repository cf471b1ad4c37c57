package app.dao

import android.content.Context

/** A group's slow-mode interval in seconds as the slow-mode banner shows it: "30 s", "5 min" or "2 h". */
fun Int.formatSlowMode(context: Context): String = when {
    this >= 3600 && this % 3600 == 0 -> "${this / 3600} h"
    this >= 60 && this % 60 == 0 -> "${this / 60} min"
    else -> "$this s"
}
