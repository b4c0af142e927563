/*
 * Wraps each value with the fixed delay, sends it to source, then calls Bits.yieldControl.
 */
package unnamed

class ValueEmitter(
    val source: ErrorChannel,
    val delay: Int
) : ValueSink {
    override suspend fun emit(value: Any?) {
        val envelope = DelayedValue(delay, value)
        source.send(envelope)
        Bits.yieldControl()
    }
}
