/*
 * Builds a full-size, unmirrored video view that crops to fill and renders the given track, with
 * no overlay z-order.
 */
package app.call

import android.content.Context
import android.view.ViewGroup
import org.webrtc.RendererCommon
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack

class RendererFactory(
    private val track: VideoTrack,
) : (Context) -> SurfaceViewRenderer {
    override fun invoke(ctx: Context): SurfaceViewRenderer =
        SurfaceViewRenderer(ctx).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
            init(CallTransport.eglContext(), null)
            setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
            // The view is added as a sink only after init, so frames arrive at a renderer that is
            // already set up.
            track.addSink(this)
        }
}
