/*
 * Two-argument callback that calls one of two CommonComposables functions, picked by the kind its
 * constructor fixes, and always returns Unit.INSTANCE. Kind 0 casts p1 to RecordingComposer and p2
 * to Integer; kind 1 passes p1 as a Composer to item with ComposeFlags.updateChanged(1).
 */
package unnamed;

public final class ComposeLambdaWrapper implements ContextOperation {
	public final /* synthetic */ byte kind;
	public final /* synthetic */ ItemData data;
	public final /* synthetic */ boolean enabled;
	public final /* synthetic */ Task content;


	public /* synthetic */ ComposeLambdaWrapper(ItemData data, boolean enabled, Task content) {
		this.kind = 0;
		this.data = data;
		this.enabled = enabled;
		this.content = content;
	}

	/**
	 * variant is never read; choosing this overload is what sets kind to 1.
	 */
	public /* synthetic */ ComposeLambdaWrapper(ItemData data, boolean enabled, Task content, int variant) {
		this.kind = 1;
		this.data = data;
		this.enabled = enabled;
		this.content = content;
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		byte kind = this.kind;
		Unit unit = Unit.INSTANCE;
		switch (kind) {
			case 0: {
				int changed = (Integer) p2;
				// Example: changed 2 gives shouldRun false and skipFlag 0, changed 3 gives true
				// and 1; composer.shouldRun then picks rendering or skipGroup.
				boolean shouldRun = (changed & 3) != 2;
				int skipFlag = changed & 1;
				RecordingComposer composer = (RecordingComposer) p1;

				if (composer.shouldRun(skipFlag, shouldRun)) {
					CommonComposables.itemContent(null, this.data, this.enabled, this.content, composer, 0);
				} else {
					composer.skipGroup();
				}

				return unit;
			}
			default: {
				Composer composer = (Composer) p1;
				int changed = ComposeFlags.updateChanged(1);

				CommonComposables.item(this.data, this.enabled, this.content, composer, changed);

				return unit;
			}
		}
	}


}
