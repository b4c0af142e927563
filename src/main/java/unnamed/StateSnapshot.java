/*
 * Immutable holder pairing a key with a map of values and a version number; the map reference is
 * stored as given.
 */
package unnamed;

import java.util.Map;

public final class StateSnapshot {
    public final Key key;
    public final Map values;
    public final long version;

    public StateSnapshot(Key key, Map map, long j) {
        this.key = key;
        this.values = map;
        this.version = j;
    }
}
