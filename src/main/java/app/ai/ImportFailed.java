/*
 * Final import state that carries a failure message. ModelImporter stores the caught exception's
 * message, "import error" or "cannot open file" here, and equality and hashing follow that reason
 * string.
 */
package app.ai;

import app.util3.CommonUtils;

/** Import failed with an error message. */
public final class ImportFailed extends DownloadState {
	public final String reason;

	public ImportFailed(String reason) {
		this.reason = reason;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof ImportFailed)) return false;
		final ImportFailed other = (ImportFailed) obj;
		if (!CommonUtils.equalsNullable(reason, other.reason)) return false;
		return true;
	}

	@Override
	public int hashCode() {
		return reason.hashCode();
	}

	@Override
	public String toString() {
		return "Failed(reason=" + reason + ')';
	}
}
