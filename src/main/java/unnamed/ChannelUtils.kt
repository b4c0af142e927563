/*
 * Holds three shared buffer instances and two static helpers. One helper wraps its arguments in a
 * ChannelElement. The other runs a StepLambda on the driver at default priority and converts the
 * amount recorded in a LongHolder into a PackedOffset.
 */
package unnamed

abstract class ChannelUtils {
    companion object {
        @JvmField
        val conflatedBuffer = ConflatedBuffer()

        @JvmField
        val defaultBuffer = CharSetFactory(1.toByte())

        @JvmField
        val rendezvousBuffer = RendezvousBuffer()

        @JvmStatic
        fun createChannel(
            source: ChannelSource,
            mode: ChannelMode,
            enabled: Boolean,
            reversed: Boolean,
            interactions: InteractionTracker
        ): LayoutElement = ChannelElement(source, mode, enabled, reversed, interactions)

        @JvmStatic
        suspend fun awaitDuration(driver: ChannelDriver, delta: Long): PackedOffset {
            val consumed = LongHolder()
            // The consumed holder is passed into the step, and its value is read only after run
            // returns.
            driver.run(RunPriority.Default, StepLambda(driver, delta, consumed, null, 2.toByte()))
            return PackedOffset(driver.convert(consumed.value))
        }
    }
}
