/*
 * Error state pairing a painter with its PaintResult, with equality and hashing covering both
 * fields.
 */
package unnamed;

public final class PainterErrorState implements PainterState {
    public final o03 painter;
    public final PaintResult result;

    public PainterErrorState(o03 painter2, PaintResult result2) {
        this.painter = painter2;
        this.result = result2;
    }

    public final o03 getPainter() {
        return this.painter;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PainterErrorState)) {
            return false;
        }
        PainterErrorState error = (PainterErrorState) other;
        // The painter goes through Objects2.areEqual, while result has its own equals called
        // directly, so result must be non-null.
        if (!Objects2.areEqual((Object) this.painter, (Object) error.painter) || !this.result.equals(error.result)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Combines both hashes with the usual 31 multiplier, a null painter counting as 0.
        return this.result.hashCode() + ((this.painter == null ? 0 : this.painter.hashCode()) * 31);
    }

    public final String toString() {
        return "Error(painter=" + this.painter + ", result=" + this.result + ')';
    }
}
