package app.call

import androidx.compose.runtime.MutableState
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack

/** AndroidView update of a participant tile: the renderer shows the tile's current track. */
class VideoTrackBinder(private val track: MutableState<VideoTrack?>) : (SurfaceViewRenderer) -> Unit {
    override fun invoke(renderer: SurfaceViewRenderer) {
        runCatching { track.value?.addSink(renderer) }
    }
}
