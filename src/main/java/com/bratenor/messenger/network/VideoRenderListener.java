package com.bratenor.messenger.network;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import app.call.CallTransport;
import app.deadman2.DeadmanListener;
import app.telemetry.RenderConfig;

import com.bratenor.messenger.core.NoraCore;

import ime.session.SessionBinding;
import ime.session.SessionDefaults;
import ime.session.SessionPolicy;

import keys.SessionKey;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

import release.SurfaceReleaseCallback;

import surface.DedupCache;
import surface.SurfaceCallback;

// Supplies a detached surface, identity scaling and session bindings, and
// records the time of the last received video frame.
public final class VideoRenderListener implements SurfaceCallback, SessionPolicy, DeadmanListener, VideoSink {
    @Override
    public void attachSurface(DedupCache view) {
        SurfaceTexture texture = new SurfaceTexture(0);
        texture.setDefaultBufferSize(view.view.getWidth(), view.view.getHeight());
        texture.detachFromGLContext();
        Surface surface = new Surface(texture);
        view.bindSurface(surface, RenderConfig.defaults(), new SurfaceReleaseCallback(0, surface, texture));
    }

    @Override
    public float scale(float p) {
        return p;
    }

    @Override
    public SessionBinding create(SessionKey sessionKey) {
        return new SessionBinding(sessionKey, SessionDefaults.DEFAULT);
    }

    @Override
    public void onFrame(VideoFrame videoFrame) {
        CallTransport.lastFrameMs = System.currentTimeMillis();
    }
}
