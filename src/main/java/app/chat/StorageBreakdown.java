/*
 * Immutable value of five long totals, one per storage category, compared field by field. hashCode
 * folds the same five fields in declaration order, so equal breakdowns hash alike.
 */
package app.chat;

/**
 * Coarse-grained storage use, broken down by category.
 */
public final class StorageBreakdown {
    public final long database;
    public final long attachments;
    public final long voice;
    public final long whisperModel;
    public final long other;

    /**
     * No checks are made, so zero or negative values are stored as given.
     */
    public StorageBreakdown(long database, long attachments, long voice, long whisperModel, long other) {
        this.database = database;
        this.attachments = attachments;
        this.voice = voice;
        this.whisperModel = whisperModel;
        this.other = other;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StorageBreakdown)) {
            return false;
        }
        StorageBreakdown storageBreakdown = (StorageBreakdown) obj;
        // All five totals must match, so the same overall total split differently across
        // categories is not equal.
        return this.database == storageBreakdown.database && this.attachments == storageBreakdown.attachments && this.voice == storageBreakdown.voice && this.whisperModel == storageBreakdown.whisperModel && this.other == storageBreakdown.other;
    }

    public int hashCode() {
        // The database hash times 31 seeds the chain, which then takes attachments, voice and
        // whisperModel in turn, with the hash of other added last.
        return app.ui3.HashCombiner.hashLong(this.whisperModel, app.ui3.HashCombiner.hashLong(this.voice, app.ui3.HashCombiner.hashLong(this.attachments, Long.hashCode(this.database) * 31, 31), 31), 31) + Long.hashCode(this.other);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("Breakdown(database=");
        sb.append(this.database);
        sb.append(", attachments=");
        sb.append(this.attachments);
        sb.append(", voice=");
        sb.append(this.voice);
        sb.append(", whisperModel=");
        sb.append(this.whisperModel);
        sb.append(", other=");
        return app.ui3.HashCombiner.appendLongAndClose(sb, this.other, ')');
    }
}
