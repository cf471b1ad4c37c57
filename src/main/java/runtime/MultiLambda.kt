package runtime

import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack

/** Release step of a video view: detaches [track] and frees the renderer; [kind] 24 is the peer's screen. */
class MultiLambda(
    @Suppress("unused") private val kind: Int,
    @Suppress("unused") private val scope: Any?,
    private val track: VideoTrack?,
) : (SurfaceViewRenderer) -> Unit {
    override fun invoke(view: SurfaceViewRenderer) {
        runCatching { track?.removeSink(view) }
        view.release()
    }
}
