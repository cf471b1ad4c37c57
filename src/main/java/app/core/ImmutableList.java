/*
 * Read-only list built entirely on a subclass's size() and get(i). Every mutating List method here
 * throws UnsupportedOperationException. Search, equality, hashing, iteration and sublists are
 * derived from those two calls. Iterators are ItemListAdapter instances that start at a given
 * position, and one shared instance serves empty lists.
 */
package app.core;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public abstract class ImmutableList extends ImmutableCollection implements List, RandomAccess {
    /**
     * Shared iterator handed out for any empty list, so none is allocated per call.
     */
    public static final ItemListAdapter EMPTY_LIST_ITERATOR = new ItemListAdapter(ImmutableObjectArray.EMPTY, 0);

    @Override // java.util.List
    public final void add(int i, Object obj) {
        throw new UnsupportedOperationException();
    }

    /**
     * Writes the elements into objArr from index 0 and returns the count; objArr needs at least
     * size() slots.
     */
    @Override
    public int copyInto(Object[] objArr) {
        int size = size();
        for (int i = 0; i < size; i++) {
            objArr[i] = get(i);
        }
        return size;
    }

    @Override // java.util.List, java.util.Collection
    public final boolean contains(Object obj) {
        return indexOf(obj) >= 0;
    }

    @Override // java.util.List, java.util.Collection
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof List)) {
            return false;
        }
        List list = (List) obj;
        int size = size();
        if (size != list.size()) {
            return false;
        }
        // RandomAccess lists are compared index by index, and any other list is walked with paired
        // iterators.
        if (list instanceof RandomAccess) {
            for (int i = 0; i < size; i++) {
                Object element = get(i);
                Object other = list.get(i);
                if (element != other && (element == null || !element.equals(other))) {
                    return false;
                }
            }
            return true;
        }
        IndexedListIterator indexedListIterator = listIterator(0);
        Iterator it = list.iterator();
        while (indexedListIterator.hasNext() && it.hasNext()) {
            Object element = indexedListIterator.next();
            Object other = it.next();
            if (element != other && (element == null || !element.equals(other))) {
                return false;
            }
        }
        // Equal only when both iterators run out at the same time.
        return !indexedListIterator.hasNext() && !it.hasNext();
    }

    @Override // java.util.List, java.util.Collection
    public final int hashCode() {
        int size = size();
        int i = 1;
        for (int i2 = 0; i2 < size; i2++) {
            // Uses the same 31-multiplier formula as java.util.List.hashCode, so for non-null
            // elements it matches any equal List. Example: [1, 2] gives (31 + 1) * 31 + 2 = 994.
            i = (i * 31) + get(i2).hashCode();
        }
        return i;
    }

    @Override // java.util.List
    public final int indexOf(Object obj) {
        // A null query returns -1 without scanning.
        if (obj == null) {
            return -1;
        }
        int size = size();
        for (int i = 0; i < size; i++) {
            if (obj.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override // java.util.List, java.util.Collection, java.lang.Iterable
    public final Iterator iterator() {
        return listIterator(0);
    }

    @Override // java.util.List
    public final int lastIndexOf(Object obj) {
        if (obj == null) {
            return -1;
        }
        for (int size = size() - 1; size >= 0; size--) {
            if (obj.equals(get(size))) {
                return size;
            }
        }
        return -1;
    }

    @Override // java.util.List
    public final ItemListAdapter listIterator(int i) {
        // checkPositionIndex accepts i == size(), the position just past the last element.
        Preconditions.checkPositionIndex(i, size());
        if (isEmpty()) {
            return EMPTY_LIST_ITERATOR;
        }
        return new ItemListAdapter(this, i);
    }

    @Override // java.util.List
    public final Object remove(int i) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.List
    public final Object set(int i, Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.List
    public ImmutableList subList(int i, int i2) {
        Preconditions.checkPositionIndexes(i, i2, size());
        int i3 = i2 - i;
        // The full range returns this, and a zero-length range returns the shared empty list.
        // Otherwise the result is a view starting at i with length i3. Example: subList(2, 5) on
        // six elements gives a view at offset 2 with length 3.
        return i3 == size() ? this : i3 == 0 ? ImmutableObjectArray.EMPTY : new ImmutableSubList(this, i, i3);
    }

    @Override // java.util.List
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override // java.util.List
    public final boolean addAll(int i, Collection collection) {
        throw new UnsupportedOperationException();
    }
}
