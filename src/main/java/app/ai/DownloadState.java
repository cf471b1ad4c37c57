package app.ai;

/**
 * State of a model import in ImportSupport.progressFlow: ImportIdle, CopyingProgress, ImportDone or
 * ImportFailed.
 */
public abstract class DownloadState {
}
