/*
 * Wraps an on-device text generation client behind suspend functions. Construction checks the
 * context and executors taken from options, then builds the d0_2 client once; close releases it.
 * buildRequest turns prompt chunks into an o0_2 request, falling back to defaults for any unset
 * temperature, topK or reply length, and generateText runs this on the worker executor.
 * openSession first finds a usable feature through awaitFeature, which polls while the feature
 * reports status 2. It then creates an s0_2 tied to the client, that feature and an ErrorHandler
 * over the shared StateHolder value.
 */
package app.aicore

import android.content.Context
import app.chunk.ChunkFactory
import app.error.ErrorConverter
import app.state.StateHolder
import com.google.android.gms.internal.aicore.d0_2
import com.google.android.gms.internal.aicore.e0_2
import com.google.android.gms.internal.aicore.f0_2
import com.google.android.gms.internal.aicore.i0_2
import com.google.android.gms.internal.aicore.j_2
import com.google.android.gms.internal.aicore.k_2
import com.google.android.gms.internal.aicore.l_2
import com.google.android.gms.internal.aicore.m0_2
import com.google.android.gms.internal.aicore.n0_2
import com.google.android.gms.internal.aicore.o0_2
import com.google.android.gms.internal.aicore.o_2
import com.google.android.gms.internal.aicore.p0_2
import com.google.android.gms.internal.aicore.s0_2
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.FluentFuture
import com.google.common.util.concurrent.MoreExecutors
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.guava.await
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * One client serves the whole lifetime of this object, and awaitFeature and openSession both go
 * through it, so call close only after they are done.
 */
class GenAiClient(val options: AccountViewModel) : AutoCloseable {
    public var pendingStream: s0_2? = null
    val scope: StateHolder
    val tracker: Mutex
    val client: d0_2

    companion object {
        @JvmStatic
        fun convertStopReasons(stopReasons: p0_2): List<ChunkHolder> {
            val destination = ArrayList<ChunkHolder>()
            val iterator = stopReasons.a.iterator()
            while (iterator.hasNext()) {
                val candidate = iterator.next() as n0_2
                // Each candidate becomes a chunk with index 1, the index buildRequest maps to role
                // 1, so replies can go back into a later prompt.
                val chunk = ChunkFactory.createChunk(1) { addCandidate(candidate) }
                val code = candidate.c
                // Only stop codes 0, 1 and 2 are accepted; any other code throws and discards the
                // whole conversion.
                when (code) {
                    0, 1, 2 -> {}
                    else -> throw IllegalArgumentException("Unknown stop reason: $code")
                }
                destination.add(ChunkHolder(chunk))
            }
            return destination.toList()
        }
    }

    init {
        scope = StateHolder()
        tracker = Mutex()
        // Each missing option fails fast with a NullPointerException naming it, before any client
        // exists.
        val context: Context? = options.context
        if (context == null) {
            throw NullPointerException("Null context")
        }
        if (j_2.b == null) {
            throw NullPointerException("Null callbackExecutor")
        }
        if (Executors.newCachedThreadPool() == null) {
            throw NullPointerException("Null workerExecutor")
        }
        // Bits of the boolean client settings that have been given a value
        val setFlags = 1 or 2
        val workerExecutor: ExecutorService? = options.workerExecutor
        if (workerExecutor == null) {
            throw NullPointerException("Null workerExecutor")
        }
        val callbackExecutor: Executor? = options.callbackExecutor
        if (callbackExecutor == null) {
            throw NullPointerException("Null callbackExecutor")
        }
        if (setFlags == 3) {
            client = d0_2(l_2(context, workerExecutor, callbackExecutor))
        } else {
            val missing = StringBuilder()
            if ((setFlags and 1) == 0) {
                missing.append(" bindImportantEnabled")
            }
            if ((setFlags and 2) == 0) {
                missing.append(" bindWaivePriorityEnabled")
            }
            throw IllegalStateException("Missing required properties:" + missing.toString())
        }
    }

    override fun close() {
        this.client.c()
    }

