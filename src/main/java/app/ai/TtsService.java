/*
 * Process-wide holder for one TextToSpeech engine and a queue of utterances waiting for it to
 * initialize. initTts creates the engine once; TtsInitListener then marks it ready, applies
 * settings and drains pending through speak. speak changes the voice only when the language code
 * changes.
 */
package app.ai;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import kotlin.ResultKt;
import com.google.mlkit.nl.languageid.LanguageIdentification;
import app.util3.CommonUtils;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;
import kotlin.Lazy;

/** Singleton wrapper around the platform TextToSpeech engine. */
public final class TtsService {
	public static final TtsService INSTANCE;
	public static volatile TextToSpeech tts;
	public static volatile boolean ready;

	public static volatile String language;

	public static final ConcurrentLinkedQueue pending;

	public static final Lazy scope;
	static {
		INSTANCE = new TtsService();
		pending = new ConcurrentLinkedQueue();
		scope = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.NONE, LanguageIdentification::getClient);
	}

	/**
	 * Initialise the TTS engine once. Safe to call multiple times.
	 */
	public static void initTts(Context ctx) {
		CommonUtils.checkParameterNotNull(ctx, "ctx");
		// Double-checked creation: once an engine exists, this volatile read skips the lock. The
		// second check under the INSTANCE lock stops two racing callers from both creating an
		// engine.
		if (tts != null) return;
		synchronized (INSTANCE) {
			if (tts != null) return;
			tts = new TextToSpeech(ctx.getApplicationContext(), new TtsInitListener());
		}
	}

	/**
	 * Speak [text] in [locale]. Falls back to the default locale if no voice
	 * is available for it.
	 */
	public static void speak(String text, Locale locale) {
		TextToSpeech engine = tts;
		// Before initTts has run, the text is dropped and not queued.
		if (engine == null) return;
		try {
			// Only the language code is compared, so moving from en_US to en_GB keeps whichever
			// voice was set last.
			if (!(CommonUtils.equalsNullable((Object)language, (Object)locale.getLanguage()))) {
				int langStatus = engine.setLanguage(locale);
				if (langStatus != TextToSpeech.LANG_NOT_SUPPORTED && langStatus != TextToSpeech.LANG_MISSING_DATA) {
					language = locale.getLanguage();
				} else {
					Log.w("TtsService", "voice for " + locale.getLanguage() + " unavailable; using default");
					engine.setLanguage(Locale.getDefault());
					language = Locale.getDefault().getLanguage();
				}
			}
			// Utterances are added to the end of the engine's queue. The id joins the text length
			// and the string's identity hash, so "hello" gets "tts-5-" followed by that hash.
			engine.speak(text, TextToSpeech.QUEUE_ADD, null, "tts-" + text.length() + "-" + System.identityHashCode(text));
		} catch (Throwable t) {
			ResultKt.createFailure(t);
		}
	}
}
