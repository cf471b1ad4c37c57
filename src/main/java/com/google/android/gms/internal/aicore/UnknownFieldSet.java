/*
 * Stores tags and values in parallel growable arrays with a count, plus a mutable flag that
 * storeField checks before appending. EMPTY is a shared frozen set of size zero, and createMutable
 * starts with room for eight entries. equals and hashCode read only the first count entries, so
 * spare capacity never changes them.
 */
package com.google.android.gms.internal.aicore;

import java.util.Arrays;

public final class UnknownFieldSet {
    public static final UnknownFieldSet EMPTY = new UnknownFieldSet(0, new int[0], new Object[0], false);
    public int count;
    public int[] tags;
    public Object[] values;
    public boolean mutable;

    public UnknownFieldSet(int i, int[] iArr, Object[] objectArr, boolean z) {
        this.count = i;
        this.tags = iArr;
        this.values = objectArr;
        this.mutable = z;
    }

    public static UnknownFieldSet createMutable() {
        return new UnknownFieldSet(0, new int[8], new Object[8], true);
    }

    public final void storeField(int i, Object object) {
        if (!this.mutable) {
            throw new UnsupportedOperationException();
        }
        // Capacity is ensured first so the writes at index count stay in bounds for both arrays.
        this.ensureCapacity(this.count + 1);
        this.tags[this.count] = i;
        this.values[this.count] = object;
        ++this.count;
    }

    /**
     * When n exceeds the current length, the new length is 1.5 times count if that covers n,
     * otherwise n, and never below 8. For example, count 8, length 8 and n 9 give grown 12, so
     * both arrays become length 12; count 0, length 0 and n 1 give 8.
     */
    public final void ensureCapacity(int n) {
        int[] currentTags = this.tags;
        if (n > currentTags.length) {
            int count = this.count;
            int grown = count / 2 + count;
            if (grown >= n) {
                n = grown;
            }
            if (n < 8) {
                n = 8;
            }
            this.tags = Arrays.copyOf(currentTags, n);
            this.values = Arrays.copyOf(this.values, n);
        }
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (object == null) return false;
        if (!(object instanceof UnknownFieldSet)) return false;
        UnknownFieldSet other = (UnknownFieldSet) object;
        int n = this.count;
        if (n != other.count) {
            return false;
        }
        int[] ownTags = this.tags;
        int[] otherTags = other.tags;
        for (int i = 0; i < n; ++i) {
            if (ownTags[i] != otherTags[i]) {
                return false;
            }
        }
        Object[] ownValues = this.values;
        Object[] otherValues = other.values;
        int valueCount = this.count;
        for (int i = 0; i < valueCount; ++i) {
            // Values use their own equals, so a stored null value makes this throw
            // NullPointerException.
            if (!ownValues[i].equals(otherValues[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int n = this.count;
        // The hash combines count, a base-31 tag hash seeded at 17 and a value hash seeded at 17.
        // For an empty set it is ((0 + 527) * 31 + 17) * 31 + 17 = 506991.
        int result = (n + 527) * 31;
        int[] ownTags = this.tags;
        int tagsHash = 17;
        for (int i = 0; i < n; ++i) {
            tagsHash = tagsHash * 31 + ownTags[i];
        }
        result = (result + tagsHash) * 31;
        Object[] ownValues = this.values;
        int valueCount = this.count;
        int valuesHash = 17;
        for (int i = 0; i < valueCount; ++i) {
            valuesHash = valuesHash * 31 + ownValues[i].hashCode();
        }
        return result + valuesHash;
    }
}
