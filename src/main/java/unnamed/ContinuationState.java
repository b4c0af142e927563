/*
 * Holds the saved locals and resume point of a call to SuspendSupport.resume that has suspended.
 * The L$, Z$ and F$ fields carry values across the suspension, label records where to continue,
 * and result receives the value delivered on resumption.
 */
package unnamed;

public final class ContinuationState extends ContinuationCallback {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object L$4;
    public Object L$5;
    public Object L$6;
    public Object L$7;
    public Object L$8;
    public CapturedTarget L$9;
    public CapturedContext L$10;
    public CapturedItem L$11;
    public boolean Z$0;
    public float F$0;
    public Object result;
    public int label;

    // The high bit of label marks a call that resumes this continuation.
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Passing this object lets resume continue from the stored label and fields.
        return SuspendSupport.resume(null, null, null, null, null, null, null, this);
    }

    public ContinuationState(Continuation continuation) {
        super(continuation);
    }
}
