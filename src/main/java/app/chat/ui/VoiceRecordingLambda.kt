/*
 * Serves two composables from one set of untyped fields. The recording constructor stores the
 * dot-alpha state in primary, the level samples in secondary and a bar count of 24 in count. The
 * attachment constructor stores file name, remove callback and styling flags in those same slots,
 * with the size in durationMs and the estimating flag in cancelling. invoke chooses by kind and
 * casts the slots back, so a slot holding the wrong type fails with ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.core.ChatComponents
import app.theme.ThemeColors
import com.bratenor.messenger.foss.R

/**
 * Kind 0: the voice recording row (blinking dot, duration, level bars, cancel hint).
 * Kind 1: re-runs [ChatComponents.PendingAttachmentPreview] with its captured arguments.
 */
internal class VoiceRecordingLambda private constructor(
    private val kind: Int,
    private val durationMs: Long,
    private val cancelling: Boolean,
    private val count: Int,
    private val primary: Any,
    private val secondary: Any,
) : Function2<Composer, Int, Unit> {
    /** Recording row; [samplesState] holds the alpha of the recording dot. */
    constructor(durationMs: Long, cancelling: Boolean, samplesState: State<Float>, samples: List<Float>) :
        this(0, durationMs, cancelling, 24, samplesState, samples)
    /**
     * Size reuses durationMs, estimating reuses cancelling and styling reuses count. For example,
     * a 2048-byte file is stored as durationMs 2048.
     */
    constructor(fileName: String, sizeBytes: Long, estimating: Boolean, onRemove: () -> Unit, styling: Int) :
        this(1, sizeBytes, estimating, styling, fileName, onRemove)

    /**
     * Reading samplesState.value inside this composable subscribes the row to the state, so the
     * row recomposes when the dot alpha changes.
     */
    private val recordingRow: @Composable () -> Unit = {
        @Suppress("UNCHECKED_CAST") val samplesState = primary as State<Float>
        @Suppress("UNCHECKED_CAST") val samples = secondary as List<Float>
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The alert colour keeps its hue, but its alpha is replaced by the state value on
            // every recomposition.
            Box(
                Modifier
                    .size(10.dp)
                    .clip(CircleShape)
                    .background(ThemeColors.alert().copy(alpha = samplesState.value)),
            )
            Spacer(Modifier.width(10.dp))
            Text(
                ChatComponents.formatDuration(durationMs),
                color = ThemeColors.text(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.Monospace,
            )
            Spacer(Modifier.width(12.dp))

            // weight(1f) gives the bar row whatever width the dot, duration text and cancel hint
            // leave over.
            Row(
                Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Always draws count bars, whatever the length of the sample list, and missing
                // samples read as 0. For example, with 24 bars and 10 samples the last 14 bars use
                // the floor.
                repeat(count) { index ->
                    val amp = samples.getOrElse(index) { 0f }.coerceAtLeast(0.08f)
                    Box(
                        Modifier
                            .weight(1f)
                            .fillMaxHeight(amp * 0.8f)
                            .clip(RoundedCornerShape(2.dp))
                            .background(if (cancelling) ThemeColors.muted() else ThemeColors.accent()),
                    )
                }
            }

            Spacer(Modifier.width(10.dp))
            // While cancelling, the hint switches to the alert colour and semi-bold weight, and
            // the bars above switch to the muted colour.
            Text(
                stringResource(R.string.voice_slide_to_cancel),
                color = if (cancelling) ThemeColors.alert() else ThemeColors.muted(),
                fontSize = 11.sp,
                fontWeight = if (cancelling) FontWeight.SemiBold else FontWeight.Normal,
            )
        }
    }

    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                // A composable lambda is compiled to (Composer, Int) -> Unit, so it runs with the given composer.
                @Suppress("UNCHECKED_CAST")
                val content = recordingRow as (Composer, Int) -> Unit
                // changed is passed through unmodified here. The other branch builds its flags
                // from count instead.
                content(composer, changed)
            }

            else -> {
                @Suppress("UNCHECKED_CAST") val fileName = primary as String
                @Suppress("UNCHECKED_CAST") val onRemove = secondary as () -> Unit
                // Arguments go in the order file name, size, estimating flag and callback. The
                // styling value held in count becomes the flags word, with bit 0x1 set.
                ChatComponents.PendingAttachmentPreview(
                    fileName,
                    durationMs,
                    cancelling,
                    onRemove,
                    composer,
                    updateChangedFlags(count or 0x1),
                )
            }
        }
    }
}
