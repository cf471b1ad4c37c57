package app.ai;

/** A LiteRT model's download state in LlmModelManager.downloadStates: Idle, DownloadingProgress or Failed. */
public abstract class DownloadStatus {
}
