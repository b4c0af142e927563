/*
 * Continuation state for SuspendingCall that keeps the last result, a label and a FlowScope slot.
 * invokeSuspend stores the result, flags the label and re-enters machine.call with this object,
 * returning its outcome.
 */
package unnamed;

public final class SuspendCallState extends ContinuationCallback {

	public final SuspendingCall machine;


	public Object result;

	public int label;

	public FlowScope scope;


	public SuspendCallState(SuspendingCall machine, ContinuationCallback completion) {
		super(completion);
		this.machine = machine;


	}


	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		int previous = label;


		// The sign bit marks this state as being resumed.
		label = previous | Integer.MIN_VALUE;
		Object outcome = machine.call(this);

		return outcome;
	}
}
