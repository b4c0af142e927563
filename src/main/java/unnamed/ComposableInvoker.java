/*
 * Captures every argument of a TextRenderer.render call so the call can be replayed later as a
 * two-argument operation that receives the Composer. The changed flags are ORed with 1 and passed
 * through Bits.updateChangedFlags on each replay.
 */
package unnamed;

public final class ComposableInvoker implements ContextOperation {
    public final Alignment alignment;
    public final int changed;
    public final float fontSize;
    public final Modifier2 modifier;
    public final byte overflow;
    public final boolean softWrap;
    public final Spacing spacing;
    public final TextStyle style;
    public final String text;

    public ComposableInvoker(String str, TextStyle textStyle, float f, Spacing spacing, Alignment alignment, int i, int i2, Modifier2 modifier2, int i3) {
        this.text = str;
        this.style = textStyle;
        this.fontSize = f;
        this.spacing = spacing;
        this.alignment = alignment;
        // Any nonzero int counts as true; invoke turns it back into 1 or 0.
        this.softWrap = i != 0;
        // Only the low 8 bits of the overflow argument are kept.
        this.overflow = (byte) i2;
        this.modifier = modifier2;
        this.changed = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        TextRenderer.render(this.text, this.style, this.fontSize, this.spacing, this.alignment, this.softWrap ? 1 : 0, this.overflow, this.modifier, composer, Bits.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
