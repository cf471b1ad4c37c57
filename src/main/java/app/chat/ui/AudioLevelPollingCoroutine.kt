/*
 * Polls a voice recorder every 100 ms while the sampler's host flag stays set. On each pass it
 * publishes the elapsed time and a new waveform level. When the maximum duration is reached, it
 * finishes the recording, clears both flags and hands the bytes and the Int to onComplete.
 */
package app.chat.ui

import java.io.File
import kotlin.math.log10
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class AudioLevelPollingCoroutine(
    private val sampler: RecorderState,
    private val recorderHolder: VoiceRecorder,
    private val onComplete: (ByteArray, Int) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        while (true) {
            if (!sampler.hostFlag) break

            sampler.elapsedMillis =
                if (recorderHolder.recorder == null) 0L
                else System.currentTimeMillis() - recorderHolder.startTimeMillis

            // A missing recorder, or any failure while reading the amplitude, counts as silence
            // (0).
            val amp = try {
                recorderHolder.recorder?.maxAmplitude ?: 0
            } catch (t: Throwable) {
                0
            }

            // Map the amplitude logarithmically onto 0..1 for the waveform.
            val norm = (log10(max(amp, 1).toFloat()) / 4.515f)
                .coerceIn(0f, 1f)

            val levels = sampler.waveformLevels
            // Dropping the oldest level before appending keeps the list at a fixed length. The
            // list must not be empty, or removeAt(0) throws.
            levels.removeAt(0)
            levels.add(norm)

            if (sampler.elapsedMillis < recorderHolder.maxDurationMillis) {
                delay(100L)
            } else {
                val file = recorderHolder.finishAndRead()
                sampler.hostFlag = false
                sampler.guestFlag = false
                sampler.elapsedMillis = 0L
                if (file != null) onComplete(file.first, file.second)
                break
            }
        }
    }
}
