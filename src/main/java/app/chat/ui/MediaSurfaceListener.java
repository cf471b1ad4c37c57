/*
 * Connects a MediaPlayer kept in a Compose MutableState to a TextureView's surface. When the
 * texture becomes available, it wraps the texture in a Surface, gives that to the player and
 * starts playback. When the texture is destroyed, it releases that Surface. The player is read
 * from playerRef inside each callback. If the state is still null when the texture appears,
 * nothing is attached, and nothing here retries later.
 */
package app.chat.ui;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import app.core.ChatMediaUi;
import app.util3.CommonUtils;

public final class MediaSurfaceListener implements TextureView.SurfaceTextureListener {
    public final androidx.compose.runtime.MutableState playerRef;
    /**
     * Surface created in onSurfaceTextureAvailable. It is null before that and again after
     * destruction, so release runs at most once per Surface.
     */
    private Surface surface;

    public MediaSurfaceListener(androidx.compose.runtime.MutableState mutableState) {
        this.playerRef = mutableState;
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i2) {
        CommonUtils.checkParameterNotNull(surfaceTexture, "st");
        try {
            MediaPlayer mediaPlayer = (MediaPlayer) this.playerRef.getValue();
            if (mediaPlayer != null) {
                this.surface = new Surface(surfaceTexture);
                mediaPlayer.setSurface(this.surface);
            }
            // The state is read a second time, so start runs only if a player is present at that
            // moment. A failure from setSurface or start lands in the catch.
            MediaPlayer mediaPlayer2 = (MediaPlayer) this.playerRef.getValue();
            if (mediaPlayer2 != null) {
                mediaPlayer2.start();
            }
        } catch (Throwable th) {
            // Errors are handed to ChatMediaUi.toFailure and not rethrown, so a player in a bad
            // state does not escape this view callback.
            ChatMediaUi.toFailure(th);
        }
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        CommonUtils.checkParameterNotNull(surfaceTexture, "st");
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        // Returning true tells TextureView it may release the SurfaceTexture now, since the
        // Surface wrapping it was already released above.
        return true;
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i2) {
        // Size changes need no action; the player keeps drawing into the same Surface.
        CommonUtils.checkParameterNotNull(surfaceTexture, "st");
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        CommonUtils.checkParameterNotNull(surfaceTexture, "st");
    }
}
