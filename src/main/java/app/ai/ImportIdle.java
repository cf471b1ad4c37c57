package app.ai;

/** Initial state: no import yet. */
public final class ImportIdle extends DownloadState {
	/**
	 * Single shared instance; with no equals override, comparisons are by identity.
	 */
	public static final ImportIdle INSTANCE = new ImportIdle();
}