    /**
     * Turns every Text entry of every chunk into an m0_2, using the chunk index as the role.
     * Entries with null text are skipped, and any entry that is not Text throws ClassCastException
     * at the cast.
     */
    fun buildRequest(prompt: Array<Chunk>): o0_2 {
        val messages = ArrayList<m0_2>()
        for (chunk in prompt) {
            for (entry in chunk.entries) {
                val text = (entry as Text).text
                if (text != null) {
                    messages.add(
                        m0_2(
                            when (chunk.index) {
                                0 -> 0
                                1 -> 1
                                else -> throw IllegalArgumentException("Unknown role: ${chunk.index}")
                            },
                            text
                        )
                    )
                }
            }
        }
        // A prompt with no non-null text throws IllegalArgumentException here.
        require(messages.isNotEmpty())
        // If the last message does not already end with the marker, a separate role-0 message
        // holding only the marker is added, so the marker is never doubled.
        if (!messages.last().b.endsWith(
                " <ctrl23>",
                false
            )
        ) {
            messages.add(m0_2(0, " <ctrl23>"))
        }
        // Bits of the request settings that have been given a value
        var setFlags = 0x40 or 0x80 or 0x20 or 0x10
        val messageList = ImmutableList.copyOf(messages.toList())
        // Unset options fall back to temperature 0.0, topK 1 and a maximum reply length of 500.
        val temperature = this.options.temperature?.toFloat() ?: 0.0f
        setFlags = setFlags or 1
        val topK = this.options.topK ?: 1
        setFlags = setFlags or 2
        val stopTokens = ImmutableList.copyOf(emptyList<String>())
        setFlags = setFlags or 4
        val targetReplyLengthMax = this.options.targetReplyLengthMax ?: 500
        setFlags = setFlags or 8 or 0x10
        if (setFlags == 0xFF && messageList != null && stopTokens != null) {
            // The literal arguments 1, 1 and true are the same for every request.
            return o0_2(messageList, temperature, topK, stopTokens, 1, targetReplyLengthMax, 1, true)
        }
        val missing = StringBuilder()
        if (messageList == null) {
            missing.append(" messages")
        }
        if ((setFlags and 1) == 0) {
            missing.append(" temperature")
        }
        if ((setFlags and 2) == 0) {
            missing.append(" topK")
        }
        if (stopTokens == null) {
            missing.append(" stopTokensList")
        }
        if ((setFlags and 4) == 0) {
            missing.append(" targetReplyLengthMin")
        }
        if ((setFlags and 8) == 0) {
            missing.append(" targetReplyLengthMax")
        }
        if ((setFlags and 0x10) == 0) {
            missing.append(" numSamples")
        }
        if ((setFlags and 0x20) == 0) {
            missing.append(" shouldApplySafetyFilter")
        }
        if ((setFlags and 0x40) == 0) {
            missing.append(" preferredImageWidth")
        }
        if ((setFlags and 0x80) == 0) {
            missing.append(" preferredImageHeight")
        }
        throw IllegalStateException("Missing required properties:" + missing.toString())
    }

    /**
     * Wraps the text in one index-0 chunk, which becomes role 0, and builds the request on the
     * worker executor; nothing is generated here.
     */
    suspend fun generateText(text: String): o0_2 {
        val chunks = arrayOf(ChunkFactory.createChunk(0) { addText(text) })
        return withContext(options.workerExecutor.asCoroutineDispatcher()) {
            buildRequest(chunks)
        }
    }

    /**
     * Finds the feature first, so a missing or still-downloading feature throws before any s0_2 is
     * made.
     */
    private suspend fun generateStream(): s0_2 {
        val awaitFeature = awaitFeature()
        val error = ErrorHandler(scope.value)
        return s0_2(client, awaitFeature, error)
    }

    suspend fun awaitFeature(): o_2 {
        // The first transform runs inline and the second runs on client.a.
        val features = FluentFuture.from(client.a().c())
            .transform(e0_2.a, MoreExecutors.directExecutor())
            .transform(i0_2.a, client.a)
            .await()
        // Takes the first feature whose e is 108, or whose c is 1 with e from 10000 to 10500
        // inclusive. If none matches, the converted error with code 8 is thrown.
        val feature = features.firstOrNull {
            it.e == 108 || (it.c == 1 && it.e in 10000..10500)
        } ?: throw ErrorConverter.toThrowable(k_2.b(8, "Required LLM feature not found", null))
        var status = FluentFuture.from(client.a().c())
            .transform(e0_2.a, MoreExecutors.directExecutor())
            .transform(f0_2(feature), client.a)
            .await()
        // Any status other than 2 returns the feature at once, with no polling.
        if (status != 2) {
            return feature
        }
        // Still downloading: poll every five seconds, at most ten times
        var i = 1
        while (true) {
            if (i >= 11) {
                throw ErrorConverter.toThrowable(k_2.b(9, "Feature is still downloading", null))
            }
            delay(5000L)
            status = FluentFuture.from(client.a().c())
                .transform(e0_2.a, MoreExecutors.directExecutor())
                .transform(f0_2(feature), client.a)
                .await()
            if (status == 3) {
                return feature
            }
            i++
        }
    }

    /**
     * Feature lookup and stream creation run on the worker executor's dispatcher, and the delay
     * calls in awaitFeature suspend rather than hold a worker thread.
     */
    suspend fun openSession(): s0_2 {
        return withContext(options.workerExecutor.asCoroutineDispatcher()) {
            generateStream()
        }
    }
}
