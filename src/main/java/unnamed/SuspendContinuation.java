/*
 * A coroutine continuation for SqlExecutor.execute, with fields that keep its state across
 * suspension. When resumed, it stores the result, sets the high bit of labelBits and calls execute
 * again with itself.
 */
package unnamed;

public final class SuspendContinuation extends ContinuationCallback {
    public int labelBits;
    public ScopeOwner callerScope;
    public Object resultValue;
    public ResultHolder state;
    public GestureState collector;
    @Override
    public final Object invokeSuspend(Object obj) {
        resultValue = obj;
        // Sets the sign bit of labelBits on every resume, leaving the lower bits as they were.
        labelBits |= Integer.MIN_VALUE;
        return SqlExecutor.execute(null, null, null, null, this);
    }

    public SuspendContinuation(ed0 continuation) {
        super(continuation);
    }
}
