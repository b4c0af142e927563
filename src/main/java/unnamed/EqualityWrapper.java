/*
 * Wraps an Identifier so that equality and hashing follow the wrapped value: two wrappers are
 * equal when both are exactly this class and their values compare equal through Objects2.areEqual.
 */
package unnamed;

public final class EqualityWrapper {
    public final Identifier value;

    public EqualityWrapper(Identifier id) {
        this.value = id;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        boolean equal = false;
        if (other == null || EqualityWrapper.class != other.getClass()) {
            return false;
        }
        EqualityWrapper equalityWrapper = (EqualityWrapper) other;
        Identifier identifier = equalityWrapper.value;
        if (Objects2.areEqual(this.value, identifier)) {
            equal = true;
        }
        return equal;
    }

    public final int hashCode() {
        return this.value.hashCode();
    }
}
