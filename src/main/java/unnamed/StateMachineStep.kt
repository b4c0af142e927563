/*
 * Each branch casts value to the one type it expects, so an upstream value of another type throws
 * ClassCastException instead of being skipped. Most branches project a single field or list.
 * Result values are unwrapped or rethrown, and booleans are filtered.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

// Transforms each upstream value according to [state] before passing it on to [next].
class StateMachineStep(private val next: FlowCollector<Any?>, private val state: Byte) : FlowCollector<Any?> {

  /**
   * State is fixed per instance, so every value takes the same branch, and any state above 9 falls
   * to the label branch.
   */
  override suspend fun emit(value: Any?) {
    when (state) {
      0.toByte() -> {
        val p0 = value as ActivateResult
        next.emit(p0.first)
      }

      1.toByte() -> {
        val p0 = value as ActivateResult
        next.emit(p0.second)
      }

      2.toByte() -> {
        val p0 = value as DeviceListHolder
        val list = ArrayList<WledDevice>()
        // Keeps only WledDevice elements in their order, and still emits an empty list when none
        // match.
        for (p04 in p0.items) { if (p04 is WledDevice) list.add(p04); }
        next.emit(list)
      }

      3.toByte() -> {
        val p0 = value as DataResult
        when (p0) {
          is FailureResult -> {
            // A failure ends collection by rethrowing the stored exception rather than emitting.
            throw p0.exception
          }

          is SuccessResult -> {
            next.emit(p0.value)
          }

          is EmptyResult, is ErrorResult, is CancelledResult -> {
            // The remaining result kinds are treated as impossible here and throw
            // IllegalStateException through error.
            error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
          }
        }
      }

      4.toByte() -> {
        val p0 = value as Boolean
        // Only false values are passed on.
        if (!p0) {
          next.emit(value)
        }
      }

      5.toByte() -> {
        val p0 = value as DeviceStateHolder
        // States 5 through 9 and the fallback each forward one field of DeviceStateHolder.
        next.emit(p0.current)
      }

      6.toByte() -> {
        val p0 = value as DeviceStateHolder
        next.emit(p0.enabled)
      }

      7.toByte() -> {
        val p0 = value as DeviceStateHolder
        next.emit(p0.expanded)
      }

      8.toByte() -> {
        val p0 = value as DeviceStateHolder
        next.emit(p0.checked)
      }

      9.toByte() -> {
        val p0 = value as DeviceStateHolder
        next.emit(p0.count)
      }

      else -> {
        val p0 = value as DeviceStateHolder
        next.emit(p0.label)
      }
    }
  }
}
