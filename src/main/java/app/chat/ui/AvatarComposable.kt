package app.chat.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

/**
 * [AvatarKt.Avatar] for Kotlin screens: initials from [name] on a gradient picked by [peerAddress]
 * (or [name] without one), or the decoded [avatarBytes].
 */
@Composable
fun Avatar(name: String, sizeDp: Int = 48, avatarBytes: ByteArray? = null, peerAddress: String? = null) =
    AvatarKt.Avatar(name, sizeDp, avatarBytes, peerAddress, currentComposer, 0, 0)
