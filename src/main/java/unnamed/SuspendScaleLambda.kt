/*
 * Runs one of three animation actions in a coroutine scope, chosen by caseIndex. It either scrolls
 * a controller by factor, animates a float to factor, or steps a FrameAnimation once per frame
 * until the scope stops being active. The public constructor only reorders its arguments, and the
 * single-argument constructor always selects the frame loop.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class SuspendScaleLambda private constructor(
    val caseIndex: Byte,
    val source: Any?,
    val factor: Float,
    val argument: Any?
) : suspend (CoroutineScope) -> Unit {

    constructor(source: Any?, factor: Float, argument: Any?, caseIndex: Byte) : this(caseIndex, source, factor, argument)

    constructor(argument: FrameAnimation) : this(2, null, 0f, argument)

    override suspend fun invoke(scope: CoroutineScope) {
        when (caseIndex.toInt()) {
            0 -> (source as ScrollableController).animateScrollBy(factor, argument as MotionSpec)
            1 -> {
                val animatable = (source as AnimationHost).animatable as FloatAnimatable
                animatable.animateTo(factor, argument as TransitionSpec)
            }
            else -> {
                // The scale is read once from the scope's context and reused for every frame.
                val scale = FrameScales.scaleOf(scope.coroutineContext)
                // Advance the animation once per frame while the scope is active
                while (scope.isActive) {
                    FrameClocks.of(coroutineContext).withFrame(FrameStepLambda(argument as FrameAnimation, scale, 3.toByte()))
                }
            }
        }
    }
}
