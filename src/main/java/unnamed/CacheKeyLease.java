/*
 * A lease on a key that is released through close, so it works with try-with-resources. On close
 * it looks the key up in the owner's LeaseCache. If no LeaseListener is registered in the owner's
 * sources, it removes the entry. Otherwise it null-checks the first listener and calls
 * GestureHandler.signal.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public final class CacheKeyLease implements AutoCloseable {
    public final String key;
    public final LockManager owner;
    public CacheKeyLease(String str, LockManager lockManager) {
        key = str;
        owner = lockManager;
    }
    @Override
    public final void close() {
        // The casts mean a failure surfaces as a ClassCastException if the owner's cache or
        // sources are not the expected types.
        LeaseCache cache = (LeaseCache) owner.cache;
        cache.getClass();
        String key = this.key;
        ConcurrentHashMap j = (ConcurrentHashMap) cache.entries;
        // Closing a key with no entry, for example a second close, does nothing.
        LeaseEntry entry = (LeaseEntry) j.get(key);
        if (entry != null) {
            SourceText sources = (SourceText) ((LockManager) cache.owner).sources;
            sources.getClass();

            // A snapshot of the listener map values, so listeners added or removed during close do
            // not affect this check.
            LeaseListener[] collection = (LeaseListener[]) ((ConcurrentHashMap) sources.items).values().toArray(new LeaseListener[0]);

            ArrayList arrayList = new ArrayList();
            for (LeaseListener listener : collection) {
                arrayList.add(listener);
            }
            // The entry is only dropped when no listener is left.
            Iterator iterator = arrayList.iterator();
            if (!iterator.hasNext()) {
                j.remove(entry.key);
                return;
            }
            // getClass only forces a NullPointerException if the first listener is null, and the
            // entry is kept.
            iterator.next().getClass();
            GestureHandler.signal();
        }
    }
}
