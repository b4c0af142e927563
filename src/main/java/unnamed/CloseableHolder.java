/*
 * Keeps AutoCloseable objects keyed by string in a shared CloseableRegistry, closing any entry
 * that a new one replaces and, once clear has run, closing new arrivals instead of storing them.
 * Map access happens under the registry's lock, while a replaced entry is closed after the lock is
 * released.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

/**
 * This abstract class represents storage that keep Closeable instances.
 */
public abstract class CloseableHolder {
    public final CloseableRegistry closeables = new CloseableRegistry();

    public final void addCloseable(final String key, final AutoCloseable closeable) {
        CloseableRegistry registry = this.closeables;

        // After clear nothing more is stored, so the incoming object is closed at once.
        if (registry.cleared) {
            CloseableRegistry.closeSafely(closeable);
        } else {
            AutoCloseable oldCloseable;

            synchronized (registry.lock) {
                oldCloseable = (AutoCloseable) registry.byKey.put(key, closeable);
            }

            CloseableRegistry.closeSafely(oldCloseable);
        }
    }

    public final void clear() {
        CloseableRegistry registry = this.closeables;
        if (!registry.cleared) {
            // The flag is set before the lock is taken, so later addCloseable calls close rather
            // than store; keyed entries are closed but stay in the map, and only the unkeyed list
            // is emptied.
            registry.cleared = true;

            synchronized (registry.lock) {
                for (AutoCloseable entry : (Collection<AutoCloseable>) registry.byKey.values()) {
                    CloseableRegistry.closeSafely(entry);
                }

                Iterator<AutoCloseable> iterator = registry.unkeyed.iterator();

                while (iterator.hasNext()) {
                    CloseableRegistry.closeSafely(iterator.next());
                }

                registry.unkeyed.clear();
            }
        }

        // Runs on every call, including repeated calls where nothing is left to close.
        this.onCleared();
    }

    public final AutoCloseable getCloseable(String key) {
        CloseableRegistry registry = this.closeables;
        synchronized (registry.lock) {
            return (AutoCloseable) registry.byKey.get(key);
        }
    }

    public void onCleared() {
    }
}
