/*
 * Two-argument callback that calls AppUtils.drawRelativeTime with the stored device info, source
 * file and timestamp, and returns Unit.INSTANCE. p1 must be a Composer and p2 is ignored. Both
 * kind branches run the same code, so kind does not change the result; the stored flags are ORed
 * with 1 before ComposeFlags.updateChanged.
 */
package unnamed;

public final class ComposeLambdaWrapper2 implements ContextOperation {
	public final /* synthetic */ byte kind;
	public final /* synthetic */ DeviceInfo2 deviceInfo;
	public final /* synthetic */ SourceFile sourceFile;
	public final /* synthetic */ long timestamp;
	public final /* synthetic */ int flags;


	public /* synthetic */ ComposeLambdaWrapper2(DeviceInfo2 deviceInfo, SourceFile sourceFile, long timestamp, int flags, byte kind) {
		this.kind = kind;
		this.deviceInfo = deviceInfo;
		this.sourceFile = sourceFile;
		this.timestamp = timestamp;
		this.flags = flags;
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		byte kind = this.kind;
		Unit unit = Unit.INSTANCE;
		switch (kind) {
			case 0: {
				Composer composer = ((Composer) p1);
				int changed = ComposeFlags.updateChanged(this.flags | 1);

				AppUtils.drawRelativeTime(deviceInfo, sourceFile, timestamp, composer, changed);

				return unit;
			}
			default: {
				Composer composer = ((Composer) p1);
				int changed = ComposeFlags.updateChanged(this.flags | 1);

				AppUtils.drawRelativeTime(deviceInfo, sourceFile, timestamp, composer, changed);

				return unit;
			}
		}
	}
}
