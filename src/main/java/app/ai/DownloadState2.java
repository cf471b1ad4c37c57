/*
 * Member-less abstract base extended by DownloadFailed, DownloadingPercent and Ready.
 */
package app.ai;

public abstract class DownloadState2 {
}
