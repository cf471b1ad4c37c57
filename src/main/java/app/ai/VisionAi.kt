package app.ai

import android.graphics.Bitmap
import android.util.Log
import app.vision.VisionImage
import app.vision.VisionInput
import app.vision.VisionModel
import app.vision.VisionOptions
import app.vision.VisionRequestBuilder
import app.vision.VisionStatus as IncomingCall
import com.google.android.gms.internal.mlkit_genai_prompt.bk
import com.google.android.gms.internal.mlkit_genai_prompt.qk
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.cancellation.CancellationException

/**
 * On-device vision classification via the GenAI prompt API.
 *
 * On a device reporting the model as available, an image is run through the on-device model,
 * which answers with a label and a short rationale. Phishing and suspicious answers are returned
 * as a (label, rationale) pair. Safe or unrecognised answers yield null. If the model is
 * downloadable, a download is started instead. If it is unavailable, the result is null as well.
 */
object VisionAi {

  private const val TAG = "VisionAi"

  /** Customisation applied to each request builder before the request is built. */
  private val configureRequest: (VisionRequestBuilder) -> Unit = {}

  // Lazily constructed and shared for the whole process.
  @Volatile private var client: qk? = null

  /** Guards the download flow with only one attempt running at a time per process. */
  private val downloadInProgress = AtomicBoolean(false)

  /**
   * Classifies [bitmap]. Returns a (label, rationale) pair for a phishing or suspicious verdict,
   * or `null` when the model is unavailable or still downloading, or when it judges the image
   * safe.
   */
  suspend fun classify(bitmap: Bitmap): Pair<String, String>? {
    val c = try {
      getClient()
    } catch (t: Throwable) {
      return null
    }
    val status = try {
      bk.a((c as qk).e)
    } catch (t: Throwable) {
      Log.w(TAG, "checkStatus failed (unsupported?): ${t.message}", t)
      return null
    }
    Log.i(TAG, "GenAI vision status=$status (AVAILABLE=3 DOWNLOADABLE=1 DOWNLOADING=2 " +
      "UNAVAILABLE=0)")
    // Both downloadable (1) and downloading (2) count as not ready. The call never waits for the
    // model to finish, so the caller gets null and can try again later.
    if (status == 1 || status == 2) {
      // Only the caller that flips the flag from false to true collects the download. Concurrent
      // callers log and return null rather than starting a second download.
      if (downloadInProgress.compareAndSet(false, true)) {
        Log.i(TAG, "model not present \u2014 starting AICore download")
        try {
          // Collecting the download flow is what drives the model download.
          (c as qk).a().collect { progress ->
            Log.i(TAG, "vision model download progress: $progress")
          }
        } catch (t: Throwable) {
          if (t is CancellationException) throw t
          Log.w(TAG, "vision model download failed: ${t.message}", t)
        } finally {
          // Cleared in finally so a failed or cancelled download does not block later attempts.
          downloadInProgress.set(false)
        }
      } else {
        Log.i(TAG, "model download already in progress")
      }
      return null
    }
    if (status != 3) {
      Log.w(TAG, "model UNAVAILABLE on this device")
      return null
    }
    Log.i(TAG, "model AVAILABLE \u2014 running on-device vision")
    val response =
      try {
        val options = VisionOptions()
        val builder = VisionRequestBuilder(VisionImage(bitmap), options)
        configureRequest(builder)
        (c as qk).d(VisionInput(builder.image, options))
      } catch (t: Throwable) {
        if (t is CancellationException) throw t
        Log.w(TAG, "on-device inference failed: ${t.message}", t)
        return null
      }
    val text = response.results.firstOrNull()?.text ?: return null
    // Only the first non-blank line is judged. For example, "Phishing: fake bank login\nmore text"
    // yields ("phishing", "fake bank login").
    val line = text.trim().lines().firstOrNull { it.isNotBlank() } ?: return null
    val label =
      when {
        // A line that opens with "Safe" is safe even when its rationale names a threat it lacks,
        // e.g. "Safe: no phishing signs".
        line.startsWith("safe", ignoreCase = true) -> return null
        line.contains("phish", ignoreCase = true) -> "phishing"
        line.contains("nsfw", ignoreCase = true) || line.contains("explicit", ignoreCase = true) ||
          line.contains("suspic", ignoreCase = true) -> "suspicious"
        line.contains("safe", ignoreCase = true) -> return null
        else -> return null
      }
    // With no colon, or nothing after it, the whole line becomes the rationale.
    val rationale = line.substringAfter(':', "").trim().ifBlank { line }
    return label to rationale
  }

  /**
   * The volatile read skips the lock once a client exists. The second read under the lock stops
   * two racing threads from each creating a client.
   */
  fun getClient(): VisionModel =
    client
      ?: synchronized(this) {
        client ?: qk().also { client = it }
      }

  /**
   * Returns the on-device vision model lifecycle status.
   */
  suspend fun checkStatus(): IncomingCall {
    val c = try {
      getClient()
    } catch (t: Throwable) {
      return IncomingCall.UNAVAILABLE
    }
    val status = try {
      bk.a((c as qk).e)
    } catch (t: Throwable) {
      return IncomingCall.UNAVAILABLE
    }
    // Uses the same codes that classify logs. Any code outside 1 to 3 maps to UNAVAILABLE.
    return when (status) {
      1 -> IncomingCall.DOWNLOADABLE
      2 -> IncomingCall.DOWNLOADING
      3 -> IncomingCall.AVAILABLE
      else -> IncomingCall.UNAVAILABLE
    }
  }

  /**
   * Starts the on-device vision model download.
   */
  suspend fun downloadModel() {
    val c = try {
      getClient()
    } catch (t: Throwable) {
      return
    }
    // Shares the flag with classify, so this returns at once while either path is already
    // downloading.
    if (!downloadInProgress.compareAndSet(false, true)) return
    try {
      (c as qk).a().collect { Log.i(TAG, "vision model download progress: $it") }
    } catch (t: Throwable) {
      if (t is CancellationException) throw t
      Log.w(TAG, "download failed: ${t.message}", t)
    } finally {
      downloadInProgress.set(false)
    }
  }
}
