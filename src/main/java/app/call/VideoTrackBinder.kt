package app.call

import androidx.compose.runtime.MutableState
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack

/** AndroidView update of a participant tile: the renderer shows the tile's current track. */
class VideoTrackBinder(private val track: MutableState<VideoTrack?>) : (SurfaceViewRenderer) -> Unit {
    override fun invoke(renderer: SurfaceViewRenderer) {
        val current = track.value
        // The tile builds a new binder on each recomposition, so the attached track is kept on the renderer.
        val attached = renderer.tag as? VideoTrack
        if (attached !== current) runCatching { attached?.removeSink(renderer) }
        renderer.tag = current
        runCatching { current?.addSink(renderer) }
    }
}
