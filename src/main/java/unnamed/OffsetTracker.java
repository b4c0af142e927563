/*
 * Indexes a list of segments by location and gives each one a starting node index equal to the sum
 * of the node counts before it. shiftOffsets changes one segment's node count and shifts the start
 * indices that follow, keeping the running totals consistent. The segment list is kept by
 * reference and must not be reordered, because each entry stores its list position.
 */
package unnamed;

import java.util.ArrayList;

public final class OffsetTracker {
    public int cursor;
    public final int startIndex;
    public final ViewHolder view;
    public final ArrayList items;
    public final ArrayList entries;
    public final IntervalMap index;

    public OffsetTracker(int i, ArrayList arrayList) {
        this.items = arrayList;
        this.startIndex = i;
        // A negative start index is rejected through Check.fail.
        if (i < 0) {
            Check.fail("Invalid start index");
        }
        this.entries = new ArrayList();
        IntervalMap intervalMap = new IntervalMap();
        int size = arrayList.size();
        int i2 = 0;
        for (int i3 = 0; i3 < size; i3++) {
            Segment segment = (Segment) this.items.get(i3);
            int location = segment.location;
            int nodes = segment.nodes;
            intervalMap.put(location, new OffsetEntry(i3, i2, nodes));
            // Running total: node counts 2, 3 and 1 give start indices 0, 2 and 5.
            i2 += nodes;
        }
        this.index = intervalMap;
        this.view = new ViewHolder(new ListViewer(this, (byte) 1));
    }

    /**
     * Returns false when no segment has that location. Otherwise it sets the new count and moves
     * every other entry whose start is at or after this one's by the difference.
     */
    public final boolean shiftOffsets(int i, int i2) {
        IntervalMapBase intervalMap = this.index;
        OffsetEntry offsetEntry = (OffsetEntry) intervalMap.get(i);
        if (offsetEntry == null) {
            return false;
        }
        int i3 = offsetEntry.nodeIndex;
        // Example: starts 0, 2, 5 with the middle count changed from 3 to 5 gives a delta of 2, so
        // the last start becomes 7.
        int i4 = i2 - offsetEntry.nodeCount;
        offsetEntry.nodeCount = i2;
        if (i4 != 0) {
            Object[] objArr = intervalMap.values;
            long[] jArr = intervalMap.metadata;
            int length = jArr.length - 2;
            if (length >= 0) {
                int i5 = 0;
                // Scan the occupied slots of the hash table, one metadata byte per slot
                while (true) {
                    long j = jArr[i5];
                    // Skips a word in which every byte has its high bit set and its low bit clear,
                    // since no slot in it passes the occupied test below.
                    if ((((~j) << 7) & j & (-9187201950435737472L)) != -9187201950435737472L) {
                        int i6 = 8;
                        // Eight bytes per word, but only seven when i5 == length, because then
                        // (~0) >>> 31 is 1.
                        int i7 = 8 - ((~(i5 - length)) >>> 31);
                        for (int i8 = 0; i8 < i7; i8++) {
                            if ((255 & j) < 128) {
                                // Each metadata word covers eight value slots, so the slot index
                                // is word * 8 + byte.
                                OffsetEntry offsetEntry3 = (OffsetEntry) objArr[(i5 << 3) + i8];
                                int i9 = offsetEntry3.nodeIndex;
                                if (i9 >= i3 && offsetEntry3 != offsetEntry) {
                                    int i10 = i9 + i4;
                                    // A shift that would go below zero leaves that entry
                                    // unchanged.
                                    if (i10 >= 0) {
                                        offsetEntry3.nodeIndex = i10;
                                    }
                                }
                            }
                            j >>= i6;
                        }
                        if (i7 != 8) {
                            break;
                        }
                    }
                    if (i5 == length) {
                        break;
                    }
                    i5++;
                }
            }
        }
        return true;
    }
}
