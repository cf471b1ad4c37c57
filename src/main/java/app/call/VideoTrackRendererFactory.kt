/*
 * Creates, for a given context, a SurfaceViewRenderer that fills its parent, keeps the aspect
 * ratio and draws frames of the captured VideoTrack.
 */
package app.call

import android.content.Context
import android.view.ViewGroup
import org.webrtc.RendererCommon
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack

class VideoTrackRendererFactory(private val track: VideoTrack) : (Context) -> SurfaceViewRenderer {

    override fun invoke(context: Context): SurfaceViewRenderer {
        val renderer = SurfaceViewRenderer(context)
        renderer.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Initializes on CallTransport's shared EGL context with no renderer events listener; this
        // must precede drawing.
        renderer.init(CallTransport.eglContext(), null)
        renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT)
        // Attached only after init, so the first frame reaches a ready renderer.
        track.addSink(renderer)
        return renderer
    }

}
