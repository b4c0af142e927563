/*
 * Runs every queued PendingAction in order against one target scope, as a resumable suspend
 * function. Before each action runs, the loop position, the array, the count and the target are
 * written into a RunAllFrame. If an action suspends, a later resume then continues with the next
 * index instead of starting over.
 */
package unnamed

class ActionRunner {
    /**
     * Backing store for the queued actions, starting with 16 slots. Only slots below size are
     * read, and each of them must hold a non-null PendingAction, or the cast in the loop fails.
     */
    @JvmField
    val actions = ItemVector(arrayOfNulls<PendingAction>(16))

    fun runAll(target: ScopeHandle, continuation: SuspendContinuation): Any? {
        var frame: RunAllFrame? = null
        // A frame whose label has the sign bit set is being resumed, so the bit is cleared and the
        // frame is reused. Any other continuation gets a new frame that wraps it.
        if (continuation is RunAllFrame) {
            val label = continuation.label
            if ((label and Int.MIN_VALUE) != 0) {
                continuation.label = label - Int.MIN_VALUE
                frame = continuation
            }
        }
        if (frame == null) {
            frame = RunAllFrame(this, continuation)
        }
        val result = frame.result
        val count: Int
        val items: Array<Any?>
        val current: ScopeHandle?
        var index: Int
        when (frame.label) {
            0 -> {
                ResultChecks.throwOnFailure(result)
                val actions = this.actions
                // The array and the count are read once, so the loop covers only the slots that
                // were counted at the start.
                items = actions.content
                count = actions.size
                current = target
                index = 0
            }
            1 -> {
                count = frame.count
                val lastIndex = frame.index
                items = frame.items
                current = frame.target
                ResultChecks.throwOnFailure(result)
                // A resume skips the action that has just finished. For example, after suspending
                // at index 2 of 5, the loop continues at index 3.
                index = lastIndex + 1
            }
            else -> {
                Failures.raiseIllegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        while (index < count) {
            val action = items[index] as PendingAction
            val handler = ThrowableHandler(current, 11)
            frame.target = current
            frame.items = items
            frame.index = index
            frame.count = count
            frame.label = 1
            // The frame is passed as the continuation, so a suspended action later re-enters
            // runAll at label 1.
            val outcome = ActionInvoker.runAction(action, handler, frame)
            val suspended = SuspendMarker.COROUTINE_SUSPENDED
            if (outcome === suspended) {
                return suspended
            }
            index++
        }
        return UnitValue.INSTANCE
    }
}
