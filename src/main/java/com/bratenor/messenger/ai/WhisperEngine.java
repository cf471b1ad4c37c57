/*
 * Runs speech-to-text through a native library loaded once at class init, keeping one native
 * context in the shared static handle and loadedModelPath. loadModel must succeed before
 * transcribe yields text; loadModel called on INSTANCE shares transcribe's lock, so the two never
 * overlap.
 */
package com.bratenor.messenger.ai;

import android.util.Log;

import kotlin.text.StringsKt;

import app.util3.e_2;

/** JNI wrapper around the native speech-to-text library; keeps at most one model loaded and falls back to empty results when the library is missing. */
public final class WhisperEngine {
    public static final WhisperEngine INSTANCE = new WhisperEngine();
    public static volatile boolean libraryLoaded;
    // Native context pointer; 0 while no model is loaded.
    public static volatile long handle;
    /**
     * Set only together with a nonzero handle, which lets loadModel skip reloading the same path.
     */
    public static volatile String loadedModelPath;

    static { try { System.loadLibrary("nora_whisper"); libraryLoaded = true; } catch (UnsatisfiedLinkError e) { libraryLoaded = false; Log.i("WhisperEngine", "libnora_whisper.so not present — transcription disabled"); } }
    private native long initNative(String modelPath);
    private native void releaseNative(long handle);
    private native String transcribeNative(long handle, float[] pcm16k, String language, boolean translateToEn);
    /**
     * Uses automatic language detection and no translation, then trims the text; returns "" when
     * no model is loaded, for zero samples, or when the native call throws.
     */
    public static String transcribe(float[] pcm16kMono) { synchronized (INSTANCE) { e_2.k(pcm16kMono, "pcm"); if (!libraryLoaded || handle == 0L) return ""; if (pcm16kMono.length == 0) return ""; try { return StringsKt.trim((CharSequence) INSTANCE.transcribeNative(handle, pcm16kMono, "auto", false)).toString(); } catch (Throwable t) { Log.w("WhisperEngine", "transcribeNative failed: " + (t.getMessage()), t); return ""; } } }
    /**
     * The old context is freed before the new one is made, so a failed load leaves no model loaded
     * and transcribe then returns "".
     */
    public synchronized boolean loadModel(String modelPath) { e_2.k(modelPath, "modelPath"); if (!libraryLoaded) return false; if (handle != 0L && e_2.f(loadedModelPath, modelPath)) return true; synchronized (this) { if (handle != 0L) { try { releaseNative(handle); } catch (Throwable ignored) {} } handle = 0L; loadedModelPath = null; } long h = 0L; try { h = initNative(modelPath); } catch (Throwable t) { Log.w("WhisperEngine", "initNative failed: " + (t.getMessage()), t); h = 0L; } handle = h; loadedModelPath = (handle == 0L) ? null : modelPath; return handle != 0L; }
}
