/*
 * Reads source.getValue() on each call. Kinds 0 and 1 both return its Number as a boxed float, and
 * any other kind returns it cast to PackedValue, so a value of the wrong type throws
 * ClassCastException.
 */
package unnamed;

public final class ValueProvider implements Task {
	public final /* synthetic */ byte kind;
	public final /* synthetic */ ValueState source;


	public /* synthetic */ ValueProvider(ValueState source, byte kind) {
		this.kind = kind;
		this.source = source;
	}

	@Override
	public final Object getValue() {
		byte kind = this.kind;
		ValueState source = this.source;
		switch (kind) {
			case 0:
				return (((Number) source.getValue()).floatValue());
			case 1:
				return (((Number) source.getValue()).floatValue());
			default: {
				PackedValue value = (PackedValue) source.getValue();

				return value;
			}
		}
	}


}
