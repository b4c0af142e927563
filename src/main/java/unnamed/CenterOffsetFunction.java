/*
 * Draws a painter inside a draw node at an offset worked out from an integer width and height and
 * a packed container size. Layout direction chooses the horizontal offset.
 */
package unnamed;

public final class CenterOffsetFunction extends AbstractFunction implements Identifier {
    public CenterOffsetFunction(Continuation completionContinuation, long size, int contentWidth, int contentHeight, DensityScope density, PainterNode painter) {
        super(1);
        this.containerSize = size;
        this.width = contentWidth;
        this.height = contentHeight;
        this.density = density;
        this.painter = painter;
    }

    // Aligns the content to the top start of the available space, mirrored for right-to-left layouts.
    @Override
    public final Object invoke(Object target) {
        DrawModifierNode node = (DrawModifierNode) target;
        // Packs width into the high 32 bits and height into the low 32 bits, the same way
        // containerSize is unpacked below.
        long outerSize = (long) this.width << 32 | this.height & 4294967295L;
        TaskScope direction = density.getLayoutDirection();
        long innerSize = this.containerSize;
        float dx = ((int) (outerSize >> 32) - (int) (innerSize >> 32)) / 2.0F;
        float dy = ((int) (outerSize & 4294967295L) - (int) (innerSize & 4294967295L)) / 2.0F;
        // The bias is -1 for Ltr and +1 otherwise, so the x offset is either 0 or twice the half
        // difference.
        float horizontalBias = direction == TaskScope.Ltr ? -1.0F : -1.0F * -1.0F;
        float y = (1.0F + -1.0F) * dy;
        // Example: width 100 against a container width of 60 gives dx 20, so x is 0 for Ltr and 40
        // otherwise. y is always 0 because its factor is zero.
        long result = (long) Math.round((horizontalBias + 1.0F) * dx) << 32 | Math.round(y) & 4294967295L;
        DrawModifierNode.drawAt(node, painter, result);
        return Unit.INSTANCE;
    }

    public final long containerSize;
    public final int width;
    public final int height;
    public final DensityScope density;
    public final PainterNode painter;
}
