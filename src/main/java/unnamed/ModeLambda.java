/*
 * One-argument function that draws its stored block on a DrawModifierNode at offset 0, 0. In each
 * of the three mode branches the call is identical, so the result does not depend on mode.
 */
package unnamed;

public final class ModeLambda extends AbstractFunction implements Identifier {
    public final byte mode;
    public final DrawContext block;

    public ModeLambda(DrawContext block, byte mode) {
        super(1);
        this.mode = mode;
        this.block = block;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                DrawModifierNode.drawAt((DrawModifierNode) obj, this.block, 0, 0);
                return Unit.INSTANCE;
            case 1:
                DrawModifierNode.drawAt((DrawModifierNode) obj, this.block, 0, 0);
                return Unit.INSTANCE;
            default:
                DrawModifierNode.drawAt((DrawModifierNode) obj, this.block, 0, 0);
                return Unit.INSTANCE;
        }
    }
}
