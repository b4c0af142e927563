/*
 * Immutable StateValue wrapping one boolean, which getValue hands back boxed as a Boolean.
 */
package unnamed;

public final class BooleanState implements StateValue {
    public final boolean value;

    public BooleanState(boolean value) {
        this.value = value;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }
}
