/*
 * Suppressing the visibility checks lets this file call the imported waveform, which it could not
 * otherwise see. The class replays either drawSizedContent or waveform on recomposition, with
 * content holding a composable lambda or a float array.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compose

import app.chat.ui.VoiceMessageKt.waveform
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

/**
 * Mode 0 holds a composable content lambda, mode 1 a float array.
 */
internal class FloatArrayContentLambda private constructor(
        private val mode: Int,
        private val modifier: Modifier,
        private val size: Float,
        private val content: Any,
        private val changedFlags: Int,
        private val defaultFlags: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * Selects mode 0; content must be a composable lambda that takes a Composer and an Int.
     */
    constructor(
            modifier: Modifier,
            size: Float,
            content: Function2<Composer, Int, Unit>,
            changedFlags: Int,
            defaultFlags: Int,
    ) : this(0, modifier, size, content, changedFlags, defaultFlags)

    /**
     * Selects mode 1, taking the float array first and the modifier last.
     */
    constructor(
            content: FloatArray,
            size: Float,
            modifier: Modifier,
            changedFlags: Int,
            defaultFlags: Int,
    ) : this(1, modifier, size, content, changedFlags, defaultFlags)

    /**
     * Both branches re-send changedFlags with bit 0 set to force the call, and pass defaultFlags
     * on unchanged.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (mode) {
            0 -> drawSizedContent(modifier, size, content as Function2<Composer, Int, Unit>, composer,
                    updateChangedFlags(changedFlags or 1), defaultFlags)

            else -> waveform(content as FloatArray, size, modifier, composer,
                    updateChangedFlags(changedFlags or 1), defaultFlags)
        }
    }
}
