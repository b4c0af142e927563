/*
 * A three-argument suspend lambda with two behaviours, chosen by which constructor ran. invoke
 * builds a fresh instance bound to the caller's continuation and then runs invokeSuspend on that
 * instance. In invokeSuspend, the started flag tells a first entry apart from a resume after
 * suspension. Branch 0 awaits onComplete on a stored listener. Branch 1 awaits load on the loader
 * passed as the first argument and returns the resumed value.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class ChannelSuspendLambda : SuspendLambdaBase, Function3<Any?, Any?, Any?, Any?> {
    /**
     * Set to 0 by the listener constructor and to 1 by the arity constructor, and read by both
     * invoke and invokeSuspend to pick a branch.
     */
    private val caseIndex: Byte
    private var payload: Any?
    private var started = false

    constructor(param: CompletionListener, continuation: Continuation<Unit>) : super(3, continuation) {
        this.caseIndex = 0
        this.payload = param
    }

    constructor(stateMachineArity: Int, continuation: Continuation<Unit>) : super(
        stateMachineArity,
        continuation
    ) {
        this.caseIndex = 1
        this.payload = null
    }

    override fun invoke(param1: Any?, param2: Any?, continuation: Any?): Any? {
        when (this.caseIndex.toInt()) {
            0 -> {
                val cont = continuation as Continuation<*>
                // A new instance per call gives each invocation its own started flag and
                // continuation.
                return ChannelSuspendLambda(
                    this.payload as CompletionListener,
                    cont as Continuation<Unit?>
                ).invokeSuspend(Unit)
            }

            else -> {
                val loader = param1 as ValueLoader?
                param2 as Boolean
                // Payload is assigned after construction because the arity constructor sets it to
                // null.
                val cont = ChannelSuspendLambda(3, continuation as Continuation<Unit?>)
                cont.payload = loader
                return cont.invokeSuspend(Unit)
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        when (this.caseIndex.toInt()) {
            0 -> {
                // A resume after onComplete suspended means the work is done.
                if (this.started) {
                    return Unit
                }
                this.started = true
                // Passing this as the continuation makes a suspension propagate the marker and
                // later resume here with started true.
                if ((this.payload as CompletionListener).onComplete(this) == COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }

            else -> {
                val loader = this.payload as ValueLoader?
                if (!this.started) {
                    this.started = true
                    // Drops the loader reference before loading.
                    this.payload = null
                    return loader!!.load(this)
                }
                // On resume, the value produced by the loader arrives as result and becomes the
                // lambda's result.
                return result
            }
        }
    }
}
