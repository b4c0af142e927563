/*
 * Combines an upstream flow with an action, and the constructor's argument order picks the
 * behavior. With transform first, collect runs transform once on a SafeValueCollector, releases
 * it, and then forwards every upstream value. With upstream first, each upstream value passes
 * through a ForwardingCollector built with transform and a fresh FlagHolder.
 */
package unnamed

import kotlin.coroutines.coroutineContext

class TransformFlow : ValueFlow {

    val caseIndex: Byte
    val upstream: ValueFlow
    val transform: suspend (ValueCollector) -> Unit

    constructor(upstream: ValueFlow, transform: suspend (ValueCollector) -> Unit) {
        caseIndex = 1
        this.upstream = upstream
        this.transform = transform
    }

    constructor(transform: suspend (ValueCollector) -> Unit, upstream: ValueFlow) {
        caseIndex = 0
        this.transform = transform
        this.upstream = upstream
    }

    override suspend fun collect(collector: ValueCollector) {
        when (caseIndex.toInt()) {
            0 -> {
                // Run the action first, then forward the upstream values
                val safeCollector = SafeValueCollector(collector, coroutineContext)
                try {
                    transform(safeCollector)
                } finally {
                    // Release sits in finally, so it happens even when transform throws; in that
                    // case upstream is never collected.
                    safeCollector.release()
                }
                upstream.collect(collector)
            }
            else -> {
                upstream.collect(ForwardingCollector(FlagHolder(), collector, transform, 1.toByte()))
            }
        }
    }
}
