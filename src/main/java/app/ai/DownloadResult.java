package app.ai;

/** The outcome of TranslationService.translate: OkResult with the translation, or FailedResult with the reason. */
public interface DownloadResult {
}
