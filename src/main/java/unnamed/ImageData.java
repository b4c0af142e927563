/*
 * Value object describing an image: a painter plus fixed modifier, alignment and content scale,
 * with equality, hashing and text form that also cover a fixed content description, alpha and null
 * colour filter.
 */
package unnamed;

public final class ImageData {
    public final ImagePainter painter;
    public final UiModifier modifier;
    public final ImageAlignment alignment;
    public final ScaleMode contentScale;

    /**
     * Only the painter varies; every other field comes from a shared default.
     */
    public ImageData(ImagePainter painter) {
        BiasedAlignment alignment = TransferCurve.CENTER_LEFT;

        this.painter = painter;
        this.modifier = EmptyModifier.INSTANCE;
        this.alignment = alignment;
        ScaleMode contentScale = ScaleModes.DEFAULT;
        this.contentScale = contentScale;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;

        if (other instanceof ImageData) {
            ImageData obj = (ImageData) other;

            // Painters are compared by reference, so equal but distinct painters make the objects
            // unequal; the other fields use equals.
            if (painter != obj.painter) return false;

            return modifier.equals(obj.modifier)
                    ? alignment.equals(obj.alignment)
                    ? contentScale.equals(obj.contentScale)
                    : false
                    : false;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // painter.hashCode() is called directly, so hashing needs a non-null painter; the fixed
        // parts still take their turn in the multiply-by-31 chain, in the same order toString
        // lists the properties.
        int result = painter.hashCode();
        result = result * 31;

        // hash code of the fixed content description "Image"
        int opaque2 = 70760763;
        result = result + modifier.hashCode();
        result = result * 31 + opaque2;

        result = result * 31 + alignment.hashCode();
        result = result * 31 + contentScale.hashCode();

        // bits of the fixed alpha 1.0f
        int alphaBits = 1065353216;
        result = result * 31 + alphaBits;

        // colour filter is always null
        result = result * 31;

        return result;
    }

    @Override
    public final String toString() {
        String title = "ImageData"
                + "(painter=" + painter + ", modifier=" + modifier
                + ", contentDescription=" + "Image" + ", alignment="
                + alignment + ", contentScale=" + contentScale
                + ", alpha=" + 1.0F + ", colorFilter=" + null + ")";

        return title;
    }
}
