/*
 * Presents the keys of an ArrayMapBase as a live Set view: lookups, removals and clear act
 * directly on the map, while add and addAll throw. Equality and hashing follow the Set contract,
 * so the view compares with any other Set, and both toArray forms copy keys in index order.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class MapKeySet implements Set {
    public final ArrayMapBase map;

    public MapKeySet(ArrayMapBase map2) {
        this.map = map2;
    }

    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    public final void clear() {
        this.map.clear();
    }

    public final boolean contains(Object obj) {
        return this.map.containsKey(obj);
    }

    public final boolean containsAll(Collection collection) {
        return this.map.containsAll(collection);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Set)) {
            return false;
        }
        Set set = (Set) obj;
        try {
            // Equal sizes plus containing every element of the other set means the same members;
            // the size check runs first so the scan is skipped when sizes differ.
            return this.map.size == set.size() && this.map.containsAll(set);
        } catch (NullPointerException | ClassCastException e) {
            // Incomparable elements count as unequal
            return false;
        }
    }

    public final int hashCode() {
        ArrayMapStorage arrayMapStorage = this.map;
        int i;
        int hashCode;
        if (arrayMapStorage.size == 0) {
            i = 0;
        } else {
            hashCode = 0;
            for (i = arrayMapStorage.size - 1; i >= 0; i--) {
                Object key = arrayMapStorage.keyAt(i);
                // Null keys add 0, as the Set hash contract requires.
                hashCode += key == null ? 0 : key.hashCode();
            }
            i = hashCode;
        }
        return i;
    }

    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    public final Iterator iterator() {
        return new ArrayMapKeyIterator(this.map, (byte) 0);
    }

    public final boolean remove(Object obj) {
        ArrayMapStorage arrayMapStorage = this.map;
        int index = arrayMapStorage.indexOfKey(obj);
        if (index < 0) {
            return false;
        }
        arrayMapStorage.removeAt(index);
        return true;
    }

    public final boolean removeAll(Collection collection) {
        return this.map.removeAll(collection);
    }

    public final boolean retainAll(Collection collection) {
        ArrayMapStorage arrayMapStorage = this.map;
        int i = arrayMapStorage.size;
        // Counting down means each index still to be visited is lower than the one just removed.
        for (int index = i - 1; index >= 0; index--) {
            if (!collection.contains(arrayMapStorage.keyAt(index))) {
                arrayMapStorage.removeAt(index);
            }
        }
        // The result reports whether anything was removed; for example size 5 with two keys absent
        // from the collection ends at 3 and returns true.
        return i != arrayMapStorage.size;
    }

    public final int size() {
        return this.map.size;
    }

    public final Object[] toArray(Object[] array) {
        ArrayMapStorage arrayMapStorage = this.map;
        int i = arrayMapStorage.size;
        // A too-small array is replaced by a new one of the same component type, sized exactly to
        // the map.
        if (array.length < i) {
            array = (Object[]) Array.newInstance(array.getClass().getComponentType(), i);
        }
        for (int index = 0; index < i; index++) {
            array[index] = arrayMapStorage.keyAt(index);
        }
        // A longer array gets null right after the last key, as Collection.toArray specifies; for
        // example length 5 with 3 keys sets index 3 to null.
        if (array.length > i) {
            array[i] = null;
        }
        return array;
    }

    public final Object[] toArray() {
        ArrayMapStorage arrayMapStorage = this.map;
        Object[] array = new Object[arrayMapStorage.size];
        for (int i = 0; i < arrayMapStorage.size; i++) {
            array[i] = arrayMapStorage.keyAt(i);
        }
        return array;
    }
}
