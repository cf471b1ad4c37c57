/*
 * Holds whether a scan flagged its input, the ScamCategory reason and the detail text wrapped in a
 * Charsets2.
 */
package app.ai;

import app.text.Charsets2;

public final class ScanResult {
	public final boolean flagged;
	public final ScamCategory reason;
	public final Charsets2 detail;

	public ScanResult(String detail, boolean flagged, ScamCategory reason) {
		this.flagged = flagged;
		this.reason = reason;
		this.detail = new Charsets2(detail, 0);
	}
}
