/*
 * Flow collector that logs each emitted DownloadProgress at info level under the tag "VisionAi".
 * emit casts each value and hands it to logDownload.
 */
package app.ai;

import android.util.Log;
import coroutines.Continuation;
import state.FlowCollector;
import tb.DownloadProgress;
import uf.Unit;

/** Logs each [DownloadProgress] to Logcat. */
public final class DownloadLogger implements FlowCollector {
	/**
	 * Two shared instances, at level 0 and level 1. In both emit and logDownload each level branch
	 * writes the same log line, so the two instances behave alike.
	 */
	public static final DownloadLogger primary = new DownloadLogger(0);
	public static final DownloadLogger secondary = new DownloadLogger(1);
	public final int level;

	public DownloadLogger(int level) {
		this.level = level;
	}

	@Override
	public final Object emit(Object value, Continuation continuation) {
		int level = this.level;
		Unit unit = Unit.INSTANCE;
		switch (level) {
		case 0:
			// A value that is not a DownloadProgress fails this cast with a ClassCastException.
			logDownload((DownloadProgress)value);
			return unit;

		default:
			logDownload((DownloadProgress)value);
			return unit;


		}
	}

	public final Unit logDownload(DownloadProgress progress) {
		Unit unit = Unit.INSTANCE;
		switch (this.level) {
		case 0:
			Log.i("VisionAi", "download: " + progress);
			return unit;

		default:
			Log.i("VisionAi", "download: " + progress);
			return unit;


		}
	}
}
