/*
 * Builds a full-size video view for a track, mirrored by the call's front-camera flag and drawn
 * above other surfaces.
 */
package app.call

import android.content.Context
import android.view.ViewGroup
import org.webrtc.RendererCommon
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack

internal class MirroredRendererFactory(
    private val owner: ActiveCall,
    private val track: VideoTrack,
) : (Context) -> SurfaceViewRenderer {
    override fun invoke(ctx: Context): SurfaceViewRenderer =
        SurfaceViewRenderer(ctx).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
            // The shared EGL context is set up before the track gets this view as a sink.
            init(CallTransport.eglContext(), null)
            // Fills the view and crops the video edges instead of letterboxing.
            setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
            // Зеркалим по owner.cameraFront и рисуем поверх другого видео.
            setMirror(owner.cameraFront)
            setZOrderMediaOverlay(true)
            track.addSink(this)
        }
}
