package app.call

import android.content.Context
import androidx.compose.runtime.MutableState
import org.webrtc.RendererCommon
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack

/**
 * `(Context) -> SurfaceViewRenderer` factory.
 *
 * Initialises the renderer on the shared EGL context, fills the view
 * (SCALE_ASPECT_FILL) with hardware scaling, and attaches the track held
 * in [videoTrack] as a sink when there is one.
 */
internal fun createVideoRendererLambda(videoTrack: MutableState<VideoTrack?>): (Context) -> SurfaceViewRenderer = { _ctx: Context ->
    val renderer = SurfaceViewRenderer(_ctx)
    renderer.init(CallTransport.eglContext(), null)
    renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
    renderer.setEnableHardwareScaler(true)
    runCatching { videoTrack.value?.addSink(renderer) }
    renderer
}
