/*
 * Bidirectional list iterator over positions 0 to size-1 that keeps only a cursor, while
 * subclasses supply elementAt to fetch a value. next reads at the cursor and then advances;
 * previous steps back first and then reads, so calling next then previous returns the same element
 * twice.
 */
package app.core;

import java.util.NoSuchElementException;

public abstract class IndexedListIterator extends t9.h_2 {
    public final int size;
    /**
     * Sits between elements: nextIndex is index and previousIndex is index-1; next and previous
     * keep it within 0..size if it starts there.
     */
    public int index;

    public IndexedListIterator(int size, int index) {
        super(1);
        // The start index and size pass through u9.x0_2.g before they are stored.
        u9.x0_2.g(index, size);
        this.size = size;
        this.index = index;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.index > 0;
    }

    @Override
    public final int nextIndex() {
        return this.index;
    }

    @Override
    public final int previousIndex() {
        return this.index - 1;
    }

    public abstract Object elementAt(int position);

    @Override
    public final Object next() {
        if (hasNext()) {
            int position = this.index;
            this.index = position + 1;
            return elementAt(position);
        }
        throw new NoSuchElementException();
    }

    @Override
    public final Object previous() {
        if (hasPrevious()) {
            int position = this.index - 1;
            this.index = position;
            return elementAt(position);
        }
        throw new NoSuchElementException();
    }
}
