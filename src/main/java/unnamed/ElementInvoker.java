/*
 * Captures every argument of an ElementRenderer.render call so the call can be replayed later as a
 * two-argument operation that receives the Composer. As in the text variant, the stored flags are
 * ORed with 1 and passed through Bits.updateChangedFlags on each replay.
 */
package unnamed;

public final class ElementInvoker implements ContextOperation {
    public final String description;
    public final int flags;
    public final Modifier modifier;
    public final FlowValue shape;
    public final SourceFile sourceFile;
    public final String title;
    public final long version;

    public ElementInvoker(long j, SourceFile sourceFile, Modifier modifier, String str, String str2, FlowValue flowValue, int i) {
        this.version = j;
        this.sourceFile = sourceFile;
        this.modifier = modifier;
        this.title = str;
        this.description = str2;
        this.shape = flowValue;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        ElementRenderer.render(this.version, this.sourceFile, this.modifier, this.title, this.description, this.shape, composer, Bits.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
