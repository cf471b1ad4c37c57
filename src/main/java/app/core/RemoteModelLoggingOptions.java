/*
 * Holds seven final values, set once by the constructor, and gives them value semantics. equals,
 * hashCode and toString each cover every field in declaration order, so two instances built from
 * equal arguments compare equal and hash alike and can serve as map keys.
 */
package app.core;

import format.MessageFormatter;
import model.ModelType;
import util.ToStringHelper;

public final class RemoteModelLoggingOptions {
    public final HopBody errorCode;
    public final String tfliteSchemaVersion;
    public final boolean shouldLogRoughDownloadTime;
    public final boolean shouldLogExactDownloadTime;
    public final ModelType modelType;
    public final DownloadStatus downloadStatus;
    public final int failureStatusCode;

    /**
     * No argument is checked. errorCode, tfliteSchemaVersion, modelType and downloadStatus must be
     * non-null, because equals and hashCode call methods on all four.
     */
    public RemoteModelLoggingOptions(HopBody errorCode, String tfliteSchemaVersion, boolean shouldLogRoughDownloadTime, boolean shouldLogExactDownloadTime, ModelType modelType, DownloadStatus downloadStatus, int failureStatusCode) {
        this.errorCode = errorCode;
        this.tfliteSchemaVersion = tfliteSchemaVersion;
        this.shouldLogRoughDownloadTime = shouldLogRoughDownloadTime;
        this.shouldLogExactDownloadTime = shouldLogExactDownloadTime;
        this.modelType = modelType;
        this.downloadStatus = downloadStatus;
        this.failureStatusCode = failureStatusCode;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof RemoteModelLoggingOptions) {
            RemoteModelLoggingOptions remoteModelLoggingOptions = (RemoteModelLoggingOptions) obj;
            // The boolean and int fields compare by value and the other four with equals. Any
            // single difference, like an argument of another type or null, ends at return false.
            if (this.errorCode.equals(remoteModelLoggingOptions.errorCode) && this.tfliteSchemaVersion.equals(remoteModelLoggingOptions.tfliteSchemaVersion) && this.shouldLogRoughDownloadTime == remoteModelLoggingOptions.shouldLogRoughDownloadTime && this.shouldLogExactDownloadTime == remoteModelLoggingOptions.shouldLogExactDownloadTime && this.modelType.equals(remoteModelLoggingOptions.modelType) && this.downloadStatus.equals(remoteModelLoggingOptions.downloadStatus) && this.failureStatusCode == remoteModelLoggingOptions.failureStatusCode) {
                return true;
            }
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Starts from errorCode.hashCode() ^ 1000003, then for each later field multiplies by
        // 1000003 and XORs in that field's hash. A boolean contributes 1231 for true and 1237 for
        // false, as Boolean.hashCode does, and failureStatusCode is XORed in as is. Int overflow
        // simply wraps.
        return ((((((((((((this.errorCode.hashCode() ^ 1000003) * 1000003) ^ this.tfliteSchemaVersion.hashCode()) * 1000003) ^ (true != this.shouldLogRoughDownloadTime ? 1237 : 1231)) * 1000003) ^ (true != this.shouldLogExactDownloadTime ? 1237 : 1231)) * 1000003) ^ this.modelType.hashCode()) * 1000003) ^ this.downloadStatus.hashCode()) * 1000003) ^ this.failureStatusCode;
    }

    @Override // java.lang.Object
    public final String toString() {
        String string = this.errorCode.toString();
        String string2 = this.modelType.toString();
        String string3 = this.downloadStatus.toString();
        // Labels and values follow declaration order, with failureStatusCode and the closing brace
        // appended last.
        return ToStringHelper.appendAndClose(MessageFormatter.startBuilder("RemoteModelLoggingOptions{errorCode=", string, ", tfliteSchemaVersion=").append(this.tfliteSchemaVersion).append(", shouldLogRoughDownloadTime=").append(this.shouldLogRoughDownloadTime).append(", shouldLogExactDownloadTime=").append(this.shouldLogExactDownloadTime).append(", modelType=").append(string2).append(", downloadStatus=").append(string3).append(", failureStatusCode="), this.failureStatusCode, "}");
    }
}
