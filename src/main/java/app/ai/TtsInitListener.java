/*
 * Callback for the TextToSpeech engine that records whether it is ready, then sets rate 0.95,
 * pitch 1.0 and the default locale. After that it speaks each queued (locale, text) pair in the
 * order it was queued.
 */
package app.ai;

import android.speech.tts.TextToSpeech;
import kotlin.ResultKt;
import java.util.Locale;
import kotlin.Pair;

/** Configures the engine once it is ready and speaks any queued utterances. */
public final class TtsInitListener implements TextToSpeech.OnInitListener {
	@Override
	public void onInit(int status) {
		// For any status other than SUCCESS, ready stays false, and nothing in pending is spoken
		// or removed.
		TtsService.ready = status == TextToSpeech.SUCCESS;
		if (TtsService.ready) {
			try {
				final TextToSpeech engine = TtsService.tts;
				if (engine != null) engine.setSpeechRate(0.95f);
				final TextToSpeech engine2 = TtsService.tts;
				if (engine2 != null) engine2.setPitch(1.0f);
				final TextToSpeech engine3 = TtsService.tts;
				if (engine3 != null) engine3.setLanguage(Locale.getDefault());
			} catch (Throwable t) {
				ResultKt.createFailure(t);
			}
			// Drain anything queued before init
			Pair p;
			while ((p = (Pair) TtsService.pending.poll()) != null) {
				TtsService.speak((String) p.getSecond(), (Locale) p.getFirst());
			}
		}
	}
}
