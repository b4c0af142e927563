/*
 * Applies transform to the collector's value and the input, and emits the result cast to Payload.
 */
package unnamed

internal suspend fun byteSuspendLambda(
    operatorMode: Byte,
    transform: suspend (Any?, Any?) -> Any?,
    erroredChannel: Collector,
    value: Any?
) {
    // Mode 0 only handles values that are already payloads
    if (operatorMode.toInt() == 0 && value !is Payload) {
        return
    }
    val acc = erroredChannel.value
    // A null result returns without emitting.
    val envelope = transform(acc, value) as Payload? ?: return
    erroredChannel.emit(envelope)
}
