/*
 * Wraps one Chunk in a final field. A null chunk is accepted as is.
 */
package app.aicore;

public final class ChunkHolder {
    public final Chunk chunk;

    public ChunkHolder(Chunk chunk) {
        this.chunk = chunk;
    }
}
