/*
 * Passes each collected value on to the upstream source, then throws cancellation to stop
 * collecting.
 */
package unnamed

import java.util.concurrent.CancellationException

internal class CancellableCollector(private val upstream: FlowCollectorSource) : ContextElement {
    override suspend fun collect(value: FlowValue) {
        upstream.emit(value)
        throw CancellationException()
    }
}
