package com.bratenor.messenger.network;

import app.call.CallTransport;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

// Records the time of the last received video frame.
public final class VideoRenderListener implements VideoSink {
    @Override
    public void onFrame(VideoFrame videoFrame) {
        CallTransport.INSTANCE.setLastFrameMs(System.currentTimeMillis());
    }
}
