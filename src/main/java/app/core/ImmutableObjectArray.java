package app.core;

/**
 * Read-only view of the first length slots of elements. The array is not copied, so the caller
 * must not change it afterwards.
 */
public final class ImmutableObjectArray extends u9.e_2 {
    public static final ImmutableObjectArray EMPTY = new ImmutableObjectArray(new Object[0], 0);
    public final transient Object[] elements;
    public final transient int length;

    public ImmutableObjectArray(Object[] elements, int length) {
        this.elements = elements;
        this.length = length;
    }

    // Copies the elements into the given array and returns how many were copied.
    @Override
    public final int b(Object[] objArr) {
        // objArr must have room for at least length elements.
        System.arraycopy(this.elements, 0, objArr, 0, this.length);
        return this.length;
    }

    // Backing array.
    @Override
    public final Object[] g() {
        return this.elements;
    }

    // End of the used part of the backing array.
    @Override
    public final int d() {
        return this.length;
    }

    // Start of the used part of the backing array.
    @Override
    public final int e() {
        return 0;
    }

    @Override
    public final Object get(int i) {
        u9.x0_2.d(i, this.length);
        Object obj = this.elements[i];
        // A null element throws NullPointerException when read.
        obj.getClass();
        return obj;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
