/*
 * An immutable numbered group of entries. The constructor stores the given list itself, so later
 * changes to that ArrayList show through entries.
 */
package app.aicore;

import java.util.ArrayList;
import java.util.List;

public final class Chunk {
    public final int index;
    public final List entries;

    public Chunk(ArrayList entries, int index) {
        this.index = index;
        this.entries = entries;
    }
}
