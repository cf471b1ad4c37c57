/*
 * Draws one chat notice as a composable function object. Type 0 shows a key notice text with
 * peerFp filled in. Other types show a video call icon whose description and tint depend on the
 * flag. The host calls the Function2 invoke, which hands control to Render.
 */
package app.chat4

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import com.bratenor.messenger.foss.R
import icons.CallIcons
import app.chat4.ComposeItemHost
import app.compose.invokeComposable

class ChatNotice(
    val peerFp: String,
    val type: Int,
    val isRejection: Boolean
) : Function2<Composer, Int, Unit> {

    @Composable
    fun Render(
        composer: Composer?,
        flags: Int
    ) {
        // type 0: key change notice text
        // other types: call icon described by peerFp or the video call label
        when (type) {
            0 -> {
                // The flag picks the mismatch body over the changed body. Either resource gets
                // peerFp as its only format argument.
                val key = if (isRejection) {
                    R.string.chat_key_ct_mismatch_body
                } else {
                    R.string.chat_key_changed_body
                }
                Text(
                    stringResource(
                        key,
                        peerFp
                    ),
                    color = ComposeItemHost.contentColor()
                )
            }
            else -> {
                // Here the rejection flag acts as a video flag. When it is set, peerFp becomes the
                // content description and the tint is the secondary color at half alpha. Otherwise
                // the video call label and the plain content color are used. The icon is the same
                // in both cases.
                val isVideo = isRejection
                val icon = CallIcons.video()
                val text = if (isVideo) {
                    peerFp
                } else {
                    stringResource(R.string.call_menu_video)
                }
                val rowColor = if (isVideo) {
                    ComposeItemHost.secondaryColor().copy(alpha = 0.5f)
                } else {
                    ComposeItemHost.contentColor()
                }
                Icon(
                    imageVector = icon,
                    contentDescription = text,
                    tint = rowColor
                )
            }
        }
    }

    /**
     * Routes the host's composer and change flags into Render through invokeComposable.
     */
    override fun invoke(
        composer: Composer,
        changedRes: Int
    ) {
        invokeComposable(composer) { Render(composer, changedRes) }
    }
}
