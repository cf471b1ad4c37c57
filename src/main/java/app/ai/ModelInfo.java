/*
 * Immutable description of one downloadable model, taken from builtInModels or the manifest, that
 * carries everything needed to download and check it. It has value equality over all eight fields.
 */
package app.ai;

import app.ui3.HashCombiner;
import app.util3.CommonUtils;

// Describes a downloadable on-device language model.
public final class ModelInfo {
    public final String displayName;
    public final String downloadUrl;
    public final boolean multimodal;
    public final String modelId;
    public final long minRamMb;
    public final String paramsLabel;
    public final String sha256;
    public final long sizeBytes;

    public ModelInfo(String id, String name, String params, long size, String url, String sha256,
                     long minRamMb, boolean multimodal) {
        this.modelId = id;
        this.displayName = name;
        this.paramsLabel = params;
        this.sizeBytes = size;
        this.downloadUrl = url;
        // null when the manifest gives no checksum; a null or blank value skips the
        // integrity check on download.
        this.sha256 = sha256;
        // Minimum device RAM (MB) the model needs; manifest entries without a value default to 5500.
        this.minRamMb = minRamMb;
        // True for a multimodal model (accepts image input), false for text-only models.
        this.multimodal = multimodal;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ModelInfo)) {
            return false;
        }
        ModelInfo modelInfo = (ModelInfo) other;
        // Every field takes part, so two entries with the same modelId but different URLs or
        // checksums are not equal, even though findById would treat them as the same model.
        return CommonUtils.equalsNullable(this.modelId, modelInfo.modelId) &&
               CommonUtils.equalsNullable(this.displayName, modelInfo.displayName) &&
               CommonUtils.equalsNullable(this.paramsLabel, modelInfo.paramsLabel) &&
               this.sizeBytes == modelInfo.sizeBytes &&
               CommonUtils.equalsNullable(this.downloadUrl, modelInfo.downloadUrl) &&
               CommonUtils.equalsNullable(this.sha256, modelInfo.sha256) &&
               this.minRamMb == modelInfo.minRamMb &&
               this.multimodal == modelInfo.multimodal;
    }

    @Override
    public final int hashCode() {
        // The fields are folded into the hash in the same order that equals compares them, with 31
        // as the multiplier at each step.
        int iHashCode = this.modelId.hashCode() * 31;
        String str = this.displayName;
        int iA = org.bouncycastle.pqc.crypto.lms.a_2.a(str, iHashCode, 31);
        String str2 = this.paramsLabel;
        int iA2 = org.bouncycastle.pqc.crypto.lms.a_2.a(str2, iA, 31);
        int iCombine = HashCombiner.combine(this.sizeBytes, iA2, 31);
        String str3 = this.downloadUrl;
        int iA3 = org.bouncycastle.pqc.crypto.lms.a_2.a(str3, iCombine, 31);
        String str4 = this.sha256;
        // A null sha256 adds 0. This keeps hashCode consistent with equals, which counts two null
        // checksums as equal.
        int iHashCode2 = (iA3 + (str4 == null ? 0 : str4.hashCode())) * 31;
        int iCombine2 = HashCombiner.combine(this.minRamMb, iHashCode2, 31);
        // The multimodal flag is added last without a further multiplication by 31.
        return Boolean.hashCode(this.multimodal) + iCombine2;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Model(id=");
        sb.append(this.modelId);
        sb.append(", name=");
        sb.append(this.displayName);
        sb.append(", params=");
        sb.append(this.paramsLabel);
        sb.append(", sizeBytes=");
        sb.append(this.sizeBytes);
        sb.append(", url=");
        sb.append(this.downloadUrl);
        sb.append(", sha256=");
        sb.append(this.sha256);
        sb.append(", minRamMb=");
        sb.append(this.minRamMb);
        sb.append(", multimodal=");
        return sb.append(this.multimodal).append(')').toString();
    }
}
