/*
 * A mutable box around one object reference, set at construction and reassignable later.
 */
package unnamed;

public final class ObjectHolder {
    public Object value;

    public ObjectHolder(Object handle) {
        this.value = handle;
    }
}
