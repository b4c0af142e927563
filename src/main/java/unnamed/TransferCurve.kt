/*
 * The kind byte picks this class's behaviour. It converts between encoded and linear colour values
 * for the ACEScct, Rec. 2020, identity and sRGB curves. It also fills small interface roles:
 * reference-equality comparison, density and window-bounds lookup, and reading and writing widget
 * data. The companion holds shared instances of many kinds and fixed alignment bias values. The
 * three widget methods are label-driven suspend state machines: each stores what it needs in its
 * frame before a suspending call and picks up at the matching label on resume.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.util.Log
import java.lang.reflect.InvocationTargetException

class TransferCurve(@JvmField val kind: Byte) : EquivalencePolicy, ResourceHolder, ElementKey2, Releasable, Drawable2, TickSource, DataSink, ListenerSet, ChangeObserver {

    /**
     * Reads the display density scale factor from the context's resources.
     */
    override fun getDensity(context: Context): Float {
        return context.resources.displayMetrics.density
    }

    override fun release() {}

    /**
     * Maps an encoded value to linear light. Kinds 1, 3 and 21 have their own branches, and every
     * other kind falls to the sRGB curve.
     */
    override fun toLinear(srgb: Float): Float {
        return when (kind.toInt()) {
            1 -> { // ACEScct
                val v = srgb.toDouble()
                // Below about 0.1553 the curve is a straight line. Up to LINEAR_THRESHOLD it is
                // 2^(17.52v − 9.72), so 0.5 gives 2^−0.96 ≈ 0.514. At or above the threshold the
                // output is held at 65504.
                if (v <= 0.155251141552511) (v - 0.0729055341958355) / 10.5402377416545
                else if (v < LINEAR_THRESHOLD) Math.pow(2.0, v * 17.52 - 9.72)
                else 65504.0
            }
            3 -> { // REC2020
                val v = srgb.toDouble()
                // A linear toe sits below the threshold, and above it a power segment with
                // exponent 1/0.45. For example, 0.5 → (0.5993 / 1.0993)^2.222 ≈ 0.260.
                if (v < 0.08144720349853424) (srgb / 4.5f).toDouble()
                else PowerMath.pow((v + 0.09929999999999994) / 1.0993, 2.2222222222222223)
            }
            21 -> { // identity
                srgb.toDouble()
            }
            else -> { // SRGB
                val v = srgb.toDouble()
                // For example, 0.5 → (0.555 / 1.055)^2.4 ≈ 0.214. At the 0.04045 threshold the
                // linear piece gives ≈ 0.00313, which meets the threshold that fromLinear uses.
                if (v <= 0.04045) v / 12.92
                else PowerMath.pow((v + 0.055) / 1.055, 2.4)
            }
        }.toFloat()
    }

    override fun reset(store: ClearableStore) {
        store.clear()
    }

    /**
     * Inverse of toLinear, using the same mapping from kind to branch.
     */
    override fun fromLinear(linear: Float): Float {
        return when (kind.toInt()) {
            1 -> { // ACEScct
                val v = linear.toDouble()
                // Below 0.0078125 the straight line inverts the lower segment of toLinear, so the
                // logarithm only sees inputs of at least 0.0078125. Dividing the natural log by ln
                // 2 gives log2, so 0.514 → (−0.96 + 9.72) / 17.52 ≈ 0.5.
                if (v < 0.0078125) v * 10.5402377416545 + 0.0729055341958355
                else ((Math.log(v) / 0.6931471805599453).toFloat() + 9.72) / 17.52
            }
            3 -> { // REC2020
                val v = linear.toDouble()
                // 0.0181 × 4.5 ≈ 0.0815, which is the threshold in toLinear, so the two pieces
                // meet. For example, 0.26 → 0.26^0.45 × 1.0993 − 0.0993 ≈ 0.5.
                if (v < 0.0181) v * 4.5
                else PowerMath.pow(v, 0.45) * 1.0993 - 0.09929999999999994
            }
            21 -> { // identity
                linear.toDouble()
            }
            else -> { // SRGB
                val v = linear.toDouble()
                // The exponent 0.41666… is 1/2.4. For example, 0.214 → 0.214^(1/2.4) × 1.055 −
                // 0.055 ≈ 0.5.
                if (v <= 0.0031308) v * 12.92
                else PowerMath.pow(v, 0.4166666666666667) * 1.055 - 0.055
            }
        }.toFloat()
    }

    /**
     * Reads the window bounds by reflection, through the non-public windowConfiguration field of
     * Configuration and its getBounds method. It can fail in three ways: the field or method is
     * missing, access is refused, or getBounds itself throws. In those cases the error is logged
     * as a warning and the LEGACY calculator supplies the bounds. Any other exception propagates.
     */
    override fun getWindowBounds(activity: Activity): Rect {
        val configuration = activity.resources.configuration
        try {
            // isAccessible is set because the field is not public; without it, get throws
            // IllegalAccessException.
            val windowConfigurationField = Configuration::class.java.getDeclaredField("windowConfiguration").apply { isAccessible = true }
            val windowConfiguration = windowConfigurationField.get(configuration)
            val windowBounds = windowConfiguration!!::class.java.getDeclaredMethod("getBounds").invoke(windowConfiguration) as Rect
            // A new Rect is returned so callers can change it without touching the one held by the
            // configuration.
            return Rect(windowBounds)
        } catch (e: Exception) {
            if (e is NoSuchFieldException || e is NoSuchMethodException || e is IllegalAccessException || e is InvocationTargetException) {
                Log.w(Constants.LOG_TAG, e)
                return BoundsCalculators.LEGACY.getWindowBounds(activity)
            }
            throw e
        }
    }

    override fun toString(): String {
        // Kind 11 prints as {} and kind 22 as ReferentialEqualityPolicy; other kinds use Object's
        // default text.
        return when (kind.toInt()) {
            11 -> "{}"
            22 -> "ReferentialEqualityPolicy"
            else -> super.toString()
        }
    }

    override fun cancel() {}

    override fun equivalent(a: Any?, b: Any?): Boolean {
        // Compares identity, so two equal but distinct objects are not equivalent.
        return a === b
    }

    override fun getBits(holder: BitHolder, index: Int): Long {
        // Casts the holder's delegate, so a delegate of any other type fails with
        // ClassCastException.
        return (holder.delegate as BitTable).bitsAt(index)
    }

    override fun notEquivalent(a: Any?, b: Any?): Boolean {
        return false
    }

    override fun registerBlock(registry: BlockRegistry, block: SuspendLambdaBase) {
        // The block must also implement Lambda2. It is wrapped and stored under
        // RegistryKeys.DEFAULT.
        val handler = block as Lambda2
        registry.entries.put(RegistryKeys.DEFAULT, WrappedBlock(handler, null, 4))
    }

    /**
     * Resets a widget's stored state and then refreshes it. First WidgetState.update applies a
     * PreferenceEdit, then HomeWidget.update runs. Label 0 starts, label 1 resumes after the state
     * update, and label 2 resumes after the refresh.
     */
    fun resetWidgetData(context: Context, widgetId: WidgetHandle, continuation: SuspendContinuation): Any? {
        var frame: ResetWidgetFrame? = null
        // Uses the same sign-bit check on the label to tell a resumed frame from a fresh call.
        if (continuation is ResetWidgetFrame) {
            val label = continuation.label
            if ((label and Int.MIN_VALUE) != 0) {
                continuation.label = label - Int.MIN_VALUE
                frame = continuation
            }
        }
        if (frame == null) {
            frame = ResetWidgetFrame(this, continuation)
        }
        val result = frame.result
        var currentContext: Context? = context
        var currentId: WidgetHandle? = widgetId
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        when (frame.label) {
            0 -> {
                ResultChecks.throwOnFailure(result)
                val edit = PreferenceEdit(2, null, 2)
                // Context and id are kept in the frame because the locals are lost if the update
                // suspends; label 1 restores them.
                frame.context = currentContext
                frame.widgetId = currentId
                frame.label = 1
                if (WidgetState.update(currentContext, currentId, edit, frame) === suspended) {
                    return suspended
                }
            }
            1 -> {
                currentId = frame.widgetId
                currentContext = frame.context
                ResultChecks.throwOnFailure(result)
            }
            2 -> {
                ResultChecks.throwOnFailure(result)
                return UnitValue.INSTANCE
            }
            else -> {
                Failures.raiseIllegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        val widget = HomeWidget()
        // These are cleared before the last call because nothing after it reads them, so the frame
        // does not hold them while suspended.
        frame.context = null
        frame.widgetId = null
        frame.label = 2
        if (widget.update(currentContext, currentId, frame) === suspended) {
            return suspended
        }
        return UnitValue.INSTANCE
    }

    /**
     * Reads the widget's preference store and decodes the JSON text under WIDGET_DATA into
     * WidgetData. It returns null when the key is absent or decoding fails.
     */
    fun loadWidgetData(context: Context, widgetId: WidgetHandle?, continuation: SuspendContinuation): Any? {
        var frame: LoadWidgetFrame? = null
        if (continuation is LoadWidgetFrame) {
            val label = continuation.label
            if ((label and Int.MIN_VALUE) != 0) {
                continuation.label = label - Int.MIN_VALUE
                frame = continuation
            }
        }
        if (frame == null) {
            frame = LoadWidgetFrame(this, continuation)
        }
        var result = frame.result
        when (frame.label) {
            0 -> {
                ResultChecks.throwOnFailure(result)
                val definition = PreferencesStateDefinition.INSTANCE
                frame.label = 1
                // A null id raises an illegal-argument failure instead of reading any store.
                if (widgetId == null) {
                    Failures.raiseIllegalArgument("The glance ID is not the one of an App Widget")
                    return null
                }
                // The store name is derived from the numeric app-widget id, so each widget reads
                // its own store.
                result = WidgetStateStore.INSTANCE.read(context, definition, WidgetKeys.storeName(widgetId.appWidgetId), frame)
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                if (result === suspended) {
                    return suspended
                }
            }
            1 -> {
                ResultChecks.throwOnFailure(result)
            }
            else -> {
                Failures.raiseIllegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // On a resumed call, result already holds the PreferenceValues delivered by the read.
        val json = (result as PreferenceValues).get(WidgetPrefKeys.WIDGET_DATA) as String?
        if (json != null) {
            try {
                val codec = JsonCodec.DEFAULT
                return codec.decode(WidgetData.Companion.serializer() as DataSerializer, json) as WidgetData
            } catch (e: DecodingException) {
                Log.e("GlanceWidgetStorage", "Failed to parse widget data", e)
                return null
            } catch (e: IllegalArgumentException) {
                Log.e("GlanceWidgetStorage", "Failed to parse widget data", e)
                return null
            }
        }
        return null
    }

    /**
     * Follows the same two steps and labels as resetWidgetData, except that the state edit is a
     * WidgetDataEdit carrying the given data.
     */
    fun saveWidgetData(context: Context, widgetId: WidgetHandle, data: WidgetData, continuation: SuspendContinuation): Any? {
        var frame: SaveWidgetFrame? = null
        if (continuation is SaveWidgetFrame) {
            val label = continuation.label
            if ((label and Int.MIN_VALUE) != 0) {
                continuation.label = label - Int.MIN_VALUE
                frame = continuation
            }
        }
        if (frame == null) {
            frame = SaveWidgetFrame(this, continuation)
        }
        val result = frame.result
        var currentContext: Context? = context
        var currentId: WidgetHandle? = widgetId
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        when (frame.label) {
            0 -> {
                ResultChecks.throwOnFailure(result)
                val edit = WidgetDataEdit(data, null, 0)
                frame.context = currentContext
                frame.widgetId = currentId
                frame.label = 1
                if (WidgetState.update(currentContext, currentId, edit, frame) === suspended) {
                    return suspended
                }
            }
            1 -> {
                currentId = frame.widgetId
                currentContext = frame.context
                ResultChecks.throwOnFailure(result)
            }
            2 -> {
                ResultChecks.throwOnFailure(result)
                return UnitValue.INSTANCE
            }
            else -> {
                Failures.raiseIllegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        val widget = HomeWidget()
        frame.context = null
        frame.widgetId = null
        frame.label = 2
        if (widget.update(currentContext, currentId, frame) === suspended) {
            return suspended
        }
        return UnitValue.INSTANCE
    }

    companion object {
        /**
         * ACEScct toLinear returns its fixed ceiling for any encoded value at or above this one.
         */
        const val LINEAR_THRESHOLD = 1.4679963120447153

        @JvmField val WRAP_CONTENT = TransferCurve(1)

        /**
         * Two-axis biases, horizontal first, each in −1..1. −1 is start or top, 0 is centre, and 1
         * is end or bottom.
         */
        @JvmField val TOP_START = PlaneBias(-1.0f, -1.0f)
        @JvmField val TOP_CENTER = PlaneBias(0.0f, -1.0f)
        @JvmField val TOP_END = PlaneBias(1.0f, -1.0f)
        @JvmField val CENTER_START = PlaneBias(-1.0f, 0.0f)
        @JvmField val CENTER = PlaneBias(0.0f, 0.0f)
        @JvmField val CENTER_END = PlaneBias(1.0f, 0.0f)
        @JvmField val BOTTOM_START = PlaneBias(-1.0f, 1.0f)
        @JvmField val BOTTOM_CENTER = PlaneBias(0.0f, 1.0f)
        @JvmField val BOTTOM_END = PlaneBias(1.0f, 1.0f)

        /**
         * Single-axis biases on the same −1..1 scale.
         */
        @JvmField val TOP = VerticalBias(-1.0f)
        @JvmField val CENTER_VERTICALLY = VerticalBias(0.0f)
        @JvmField val BOTTOM = VerticalBias(1.0f)

        @JvmField val START = HorizontalBias(-1.0f)
        @JvmField val CENTER_HORIZONTALLY = HorizontalBias(0.0f)
        @JvmField val END = HorizontalBias(1.0f)

        /**
         * Shared instances, one per kind. Their conversions and toString follow the kind branches
         * above: LINEAR (21) converts values unchanged, and REFERENTIAL_EQUALITY (22) prints its
         * own name.
         */
        @JvmField val REC_2020 = TransferCurve(3)
        @JvmField val KIND_4 = TransferCurve(4)
        @JvmField val KIND_5 = TransferCurve(5)
        @JvmField val KIND_6 = TransferCurve(6)
        @JvmField val FAILURES_13 = Failures(13)
        @JvmField val FAILURES_14 = Failures(14)
        @JvmField val KIND_8 = TransferCurve(8)
        @JvmField val KIND_9 = TransferCurve(9)
        @JvmField val KIND_10 = TransferCurve(10)
        @JvmField val EMPTY_OBJECT = TransferCurve(11)
        @JvmField val KIND_12 = TransferCurve(12)
        @JvmField val KIND_13 = TransferCurve(13)
        @JvmField val KIND_14 = TransferCurve(14)
        @JvmField val KIND_15 = TransferCurve(15)
        @JvmField val KIND_16 = TransferCurve(16)
        @JvmField val KIND_17 = TransferCurve(17)
        @JvmField val KIND_18 = TransferCurve(18)
        @JvmField val SHARED_DEFAULT = SharedDefault()
        @JvmField val KIND_20 = TransferCurve(20)
        @JvmField val LINEAR = TransferCurve(21)
        @JvmField val REFERENTIAL_EQUALITY = TransferCurve(22)
        @JvmField val KIND_23 = TransferCurve(23)
        @JvmField val KIND_24 = TransferCurve(24)
        @JvmField val KIND_25 = TransferCurve(25)
        @JvmField val KIND_26 = TransferCurve(26)
        @JvmField val SHARED_REGISTRY = SharedRegistry()
        @JvmField val KIND_28 = TransferCurve(28)
        @JvmField val KIND_29 = TransferCurve(29)
    }
}
