/*
 * Successful download result that wraps a TranslationResult. equals uses a null-aware comparison
 * of the wrapped value, while hashCode and toString delegate straight to it.
 */
package app.ai;

import app.util3.CommonUtils;

public final class OkResult implements DownloadResult {
    public final TranslationResult result;

    public OkResult(TranslationResult result) {
        this.result = result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OkResult)) {
            return false;
        }
        return CommonUtils.equalsNullable(this.result, ((OkResult) other).result);
    }

    @Override
    public final int hashCode() {
        return this.result.hashCode();
    }

    @Override
    public final String toString() {
        return "Ok(result=" + this.result + ")";
    }
}
