/*
 * A mutable pair of a count and a raw list of items. Nothing here keeps count equal to the list's
 * size.
 */
package app.aicore;

import java.util.ArrayList;

public final class Batch {
    public int count;
    public ArrayList items;
}
