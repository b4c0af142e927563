/*
 * Continuation for a suspended ReleaseClient.request call: on resume it records the outcome, sets
 * the top bit of resumeState and calls request again with 0L and itself.
 */
package unnamed;

public final class SuspendContinuation2 extends ContinuationCallback {
    public long startTime;
    public OwnerRef owner;
    public Object result;
    public final ReleaseClient source;
    public int resumeState;

    public SuspendContinuation2(ReleaseClient token, ContinuationHandle continuation) {
        super(continuation);
        this.source = token;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.resumeState |= Integer.MIN_VALUE;

        return this.source.request(0L, this);
    }
}
