/*
 * Final import state that carries the installed file's path. Two instances are equal when their
 * paths match under the null-tolerant comparison, and the hash is the path's own hash.
 */
package app.ai;

import app.util3.CommonUtils;

/** Successful import; [path] is the installed file. */
public final class ImportDone extends DownloadState {
	public final String path;

	public ImportDone(String path) {
		this.path = path;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof ImportDone)) return false;
		final ImportDone other = (ImportDone) obj;
		if (!CommonUtils.equalsNullable(path, other.path)) return false;
		return true;
	}

	@Override
	public int hashCode() {
		return path.hashCode();
	}

	@Override
	public String toString() {
		return "Done(path=" + path + ')';
	}
}
