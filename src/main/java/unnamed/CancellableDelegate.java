/*
 * Wraps a CancellableResumableImpl and forwards resume, dispatch, cancel, result resumption and
 * context lookup to it unchanged. The two cancellable-resume paths also clear the LockState
 * owner's slot through LockState.OWNER_UPDATER: resumeCancellable always clears it before
 * resuming, while tryResume clears it only after a token comes back.
 */
package unnamed;

public final class CancellableDelegate implements CancellableResumable, SegmentWaiter {

	public final LockState owner;
	public final CancellableResumableImpl delegate;

	public CancellableDelegate(LockState owner, CancellableResumableImpl delegate) {
		this.owner = owner;
		this.delegate = delegate;
	}


	@Override
	public final void resume(Object value) {
		delegate.resume(value);
	}

	@Override
	public final void dispatch(QueueSegment event, int errorBits) {
		delegate.dispatch(event,errorBits);
	}


	@Override
	public final boolean cancel(Throwable throwable) {
		return delegate.cancel(throwable);
	}


	@Override
	public final ExecutionContext getContext() {
		return delegate.context;
	}

	@Override
	public final void resumeWithResult(Object result) {
		delegate.resumeWithResult(result);
	}


	@Override
	public final void resumeCancellable(Object result, CancellationHandler handler) {
		// The passed result and handler are not used; the delegate resumes with Unit and a hook
		// over this owner.
		LockState.OWNER_UPDATER.set(owner, null);
		delegate.resumeImpl(Unit.INSTANCE, delegate.resumeMode, new CancelHook(new OwnerAction(owner, this, (byte) 27), (byte) 1));
	}

	@Override
	public final ResumeToken tryResume(Object result, CancellationHandler handler) {
		ResumeToken res = delegate.tryResumeImpl((Unit) result, new CancelHook(owner, this));

		// On a null token the owner slot is left as it was.
		if (res != null) {
			LockState.OWNER_UPDATER.set(owner, null);
		}
		return res;
	}
}
