/*
 * Builds a channel-backed flow that, after the block has been collected, throws
 * IllegalStateException if the channel can still accept sends. create rebuilds the builder with
 * the same block under new context, capacity or overflow settings.
 */
package unnamed

internal class CallbackFlowBuilder<T>(
    @JvmField val block: ContinuationFlusher<ContinuationFlusher<T?>?>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow,
) : ChannelFlowBuilder<T?>(block, context, capacity, onBufferOverflow) {

    override suspend fun collectFlow(collector: ExpressionBuilder) {
        super.collectFlow(collector)
        // The check runs only after the parent collection has returned.
        if (!collector.channel.isClosedForSend) {
            throw IllegalStateException("'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\nOtherwise, a callback/listener may leak in case of external cancellation.\nSee callbackFlow API documentation for the details.")
        }
    }

    override fun create(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow,
    ): ChannelFlowBuilder<T?> = CallbackFlowBuilder(block, context, capacity, onBufferOverflow)
}
