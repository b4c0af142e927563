/*
 * Combines tone-search and spacing helpers in the companion object with small implementations of
 * several unrelated interfaces on one class. findBestAngle converts hue, chroma and tone through
 * TonalMath.argbFromHct and walks the tone in one direction; scaleAndClamp and
 * scaleAndClampInverse start that walk at 100 or 0 and clamp the result. computeSpacing and
 * getSpacingLimit choose constants by form factor and by curves sampled through CurveSampler. The
 * _mode byte changes only copyBytes and toString. checkFileCount keeps its state in FileCountCache
 * and reads and writes it only while holding FileCountCache.lock.
 */
package unnamed

import android.os.SystemClock
import java.util.Arrays

class ArrangementAdapter(@JvmField val _mode: Byte) : ByteCopier, ZeroFloatProvider,
    LongPairSelector, ValueCollector, FileCountChecker, ElementKey2,
    ResourceProvider, DirectionalMapper, LtrMapper, SizeChecker, FlowCollector {

    companion object {
        @JvmField
        val helper: HelperImpl = HelperImpl()

        /**
         * Returns the tone whose score is highest, starting from the given tone and keeping the
         * input tone if no step improves on the starting score. The search stops once a score
         * reaches chroma or the tone leaves 0..100.
         */
        fun findBestAngle(
            hue: Double,
            chroma: Double,
            tone: Double,
            skip: Boolean,
        ): Double {
            val dc = Argb(TonalMath.argbFromHct(hue, chroma, tone))
            var delta = dc.score

            var t = tone
            var maxTone = tone
            // Steps the tone by one until the score reaches the chroma or the tone leaves 0..100.
            while (delta < chroma && t in 0.0..100.0) {
                // Sets the step direction: skip true walks the tone down from the start, false
                // walks it up.
                val actualDesiredChroma = if (skip) -1.0 else 1.0
                t += actualDesiredChroma
                val color = Argb(TonalMath.argbFromHct(hue, chroma, t))
                val score = color.score

                // Only a strictly higher score moves maxTone, so on a tie the tone found first is
                // kept.
                if (score > delta) {
                    delta = score
                    maxTone = t
                }
            }
            return maxTone
        }

        /**
         * Matches param by exact Double equality against eight listed values. For example, 4.5
         * gives valueA 7.0 and valueB 11.0, while 5.0 matches none of them and gives 5.0, 5.0,
         * 7.0, 21.0.
         */
        fun lookupSizes(param: Double): SizeSpec {
            var sizes: SizeSpec
            if (param == 1.5) {
                sizes = SizeSpec(
                    minSize = 1.5,
                    maxSize = 1.5,
                    valueA = 3.0,
                    valueB = 5.5
                )
            } else if (param == 3.0) {
                sizes = SizeSpec(
                    minSize = 3.0,
                    maxSize = 3.0,
                    valueA = 4.5,
                    valueB = 7.0
                )
            } else if (param == 4.5) {
                sizes = SizeSpec(
                    minSize = 4.5,
                    maxSize = 4.5,
                    valueA = 7.0,
                    valueB = 11.0
                )
            } else if (param == 6.0) {
                sizes = SizeSpec(
                    minSize = 6.0,
                    maxSize = 6.0,
                    valueA = 7.0,
                    valueB = 11.0
                )
            } else if (param == 7.0) {
                sizes = SizeSpec(
                    minSize = 7.0,
                    maxSize = 7.0,
                    valueA = 11.0,
                    valueB = 21.0
                )
            } else if (param == 9.0) {
                sizes = SizeSpec(
                    minSize = 9.0,
                    maxSize = 9.0,
                    valueA = 11.0,
                    valueB = 21.0
                )
            } else if (param == 11.0) {
                sizes = SizeSpec(
                    minSize = 11.0,
                    maxSize = 11.0,
                    valueA = 21.0,
                    valueB = 21.0
                )
            } else {
                sizes = if (param == 21.0) {
                    SizeSpec(
                        minSize = 21.0,
                        maxSize = 21.0,
                        valueA = 21.0,
                        valueB = 21.0
                    )
                } else {
                    SizeSpec(
                        minSize = param,
                        maxSize = param,
                        valueA = 7.0,
                        valueB = 21.0
                    )
                }
            }
            return sizes
        }

        /**
         * For PHONE with alternate, a roll offset of 110.0 falls in [105, 125) and gives 6.0, and
         * 130.0 gives 14.0. PHONE without alternate gives 18.0, and every other form factor gives
         * 12.0.
         */
        fun computeSpacing(
            color: Argb,
            alternate: Boolean,
            formFactor: FormFactor,
        ): Double {
            val rollOffset = getRollOffset(color)
            return when (formFactor) {
                FormFactor.PHONE -> {
                    if (alternate) {
                        if (rollOffset >= 105.0 && rollOffset < 125.0) 6.0 else 14.0
                    } else {
                        18.0
                    }
                }
                else -> 12.0
            }
        }

        fun getRollOffset(color: Argb): Double {
            // The table has seven breakpoints and six values, one fewer than the breakpoints.
            val angles = doubleArrayOf(0.0, 71.0, 124.0, 253.0, 278.0, 300.0, 360.0)
            val values = doubleArrayOf(10.0, 0.0, 10.0, 0.0, 10.0, 0.0)
            return CurveSampler.sample(color, angles, values)
        }

        fun getSpacingLimit(color: Argb, formFactor: FormFactor): Double {
            val pitchOffset = getPitchOffset(color)
            // PHONE always gets 28.0. Other form factors get 28.0 only when the pitch offset lies
            // in [250, 270), and 20.0 otherwise.
            val roughLimit = when (formFactor) {
                FormFactor.PHONE -> 28.0
                else -> if (pitchOffset >= 250.0 && pitchOffset < 270.0) 28.0 else 20.0
            }

            return roughLimit
        }

        fun getPitchOffset(color: Argb): Double {
            // The table has six breakpoints and five values, one fewer than the breakpoints.
            val angles = doubleArrayOf(0.0, 38.0, 105.0, 140.0, 333.0, 360.0)
            val values = doubleArrayOf(-14.0, 10.0, -14.0, 10.0, -14.0)
            return CurveSampler.sample(color, angles, values)
        }

        fun getNormalized(palette: TonalPalette): Double {
            val lowerBound = 0.0
            val upperBound = 100.0
            return scaleAndClamp(palette, lowerBound, upperBound)
        }

        fun scaleAndClamp(palette: TonalPalette, min: Double, max: Double): Double {
            // Starts at tone 100 with skip true, so the search moves toward darker tones before
            // the result is clamped to [min, max].
            return MathUtils.clamp(findBestAngle(palette.hue, palette.chroma * 1.0, 100.0, true), min, max)
        }

        fun scaleAndClampInverse(palette: TonalPalette, min: Double, max: Double): Double {
            // Starts at tone 0 with skip false, so the search moves upward.
            return MathUtils.clamp(findBestAngle(palette.hue, palette.chroma, 0.0, false), min, max)
        }
    }

    override fun copyBytes(source: ByteArray, offset: Int, length: Int): ByteArray {
        when (this._mode.toInt()) {
            // Arrays.copyOfRange pads with zeros when offset + length runs past the end of source.
            // The other branch's copyInto throws in that case.
            5 -> {
                return Arrays.copyOfRange(source, offset, length + offset)
            }
            else -> {
                val result = ByteArray(length)
                source.copyInto(result, 0, offset, offset + length)
                return result
            }
        }
    }

    override val zeroFloat: Float
        get() {
            return 0.0f
        }

    /**
     * Each Long holds two floats: the high 32 bits and the low 32 bits. The constant is returned
     * only when lhs is not greater than rhs in both halves. In every other case, the result of
     * minScaleRatio is written into both halves.
     */
    override fun maxFloatPair(lhs: Long, rhs: Long): Long {
        val lhsHigh = Float.fromBits((lhs shr 32).toInt())
        val rhsHigh = Float.fromBits((rhs shr 32).toInt())
        if (lhsHigh <= rhsHigh) {
            val lhsValue = Float.fromBits((lhs and 4294967295L).toInt())
            val rhsValue = Float.fromBits((rhs and 4294967295L).toInt())
            if (lhsValue <= rhsValue) {
                // Both packed halves hold 1.0f.
                return 4575657222473777152L
            }
        }
        val min = ComposeHelpers.minScaleRatio(lhs, rhs)
        // The mask keeps a negative raw bit pattern from sign-extending over the high half.
        return min.toRawBits().toLong().shl(32) or (min.toRawBits().toLong() and 4294967295L)
    }

    override suspend fun collectValue(
        provider: SliderValueProvider,
        value: Float,
        end: Float,
        scope: ValueScope,
    ): SliderResult {
        // Delegates to SliderCollector, replacing end with PositionUtils.lerpClamped(0.0f, end,
        // 28) as the target.
        return SliderCollector.collectSlider(
            provider,
            value,
            PositionUtils.lerpClamped(0.0f, end, 28),
            ObjectsUtil.DEFAULT,
            scope)
    }

    override fun checkFileCount(): Boolean {
        synchronized(FileCountCache.lock) {
            // Re-counts the directory entries at most every 30 calls or every 30 seconds.
            if (FileCountCache.count++ >= 30 || SystemClock.uptimeMillis() > FileCountCache.lastCheck + 30000L) {
                FileCountCache.count = 0
                FileCountCache.lastCheck = SystemClock.uptimeMillis()
                // A null listing is treated as empty, which makes the cached result true.
                val arr = FileCountCache.dir.list() ?: arrayOf<String>()
                FileCountCache.cached = arr.size < 800
            }

            return FileCountCache.cached
        }
    }

    override fun mapPositionsDirectional(
        arrangement: Layout,
        i: Int,
        size: IntArray,
        layouting: TaskScope,
        position: IntArray,
    ) {
        // Only TaskScope.Ltr maps without reversal. Every other scope passes true.
        if (layouting == TaskScope.Ltr) {
            PositionUtils.mapPositions(i, size, position, false)
        } else PositionUtils.mapPositions(i, size, position, true)
    }

    override val resourceId: Int
        get() {
            return 2131297411
        }

    /**
     * Returns true only when both dimensions exceed 100. For example, a width MaxSize of 50
     * returns false without checking the height.
     */
    override fun bothExceedLimit(size: SizePair): Boolean {
        // A dimension that is not a MaxSize counts as unbounded.
        val width = size.width
        val widthValue = if (width is MaxSize) width.maxSize else Int.MAX_VALUE
        if (widthValue > 100) {
            val height = size.height
            val heightValue = if (height is MaxSize) height.maxSize else Int.MAX_VALUE
            if (heightValue > 100) {
                return true
            }
        }

        return false
    }

    override fun mapPositionsLtr(i: Int, arrangement: Layout, size: IntArray, position: IntArray) {
        return PositionUtils.mapPositions(i, size, position, false)
    }

    override fun toString(): String {
        val arrangement: Byte = this._mode
        // Only mode 3 has a custom name. Other modes fall back to the default object string.
        val result = when (arrangement.toInt()) {
            3 -> {
                "Arrangement#Center"
            }
            else -> {
                super.toString()
            }
        }
        return result
    }

    /**
     * svList reaches the collector through RepositoryRefreshCoroutine. Afterwards each task in it
     * runs in order, and a failure does not stop the rest. The first Throwable is thrown only
     * after all tasks have finished.
     */
    suspend fun collectAllSafely(resultList: List<*>, collector: CollectingSource) {
        val svList = ArrayList<suspend () -> Unit>()
        collector(RepositoryRefreshCoroutine(resultList, svList, null))
        // Runs every task; the first failure is kept and later ones are attached as suppressed.
        val exceptionHolder = ExceptionHolder()
        for (task in svList) {
            try {
                task()
            } catch (exception: Throwable) {
                val current = exceptionHolder.value
                if (current == null) {
                    exceptionHolder.value = exception
                } else {
                    ComposeHelpers.addSuppressedSafely(current, exception)
                }
            }
        }
        val exception = exceptionHolder.value
        if (exception != null) {
            throw exception
        }
    }
}
