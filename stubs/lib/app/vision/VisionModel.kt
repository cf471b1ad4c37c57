// Stand-in for the ML Kit GenAI prompt SDK's request and model types (the SDK is not served by any
// registry here; it talks to AICore, a system service of some phones). See mlkit_genai_prompt.qk.
package app.vision

import android.graphics.Bitmap

/** The on-device generative model a request is run on. */
interface VisionModel

/** An image part of a request. */
class VisionImage(val bitmap: Bitmap)

/** Generation options of a request. */
class VisionOptions

/** Builds a request from an image and options. */
class VisionRequestBuilder(var image: VisionImage, var options: VisionOptions)

/** A request: an image and its options. */
class VisionInput(val image: VisionImage, val options: VisionOptions)

/** One answer of the model. */
class VisionResult(val text: String?)

/** The model's answers to a request. */
class VisionResponse(val results: List<VisionResult>)
