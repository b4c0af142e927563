/*
 * Iterates a LinkedArray's entries from a start index up to an exclusive limit, yielding one
 * ArrayEntry per step and never allowing removal. The array's modCount is captured at construction
 * and rechecked on each next call, so a structural change in between is reported through
 * ConcurrentModificationChecker.fail.
 */
package unnamed;

import java.util.Iterator;

public final class ArrayMapIterator implements Iterator, IteratorMarker {
    public final LinkedArray array;
    public final int limit;
    public final int modCount;
    public int cursor;

    public ArrayMapIterator(LinkedArray array2, int cursor, int limit2) {
        this.array = array2;
        this.limit = limit2;
        this.cursor = cursor;
        this.modCount = array2.modCount;
        // A locked array is rejected up front, before any iteration starts.
        if (array2.locked) {
            ConcurrentModificationChecker.fail();
        }
    }

    public final boolean hasNext() {
        return this.cursor < this.limit;
    }

    public final Object next() {
        LinkedArray linkedArray = this.array;
        if (linkedArray.modCount != this.modCount) {
            ConcurrentModificationChecker.fail();
        }
        int i = this.cursor;
        // Each entry spans five ints; the fourth is the distance to the next entry
        this.cursor = linkedArray.data[(i * 5) + 3] + i;
        return new ArrayEntry(linkedArray, i, this.modCount);
    }

    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
