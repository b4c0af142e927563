/*
 * Suspend lambda of one argument. When invoked, it builds a CollectingContinuation from its start
 * value, target value, spec, target and scale, and runs it inside AppUtils.withScope. It finishes
 * with Unit, either at once or when resumed after that call suspends.
 */
package unnamed

class ApplyScaleCoroutine(
    @JvmField val startValue: Any?,
    @JvmField val targetValue: Any?,
    @JvmField val spec: TransitionSpec,
    @JvmField val target: TransitionTarget,
    @JvmField val scale: Float,
    completion: LambdaContinuation?
) : SuspendLambdaBase(1, completion), Lambda1 {

    @JvmField
    var started = false

    override fun invoke(p1: Any?): Any? {
        // invoke runs a fresh copy bound to the given completion, so the started flag of this
        // instance is left untouched.
        return (create(p1 as LambdaContinuation) as ApplyScaleCoroutine).invokeSuspend(UnitValue.INSTANCE)
    }

    override fun create(completion: LambdaContinuation): LambdaContinuation {
        return ApplyScaleCoroutine(startValue, targetValue, spec, target, scale, completion)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val started = this.started
        if (started) {
            if (!started) {
                Failures.raiseIllegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            ResultChecks.throwOnFailure(result)
        } else {
            ResultChecks.throwOnFailure(result)
            val block = CollectingContinuation(
                startValue,
                targetValue,
                spec,
                target,
                scale,
                null
            )
            // The flag is set before the call, and this lambda is the continuation passed to
            // withScope. A resume after suspension therefore takes the first branch, which only
            // checks the result and returns Unit.
            this.started = true
            val outcome = AppUtils.withScope(block, this)
            val suspended = SuspendMarker.COROUTINE_SUSPENDED
            if (outcome === suspended) {
                return suspended
            }
        }
        return UnitValue.INSTANCE
    }
}
