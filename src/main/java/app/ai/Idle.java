/*
 * Member-less DownloadStatus used through one shared INSTANCE; equals is not overridden, so it
 * compares by identity.
 */
package app.ai;

public final class Idle extends DownloadStatus {
  public static final Idle INSTANCE = new Idle();
}
