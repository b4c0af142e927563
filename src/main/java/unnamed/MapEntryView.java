/*
 * Live Map.Entry view of one slot of an ArrayMap, addressed by index. The map's modCount is
 * recorded when the view is created, and every read or write first checks it, so any change the
 * map counts after that point makes the entry throw ConcurrentModificationException. equals and
 * hashCode follow the Map.Entry contract, so the view compares equal to any entry with equal key
 * and value.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Map;

public final class MapEntryView implements Map.Entry, KeyValue {
    public final int expectedModCount;
    public final int index;
    public final ArrayMap map;

    public MapEntryView(ArrayMap map, int i) {
        map.getClass();
        this.map = map;
        this.index = i;
        this.expectedModCount = map.modCount;
    }

    public final void checkForComodification() {
        if (this.map.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException("The backing map has been modified after this entry was obtained.");
        }
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        return (obj instanceof Map.Entry) && ObjectsUtil.areEqual(((Map.Entry) obj).getKey(), getKey()) && ObjectsUtil.areEqual(((Map.Entry) obj).getValue(), getValue());
    }

    @Override // java.util.Map.Entry
    public final Object getKey() {
        checkForComodification();
        return this.map.keys[this.index];
    }

    @Override // java.util.Map.Entry
    public final Object getValue() {
        checkForComodification();
        ArrayMap arrayMap = this.map;
        Object[] objArr = arrayMap.values;
        // values must already be allocated here; a null array throws NullPointerException.
        objArr.getClass();
        return objArr[this.index];
    }

    @Override // java.lang.Object
    public final int hashCode() {
        Object key = getKey();
        int iHashCode = key != null ? key.hashCode() : 0;
        Object value = getValue();
        // XOR of the key and value hashes, with null counted as 0, as Map.Entry requires.
        return iHashCode ^ (value != null ? value.hashCode() : 0);
    }

    @Override // java.util.Map.Entry
    public final Object setValue(Object obj) {
        checkForComodification();
        ArrayMap arrayMap = this.map;
        arrayMap.checkIsMutable();
        Object[] objArrB = arrayMap.values;
        // Allocates the values array on first write, sized to the keys array, so slots without a
        // value read as null.
        if (objArrB == null) {
            int length = arrayMap.keys.length;
            if (length < 0) {
                Log2.error("capacity must be non-negative.");
                return null;
            }
            objArrB = new Object[length];
            arrayMap.values = objArrB;
        }
        int i = this.index;
        Object obj2 = objArrB[i];
        objArrB[i] = obj;
        // Returns the value previously in the slot, which may be null.
        return obj2;
    }

    @Override // java.lang.Object
    public final String toString() {
        return getKey() + "=" + getValue();
    }
}
