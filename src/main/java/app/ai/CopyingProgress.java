/*
 * Immutable download state that carries a copying progress value and compares by that float.
 * Float.compare treats two NaN values as equal and tells 0.0f apart from -0.0f, and hashCode uses
 * Float.hashCode, so equals and hashCode agree.
 */
package app.ai;


public final class CopyingProgress extends DownloadState {
    public final float progress;

    public CopyingProgress(float progress) {
        this.progress = progress;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CopyingProgress)) {
            return false;
        }
        return Float.compare(this.progress, ((CopyingProgress) other).progress) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.progress);
    }

    @Override
    public final String toString() {
        StringBuilder sbAppend = new StringBuilder("Copying(progress=");
        return sbAppend.append(this.progress).append(')').toString();
    }
}
