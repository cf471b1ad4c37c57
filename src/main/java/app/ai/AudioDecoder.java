/*
 * Decodes a compressed audio payload held in memory into mono float samples at 16 kHz, run as a
 * coroutine body whose invokeSuspend does all the work without suspending. A MediaExtractor reads
 * the bytes through ByteArrayMediaSource, and the first audio track is selected and fed to a
 * MediaCodec decoder. Decoded 16-bit PCM is downmixed to mono and collected, then scaled to the
 * range -1 to 1 and, when the source rate differs, linearly resampled to 16000 Hz. Extractor and
 * codec are released after decoding and also when configuration or the decode loop throws.
 */
package app.ai;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import kotlin.ResultKt;
import app.core.NumberUtils;
import app.text.StringUtils;
import app.util3.CommonUtils;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Pair;
import kotlin.Unit;

public final class AudioDecoder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final byte[] audioBytes;
    public AudioDecoder(byte[] audioBytes, Continuation continuation) { super(2, continuation); this.audioBytes = audioBytes; }
    /**
     * The coroutine runtime calls create for each launch, which binds the same byte array to a
     * fresh instance, and invoke then runs invokeSuspend with Unit.
     */
    @Override public final Continuation create(Object value, Continuation continuation) { return new AudioDecoder(this.audioBytes, continuation); }
    @Override public final Object invoke(Object scope, Object continuation) { return ((AudioDecoder) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE); }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            // Rethrows a failure passed in by the coroutine runtime before any decoding starts.
            ResultKt.throwOnFailure(result);
            byte[] bytes = this.audioBytes;
            CommonUtils.checkParameterNotNull(bytes, "audioBytes");
            MediaExtractor mediaExtractor = new MediaExtractor();
            try {
                mediaExtractor.setDataSource(new ByteArrayMediaSource(bytes));
            } catch (Throwable th) {
                // If the source is rejected, the extractor is released here before the error
                // propagates, since nothing else holds it yet.
                mediaExtractor.release();
                throw th;
            }
            int trackCount = mediaExtractor.getTrackCount();
            Pair audioTrack = null;
            int i = 0;
            // Scans tracks in index order and keeps the first whose MIME type begins with audio/,
            // paired with its index so both are available after the loop.
            while (true) {
                if (i < trackCount) {
                    MediaFormat trackFormat = mediaExtractor.getTrackFormat(i);
                    CommonUtils.checkNotNullWithSuffix(trackFormat, "getTrackFormat(...)");
                    String mime = trackFormat.getString("mime");
                    if (mime != null && StringUtils.startsWith(mime, "audio/", false)) {
                        audioTrack = new Pair(Integer.valueOf(i), trackFormat);
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
            // A payload with no tracks or with only non-audio tracks ends here, and the extractor
            // is released before throwing.
            if (audioTrack == null) {
                mediaExtractor.release();
                throw new IllegalStateException("no audio track in voice payload".toString());
            }
            int trackIndex = ((Number) audioTrack.getFirst()).intValue();
            MediaFormat mediaFormat = (MediaFormat) audioTrack.getSecond();
            // After selection, readSampleData returns samples of this track only.
            mediaExtractor.selectTrack(trackIndex);
            // Sample rate and channel count come from the container's track format, not from the
            // decoder output, and drive the downmix and resampling below.
            int sampleRate = mediaFormat.getInteger("sample-rate");
            int channelCount = mediaFormat.getInteger("channel-count");
            String decoderMime = mediaFormat.getString("mime");
            if (decoderMime == null) {
                throw new IllegalStateException("no mime".toString());
            }
            MediaCodec codec = MediaCodec.createDecoderByType(decoderMime);
            CommonUtils.checkNotNullWithSuffix(codec, "createDecoderByType(...)");
            try {
                codec.configure(mediaFormat, null, null, 0);
                codec.start();
            } catch (Throwable th) {
                codec.release();
                mediaExtractor.release();
                throw th;
            }
            // The initial capacity of two seconds of mono samples at the source rate only presizes
            // the list; it grows as needed.
            ArrayList pcm = new ArrayList(sampleRate * 2);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean outputDone = false;
            // Each pass feeds at most one input buffer and drains at most one output buffer, each
            // wait bounded by 10 ms (the timeouts are in microseconds), so input and output
            // advance together until the decoder reports end of stream.
            while (!outputDone) {
                try {
                    if (!inputDone) {
                        int inputIndex = codec.dequeueInputBuffer(10000L);
                        if (inputIndex >= 0) {
                            ByteBuffer inputBuffer = codec.getInputBuffer(inputIndex);
                            if (inputBuffer == null) {
                                // Without a buffer to fill, the pass restarts before any output is
                                // dequeued.
                                continue;
                            }
                            int sampleSize = mediaExtractor.readSampleData(inputBuffer, 0);
                            // A negative size means the extractor has no more samples; an empty
                            // buffer carrying the end-of-stream flag (4) tells the decoder to
                            // flush what it holds.
                            if (sampleSize < 0) {
                                codec.queueInputBuffer(inputIndex, 0, 0, 0L, 4);
                                inputDone = true;
                            } else {
                                // The sample's presentation time is passed through, and advance
                                // moves the extractor to the next sample for the following pass.
                                codec.queueInputBuffer(inputIndex, 0, sampleSize, mediaExtractor.getSampleTime(), 0);
                                mediaExtractor.advance();
                            }
                        }
                    }
                    short[] chunk = null;
                    int outputIndex = codec.dequeueOutputBuffer(bufferInfo, 10000L);
                    if (outputIndex >= 0) {
                        ByteBuffer outputBuffer = codec.getOutputBuffer(outputIndex);
                        if (outputBuffer != null && bufferInfo.size > 0) {
                            // Position and limit restrict reading to the valid region the decoder
                            // reported, and the bytes are read as little-endian 16-bit samples, so
                            // 2048 bytes give 1024 shorts.
                            outputBuffer.position(bufferInfo.offset);
                            outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
                            outputBuffer.order(ByteOrder.LITTLE_ENDIAN);
                            chunk = new short[bufferInfo.size / 2];
                            outputBuffer.asShortBuffer().get(chunk);
                            if (channelCount <= 1) {
                                for (short sample : chunk) {
                                    pcm.add(Short.valueOf(sample));
                                }
                            } else {
                                // Average interleaved channels down to mono
                                int frameCount = chunk.length / channelCount;
                                short[] mixed = new short[frameCount];
                                int offset = 0;
                                int frame = 0;
                                while (true) {
                                    // Each frame holds one sample per channel; a trailing partial
                                    // frame is dropped because the loop stops once a whole frame
                                    // no longer fits.
                                    int nextOffset = offset + channelCount;
                                    if (nextOffset > chunk.length) {
                                        break;
                                    }
                                    // Summing in an int avoids 16-bit overflow; for two channels
                                    // holding 1000 and -200 the mono sample is 400, and integer
                                    // division truncates toward zero.
                                    int sum = 0;
                                    for (int channel = 0; channel < channelCount; channel++) {
                                        sum += chunk[offset + channel];
                                    }
                                    mixed[frame] = (short) (sum / channelCount);
                                    frame++;
                                    offset = nextOffset;
                                }
                                for (short sample : mixed) {
                                    pcm.add(Short.valueOf(sample));
                                }
                            }
                        }
                        // The buffer is handed back in every case, even when it held no data, so
                        // the decoder can reuse it; false means nothing is rendered to a surface.
                        codec.releaseOutputBuffer(outputIndex, false);
                        // The end-of-stream flag on an output buffer is the only way out of the
                        // decode loop.
                        if ((bufferInfo.flags & 4) != 0) {
                            outputDone = true;
                        }
                    }
                } catch (Throwable th) {
                    try {
                        // Errors from stop are captured and discarded so that codec and extractor
                        // are still released before the original error is rethrown.
                        codec.stop();
                    } catch (Throwable stopError) {
                        ResultKt.createFailure(stopError);
                    }
                    codec.release();
                    mediaExtractor.release();
                    throw th;
                }
            }
            try {
                codec.stop();
            } catch (Throwable stopError) {
                ResultKt.createFailure(stopError);
            }
            codec.release();
            mediaExtractor.release();
            // The boxed list is copied into a primitive array for the arithmetic below.
            int size = pcm.size();
            short[] samples = new short[size];
            int count = pcm.size();
            for (int j = 0; j < count; j++) {
                Object value = pcm.get(j);
                CommonUtils.checkNotNullWithSuffix(value, "get(...)");
                samples[j] = ((Number) value).shortValue();
            }
            // No decoded output yields an empty array, which also keeps the resampler from
            // indexing into zero samples.
            if (size == 0) {
                return new float[0];
            }
            // At 16 kHz only scaling is needed: dividing by 32768 maps -32768 to -1.0 and 32767 to
            // about 0.99997.
            if (sampleRate == 16000) {
                float[] normalized = new float[size];
                for (int j = 0; j < size; j++) {
                    normalized[j] = samples[j] / 32768.0f;
                }
                return normalized;
            }
            // Linear interpolation resampling to 16 kHz
            double ratio = (double) sampleRate / 16000;
            // The output length is the input length times 16000 over the source rate; 48000 Hz
            // gives ratio 3.0, so 4800 samples become 1600, while 8000 Hz gives ratio 0.5 and
            // doubles the length.
            int outLength = (int) (size / ratio);
            float[] resampled = new float[outLength];
            for (int j = 0; j < outLength; j++) {
                // Each output sample reads a fractional input position; at 44100 Hz output 1 sits
                // at 2.75625, between inputs 2 and 3 with fraction 0.75625, and both indices are
                // capped at the last input so the final positions never read past the end.
                double position = j * ratio;
                int index = (int) position;
                if (index > size - 1) {
                    index = size - 1;
                }
                int next = index + 1;
                if (next > size - 1) {
                    next = size - 1;
                }
                float fraction = (float) (position - index);
                float current = samples[index];
                // Interpolates between the two neighbouring samples, scales to the float range and
                // clamps to -1..1.
                resampled[j] = NumberUtils.clamp((((samples[next] - current) * fraction) + current) / 32768.0f, -1.0f, 1.0f);
            }
            return resampled;
        } catch (Throwable th) {
            // Any failure, checked or not, leaves through sneakyThrow without wrapping, since
            // invokeSuspend declares no checked exceptions.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
