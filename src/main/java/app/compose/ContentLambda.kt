/*
 * Draws one of many fixed text layouts in Jetpack Compose, picked by an integer label, with the
 * string as the only changing input. The object can be called in three ways: as a Function2 taking
 * a Composer and the changed flags, through the composable operator invoke exported to the JVM as
 * content, or through render directly. Every route ends in render. The class holds no state beyond
 * its two constructor values, so the same text and label always reach the same branch.
 */
package app.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.accentTextColor
import app.theme.errorTextColor
import app.theme.primaryTextColor
import app.theme.secondaryTextColor
import com.bratenor.messenger.foss.R
import java.util.Locale

/**
 * The label selects the layout and the text feeds it. Any label outside 0 to 23, negatives
 * included, falls through to the wallet receive layout.
 */
class ContentLambda(
    val text: String,
    val label: Int,
) : Function2<Composer, Int, Unit> {
    /** The same content in the form compiled callers hand to ComposableLambdas: (composer, changed). */
    override fun invoke(composer: Composer, changed: Int) = invokeComposable(composer) { render() }

    /**
     * Holds every layout in one when block, so both invoke entry points draw exactly the same
     * output for a given label.
     */
    @Composable
    fun render() {
        when (label) {
            // clearAndSetSemantics with an empty block removes this text from the accessibility
            // tree, so screen readers skip it.
            0 -> Text(text = text, modifier = Modifier.clearAndSetSemantics {})
            // Unlike label 0, this text keeps its own semantics node, and the description is set
            // to the text itself without merging child nodes.
            1 -> Text(text = text, modifier = Modifier.semantics(mergeDescendants = false) { contentDescription = text })
            2 -> Text(text = text, modifier = Modifier.clearAndSetSemantics {}, textAlign = TextAlign.Center)
            3 -> Text(text = text, fontSize = 13.sp)
            4 -> Text(text)
            // The text fills the format argument of the resource string rather than being shown on
            // its own.
            5 -> Text(text = stringResource(R.string.moderation_block_confirm_body, text))
            6 -> {
                val mnemonic: String? = text
                if (mnemonic == null) {
                    Text(
                        text = stringResource(R.string.profile_mnemonic_unavailable),
                        color = errorTextColor(),
                    )
                    return
                }
                Column {
                    Text(
                        text = stringResource(R.string.profile_mnemonic_body),
                        color = secondaryTextColor(),
                        style = LocalAppType.current.bodySmall,
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    Text(
                        text = mnemonic,
                        color = primaryTextColor(),
                        fontFamily = c4.e_2.c,
                        style = LocalAppType.current.bodyMedium,
                    )
                }
            }
            7 -> Text(
                text = text,
                modifier = Modifier.padding(10.dp),
                fontSize = 22.sp,
            )
            // A fixed sentence is joined straight onto the text. It does not come from string
            // resources, so it stays in one language whatever the device locale.
            8 -> Text(
                text = text + " больше не сможет читать новые сообщения в этой группе. Это действие нельзя отменить.",
                color = secondaryTextColor(),
            )
            9 -> Text(
                text = text,
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                color = accentTextColor(),
                style = LocalAppType.current.labelMedium,
            )
            10 -> Text(text = stringResource(R.string.call_perm_denied_body, text))
            11 -> Text(text = text, color = primaryTextColor())
            12 -> Text(text = text, color = primaryTextColor())
            13 -> Text(
                text = text,
                color = secondaryTextColor(),
                style = LocalAppType.current.bodySmall,
            )
            14 -> Text(text)
            // Only the first eight characters go into the confirmation string. A shorter text is
            // used whole.
            15 -> Text(text = stringResource(R.string.pair_confirm_body, text.take(8)))
            16 -> Text(text = text, color = primaryTextColor())
            17 -> Text(text)
            18 -> Text(text = text, color = primaryTextColor(), fontSize = 16.sp)
            19 -> Text(text = text, color = primaryTextColor())
            20 -> Column {
                // For example, "abcdef0123456789" becomes "ABCDEF01". Locale.ROOT keeps the
                // uppercasing the same on every device locale.
                val digitsString = text.take(8).uppercase(Locale.ROOT)
                // Shown as two groups of four characters, e.g. "ABCD-EF01"
                val grouped = digitsString.take(4) + "-" + digitsString.takeLast(4)
                Text(text = grouped, fontSize = 22.sp, fontWeight = c4.l_2.f, fontFamily = c4.e_2.c)
                // The full, unshortened text appears beneath the grouped form in a smaller
                // secondary style.
                Text(text = text, color = secondaryTextColor(), fontSize = 11.sp, fontFamily = c4.e_2.c)
            }
            21 -> {
                // Maps a storage key to its clear-action label. Only the three listed keys map to
                // a resource string.
                val clearLabel = when (text) {
                    "attachments" -> stringResource(R.string.settings_storage_clear_attachments)
                    "voice" -> stringResource(R.string.settings_storage_clear_voice)
                    "whisper" -> stringResource(R.string.settings_storage_clear_whisper)
                    else -> ""
                }
                Text(text = clearLabel, color = secondaryTextColor())
            }
            22 -> Text(
                text = text,
                color = primaryTextColor(),
                fontWeight = c4.l_2.e,
            )
            23 -> Text(
                text = text,
                modifier = Modifier.padding(10.dp),
                fontSize = 22.sp,
            )
            else -> Column {
                // The heading, the text and the note are stacked with 12 dp gaps between them.
                Text(text = stringResource(R.string.wallet_receive_base_address), color = secondaryTextColor())
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = text,
                    color = primaryTextColor(),
                    fontSize = 13.sp,
                    fontFamily = c4.e_2.c,
                )
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = stringResource(R.string.wallet_receive_note),
                    color = secondaryTextColor(),
                    style = LocalAppType.current.bodySmall,
                )
            }
        }
    }

    @JvmName("content")
    @Composable
    operator fun invoke() {
        // Calls render directly, so a composable caller gets the same layouts as callers using the
        // Function2 form.
        render()
    }
}
