/*
 * Continuation state for ChildFunction that keeps the last result, a label, a WorkContext and a
 * WorkScope. invokeSuspend stores the result, flags the label and re-enters function.call with
 * this object.
 */
package unnamed;

public final class SuspendCallState2 extends ContinuationCallback {

	public final ChildFunction function;


	public Object result;

	public int label;

	public WorkContext context;
	public WorkScope scope;


	public SuspendCallState2(ChildFunction function, Continuation completion) {
		super(completion);
		this.function = function;


	}


	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		int previous = label;


		// The sign bit marks this state as being resumed.
		label = previous | Integer.MIN_VALUE;


		return function.call(this);
	}
}
