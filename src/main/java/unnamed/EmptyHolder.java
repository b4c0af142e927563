/*
 * Exposes one shared instance with no state through EMPTY.
 */
package unnamed;

public final class EmptyHolder {
    public static final EmptyHolder EMPTY = new EmptyHolder();
}
