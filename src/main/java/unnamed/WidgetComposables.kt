/*
 * Renders a home-screen widget for a networked device through a composer, alongside helpers for
 * modifiers, packed colors, a lock-free segment list, database transactions and byte requests.
 * Each render function opens a restart group and builds a dirty bitmask in which every argument
 * owns a small bit slot: 4 when it changed since the last composition, 2 when it did not, merged
 * with bits the caller already set. The body runs or the function skips to the group end, and a
 * restart block capturing the arguments is then stored on the scope. The widget path starts at
 * renderRootPreview, which decodes stored JSON and either themes the device or shows a
 * configuration prompt; device content then branches by widget size into compact or wide rows,
 * cards, status text and badges. Values reused across recompositions are kept with rememberedValue
 * and rebuilt only when what they capture changes.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import ca.evratec.wlednativeandroid.widget.RefreshAction
import ca.evratec.wlednativeandroid.widget.TogglePowerAction
import ca.evratec.wlednativeandroid.widget.WledWidgetConfigureActivity
import sun.misc.Unsafe
import java.util.ArrayList
import java.util.Arrays
import java.util.LinkedHashMap
import java.util.concurrent.RejectedExecutionException

// region Constants
@JvmField
val NoOpUpdate = NoOpLambda(20)

@JvmField
val ResumeToken = Token("RESUME_TOKEN", 8)
@JvmField
val SlotLambdaA = ComposableLambda(-1318995759, false, ComposableBody(8))
@JvmField
val SlotLambdaB = ComposableLambda(-1103330341, false, ComposableContent(5))
@JvmField
val SlotLambdaC = ComposableLambda(256096933, false, ComposableContent(24))
@JvmField
val SlotLambdaD = ComposableLambda(641200809, false, ComposableSlot(7))

/**
 * Sentinel that can sit in a segment's next link; acquireSegment returns it as soon as it meets
 * it, instead of a segment.
 */
@JvmField
val ClosedToken = Token("CLOSED", 8)
@JvmField
val OutlineVariantColor = ColorToken.OutlineVariant
const val OutlineWidth = 1f
@JvmField
val SurfaceHighestColor = ColorToken.SurfaceContainerHighest
@JvmField
val CornerMediumShape = ShapeToken.CornerMedium
@JvmField
val SurfaceVariantColor = ColorToken.SurfaceVariant
const val DisabledAlpha = 0.38f

const val SmallCorner = 6f
const val OneF = 1f
@JvmField
val DividerSpecValue = DividerSpec(Marker(22), 29)
@JvmField
val NoOwnerToken = Token("NO_OWNER", 8)
@JvmField
val OnSurfaceVariantColor = ColorToken.OnSurfaceVariant
const val DisabledAlphaB = 0.38f

@JvmField
val ColorAlias = OnSurfaceVariantColor
@JvmField
val ColorAlias2 = OutlineVariantColor
@JvmField
val EmptyStackTrace = emptyArray<StackTraceElement>()
/**
 * Shape that applyBorder passes to BorderModifier together with its brush.
 */
@JvmField
val DefaultSpecValue = DefaultSpec(2)

@JvmField
val DefaultDispatcherName = CoroutineDispatcherName("defaultDispatcher")
@JvmField
val IoDispatcherName = CoroutineDispatcherName("ioDispatcher")
@JvmField
val NoneToken = Token("NONE", 8)
@JvmField
val PendingToken = Token("PENDING", 8)
/**
 * Preference key whose string value renderRootPreview decodes as JSON into a DeviceState; a
 * missing or undecodable value leads to the configuration prompt.
 */
@JvmField
val WidgetDataKey = PreferenceKey("widget_data")

/**
 * renderDeviceSwitch picks the compact layout for widths below 160 dp and the wide layout at 160
 * dp or more.
 */
const val WidgetWidthDp = 160f
/**
 * renderDeviceRowWrapper uses IconGapDp (10) as spacing for heights below 90 dp and PaddingDp14b
 * (14) otherwise.
 */
const val WidgetHeightDp = 90f
/**
 * renderDeviceCard shows two lines at heights of 104 dp or more and one line below that.
 */
const val PreviewHeightDp = 104f
/**
 * renderDeviceRowWrapper uses 16 as the title size for the wide layout and PaddingDp14 for the
 * compact one.
 */
const val PaddingDp16 = 16f
const val PaddingDp14 = 14f
const val PaddingDp14b = 14f
const val IconGapDp = 10f
const val MaxWidthDp = 156f
const val MaxHeightDp = 120f

/**
 * Corner radius that renderIconBadge applies to its background image.
 */
const val LargeLimit = 999f

/**
 * SmallGapDp and TinyGapDp are the two values renderIconBadge passes to WidgetPadding.symmetric.
 */
const val SmallGapDp = 9f

const val TinyGapDp = 4f

const val SpacingDp12 = 12f
// endregion

// region Extensions
fun SyntaxNode.findEntryByKey(type: ElementType): SyntaxNode? = children().firstOrNull { it.type == type }

// Walks forward from this segment to the first live one whose id is at least [start], appending new segments as needed.
fun Segment.acquireSegment(start: Long, factory: Callback2): Any {
    var current = this
    while (true) {
        // A segment is returned only when its id has reached start and it is not removed; a
        // removed segment is stepped past even when its id is large enough.
        if (current.id >= start && !current.isRemoved()) return current

        // The read is volatile so that a link published by another thread's compare-and-swap is
        // seen here.
        val next = UnsafeAccess.unsafe.getObjectVolatile(current, ListNode.nextOffset)
        if (next === ClosedToken) return ClosedToken
        // An existing successor is followed without allocating anything.
        if (next != null) {
            current = next as Segment
            continue
        }
        // At the tail a candidate successor is built with the next id and a back reference to
        // current; for example, a tail with id 7 gets a candidate with id 8.
        val newSegment = factory.invoke(current.id + 1L, current) as Segment
        var unsafe: Unsafe
        // When the compare-and-swap loses, the do-while ends as soon as next is non-null, the
        // candidate is dropped, and the outer loop follows the segment the other thread linked.
        do {
            unsafe = UnsafeAccess.unsafe
            // Only one thread can replace a null next with its candidate; the winner moves onto
            // its new segment and the outer loop checks that segment's id and removed state.
            if (unsafe.compareAndSwapObject(current, ListNode.nextOffset, null, newSegment)) {
                // A current that reports removed has remove() called on it once the new tail is
                // linked after it.
                if (current.isRemoved()) {
                    current.remove()
                }
                current = newSegment
                break
            }
        } while (unsafe.getObjectVolatile(current, ListNode.nextOffset) == null)
    }
}

fun Requester.currentRequested(): Long = subscription().requested

/**
 * startOffset is inclusive and endOffset exclusive; offsets outside the sequence, or an end before
 * the start, make subSequence throw.
 */
fun SyntaxNode.sliceText(charSequence: CharSequence): CharSequence = charSequence.subSequence(startOffset, endOffset)

fun Modifier.applyOverlay(overlay: Overlay): Modifier {
    return this.then(OverlayModifier(overlay))
}

/**
 * Builds an insertion-ordered map from the entries; every call in this file passes no entries,
 * which yields an empty map.
 */
fun buildLinkMap(vararg entries: LinkEntry): LinkMap {
    val list = ArrayList<LinkPair>(entries.size)
    for (entry in entries) {
        list.add(LinkPair(entry.key, entry.value))
    }
    val pairs = list.toTypedArray()
    val pairsCopy = Arrays.copyOf(pairs, pairs.size)
    // The initial capacity comes from MapUtils based on the number of pairs, not from the pair
    // count directly.
    val map = LinkedHashMap<Any?, Any?>(MapUtils.capacity(pairsCopy.size))
    MapUtils.putAll(map, pairsCopy)
    return LinkMap(map)
}

/**
 * Throws the exception built by ExceptionFactory with "Required value was null." when composeView
 * is null; otherwise returns the view.
 */
fun Container.requireComposeView(): ComposeView {
    val view = composeView
    if (view == null) {
        throw ExceptionFactory.create("Required value was null.")
    }
    return view
}

fun Modifier.applyPadding(anchor: PaddingAnchor, state: PaddingState, insets: PaddingInsets, scope: PaddingScope): Modifier {
    return this.then(PaddingModifier(anchor, state, insets, scope))
}

// Maps a packed color onto a color space the platform supports, converting when the current one is unavailable.
fun toPlatformColorLong(color: Long): Long {
    // The low 6 bits of the packed value hold the color space id, so the mask keeps an id from 0
    // to 63 and leaves the color bits aside.
    val spaceBits = 0x3fL and color
    val spaceId = spaceBits.toInt()
    // Ids 0 through 15 are returned unchanged.
    if (spaceId <= 15) {
        return color
    }
    // The unsupportedSpace id is always converted to sRGB.
    if (spaceId == ColorSpaceTable.unsupportedSpace.id) {
        return UiFunctions.toSrgbColor(color)
    }
    // The two api34 space ids are kept only on API 34 or higher; on older versions they fall
    // through to the sRGB conversion at the end.
    if ((spaceId != ColorSpaceTable.api34Space.id && spaceId != ColorSpaceTable.api34SpaceOther.id) || Build.VERSION.SDK_INT >= 34) {
        // The api36Space id is kept only on API 36 or higher; below that it is converted to sRGB.
        if (spaceId == ColorSpaceTable.api36Space.id && Build.VERSION.SDK_INT < 36) {
            return UiFunctions.toSrgbColor(color)
        }
        // A kept id is lowered by one while all other bits stay; for example, space id 20 becomes
        // 19.
        return (color and 0x3fL.inv()) or (spaceBits - 1L)
    }
    return UiFunctions.toSrgbColor(color)
}

// Some color spaces are first converted to the fallback space before being mapped for the platform.
fun convertToPlatformColorLong(color: Long): Long {
    val spaceId = (0x3fL and color).toInt()
    // Only api36Space and the two preconverted spaces are converted into fallbackSpace first; the
    // converted value then goes through toPlatformColorLong, where the fallback id is mapped like
    // any other.
    if (spaceId != ColorSpaceTable.api36Space.id && spaceId != ColorSpaceTable.preconvertedSpace.id &&
        spaceId != ColorSpaceTable.preconvertedSpaceOther.id
    ) {
        return toPlatformColorLong(color)
    }
    return toPlatformColorLong(ColorConversion.convert(color, ColorSpaceTable.fallbackSpace))
}

/**
 * Draws a full-size box whose content and alignment are powerOn or powerOff depending on isOn.
 */
fun renderPowerIcon(isOn: Boolean, rawComposer: Composer, changed: Int) {
    val composer = rawComposer as ComposerImpl
    composer.startRestartGroup(1496234090)
    // The isOn slot gets 4 when isOn differs from the last composition and 2 when it is the same,
    // merged with the caller's bits.
    val dirty = (if (composer.changedBool(isOn)) 4 else 2) or changed
    // With isOn unchanged and no caller flag in bit 0, dirty & 3 equals 2 and the body is skipped.
    if (composer.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
        val base = EmptyWidgetModifier.instance
        if (isOn) {
            // Each branch has its own replaceable group key, so the two boxes keep separate slots
            // when isOn flips.
            composer.startReplaceableGroup(1139253440)
            val modifier = SizeModifiers.fillMaxSize(base)
            val content = IconLambdas.powerOn
            WidgetLayouts.box(modifier, BoxAlignment.powerOnAlignment, content, composer, 384, 0)
            composer.end(false)
        } else {
            composer.startReplaceableGroup(1139759701)
            val modifier = SizeModifiers.fillMaxSize(base)
            val content = IconLambdas.powerOff
            WidgetLayouts.box(modifier, BoxAlignment.powerOffAlignment, content, composer, 384, 0)
            composer.end(false)
        }
    } else {
        composer.skipToGroupEnd()
    }
    val scope = composer.endRestartGroup()
    if (scope != null) scope.block = PowerIconRestart(changed, isOn)
}

/**
 * Wraps renderRowContent and always passes EmptyModifier in its place, whatever modifier argument
 * was given.
 */
fun renderToggleRow(factory: Callback1, modifier: Modifier, update: Callback1, rawComposer: Composer, changed: Int) {
    val composer = rawComposer as ComposerImpl
    composer.startRestartGroup(-1783766393)
    // factory gets 4 or 2, update 256 or 128, and the modifier slot is set to 0x30 without
    // comparing modifier.
    val dirty = (if (composer.changedInstance(factory)) 4 else 2) or changed or 0x30 or
        (if (composer.changedInstance(update)) 256 else 128)
    var usedModifier = modifier
    // 0x93 covers bit 0 and the low bit of the factory, modifier and update slots; 146 is factory
    // 2 + modifier 16 + update 128, so the body is skipped only when both callbacks are unchanged.
    if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
        val defaultModifier = EmptyModifier.instance
        // Factory bits pass through, 0xc30 marks the modifier and onRelease slots, and the update
        // bits move from 0x180 to the 0x6000 slot; for example, update 256 becomes 16384.
        renderRowContent(factory, defaultModifier, update, composer, (dirty and 0xe) or 0xc30 or ((dirty shl 6) and 0xe000))
        usedModifier = defaultModifier
    } else {
        composer.skipToGroupEnd()
    }
    val scope = composer.endRestartGroup()
    // The restart block gets EmptyModifier after an executed body and the original argument after
    // a skip.
    if (scope != null) scope.block = AndroidViewRestart(factory, usedModifier, update, changed)
}

/**
 * Hosts a node produced by a remembered factory: creates it on insert or reuses it, then pushes
 * the composition locals, materialized modifier, density, lifecycle and saved-state owners, layout
 * direction, key hash and the update and release callbacks onto it.
 */
fun renderRowContent(factory: Callback1, modifier: Modifier, update: Callback1, rawComposer: Composer, changed: Int) {
    val composer = rawComposer as ComposerImpl
    composer.startRestartGroup(-180024211)
    val applier = composer.applier
    // A slot is compared here only when the caller left its bits at zero; for example, changed & 6
    // == 0 means factory is checked with changedInstance.
    val factoryDirty = if ((changed and 6) == 0) {
        (if (composer.changedInstance(factory)) 4 else 2) or changed
    } else {
        changed
    }
    var dirty = (if ((changed and 0x30) == 0) {
        factoryDirty or (if (composer.changed(modifier)) 32 else 16)
    } else {
        // 0x180 fills the slot between modifier and onRelease without any comparison.
        factoryDirty
    }) or 0x180
    val releaseBits = changed and 0xc00
    // The release callback is always NoOpUpdate; it still gets its own change check when the
    // caller left 0xc00 clear.
    val onRelease = NoOpUpdate
    if (releaseBits == 0) {
        dirty = dirty or (if (composer.changedInstance(onRelease)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.changedInstance(update)) 16384 else 8192)
    }
    // 0x2493 covers bit 0 and the low bit of each of five slots; 9362 is factory 2 + modifier 16 +
    // 0x80 + onRelease 1024 + update 8192, the all-unchanged pattern.
    if (composer.shouldExecute(dirty and 1, (dirty and 0x2493) != 9362)) {
        // This hash is read before the inner group opens and factoryKeyHash after it opens, so the
        // two are taken at different group depths.
        val keyHash = java.lang.Long.hashCode(composer.compositeKeyHash)
        // Four view interop elements are appended to the modifier before it is materialized
        // against the composer.
        val materialized = ModifierMaterializer.materialize(
            composer,
            modifier.then(ViewInteropElement.instance).then(ViewFocusElement.instance)
                .then(ViewFocusGroupElement.instance).then(ViewSemanticsElement.instance)
        )
        val density = composer.consume(Locals.density) as DensityValue
        val layoutDirection = composer.consume(Locals.layoutDirection) as LayoutDirectionValue
        val localMap = composer.rememberedComposer()
        val lifecycleOwner = composer.consume(LifecycleLocals.owner) as LifecycleOwnerRef
        val savedStateOwner = composer.consume(SavedStateLocals.owner) as SavedStateOwner
        composer.startReplaceableGroup(1314774735)
        val factoryKeyHash = java.lang.Long.hashCode(composer.compositeKeyHash)
        val context = composer.consume(AndroidLocals.context) as Context
        val parentContext = ComposeSupport.rememberCompositionContext(composer)
        val registry = composer.consume(SaveableLocals.registry) as State
        val factoryBits = dirty and 0xe
        val view = composer.consume(AndroidLocals.view) as View
        val contextChanged = composer.changedInstance(context)
        // Worked cases: factoryBits 4 gives true without comparing; factoryBits 2 gives 2 xor 6 =
        // 4, not above 4, and 2 & 6 = 2, so false; factoryBits 0 gives 6, above 4, so
        // changed(factory) decides.
        val factoryChanged = (((factoryBits and 0xe) xor 6) > 4 && composer.changed(factory)) || (factoryBits and 6) == 4
        val invalid = contextChanged or factoryChanged or composer.changedInstance(parentContext) or
            composer.changedInstance(registry) or composer.changedInt(factoryKeyHash) or composer.changedInstance(view)
        var remembered = composer.rememberedValue()
        // The node factory is rebuilt when any input it captures changed, and on first composition
        // when the slot is still Empty.
        if (invalid || remembered == ComposerCompanion.Empty) {
            remembered = RenderFunction(context, factory, parentContext, registry, factoryKeyHash, view)
            composer.updateRememberedValue(remembered)
        }
        val nodeFactory = remembered as Callback0
        // An applier of any other type reaches invalidApplier and then a thrown
        // NullPointerException.
        if (applier !is UiNode) {
            ComposeSupport.invalidApplier()
            throw NullPointerException()
        }
        composer.startNode()
        // A new node is created only while inserting; on recomposition the existing node is
        // reused.
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        // Each property reaches the node through Updater.set with its own setter.
        Updater.set(composer, NodeSetters.compositionLocalMap, localMap)
        Updater.set(composer, ViewSetter(6), materialized)
        Updater.set(composer, ViewSetter(7), density)
        Updater.set(composer, ViewSetter(8), lifecycleOwner)
        Updater.set(composer, ViewSetter(9), savedStateOwner)
        Updater.set(composer, ViewSetter(3), layoutDirection)
        Updater.set(composer, NodeSetters.compositeKeyHash, keyHash)
        Updater.set(composer, ViewSetter(4), update)
        Updater.set(composer, ViewSetter(5), onRelease)
        // end(true) closes the node and end(false) closes the replaceable group opened at
        // 1314774735.
        composer.end(true)
        composer.end(false)
    } else {
        composer.skipToGroupEnd()
    }
    val scope = composer.endRestartGroup()
    if (scope != null) scope.block = RestartBlock(factory, modifier, update, changed, 1)
}

/**
 * Text field over a TextValue: resolves a default layout callback, derives IME settings and line
 * limits, remembers a change handler, and forwards all of it to UiFunctions.renderDeviceControls.
 */
fun renderDeviceListScreen(
    value: TextValue, onValueChange: Callback1, modifier: Modifier, enabled: Boolean, textStyle: TextStyleSpec,
    keyboardSettings: KeyboardSettings, keyboardHandlers: KeyboardHandlers, singleLine: Boolean, maxLines: Int,
    minLines: Int, visualTransform: VisualTransform, onTextLayout: Callback1, interactionSource: Overlay,
    cursorBrush: CursorBrush, decoration: ComposableLambda, rawComposer: Composer, changed: Int
) {
    val composer = rawComposer as ComposerImpl
    composer.startRestartGroup(-971111025)
    // Each argument owns a 3-bit slot: value 4/2, onValueChange 32/16, modifier 256/128, and so
    // on; the 16384/8192 slot compares the constant false rather than an argument.
    val baseDirty = changed or
        (if (composer.changed(value)) 4 else 2) or
        (if (composer.changedInstance(onValueChange)) 32 else 16) or
        (if (composer.changed(modifier)) 256 else 128) or
        (if (composer.changedBool(enabled)) 2048 else 1024) or
        (if (composer.changedBool(false)) 16384 else 8192) or
        (if (composer.changed(textStyle)) 131072 else 65536) or
        (if (composer.changed(keyboardSettings)) 1048576 else 524288) or
        (if (composer.changed(keyboardHandlers)) 8388608 else 4194304) or
        (if (composer.changedBool(singleLine)) 67108864 else 33554432)
    var lines = maxLines
    val dirty = baseDirty or (if (composer.changedInt(maxLines)) 536870912 else 268435456)
    // dirty1 carries the remaining arguments; 0x30000 and 0x180 fill slots without comparing
    // anything.
    val dirty1 = 0x30000 or (if (composer.changedInt(minLines)) 4 else 2) or
        (if (composer.changed(visualTransform)) 32 else 16) or 0x180 or
        (if (composer.changed(interactionSource)) 2048 else 1024) or
        (if (composer.changed(cursorBrush)) 16384 else 8192)
    val layoutCallback: Callback1
    // The body is skipped only when every slot of both masks reads unchanged: dirty & 0x12492493
    // equals 0x12492492 and dirty1 & 0x12493 equals 0x12492.
    if (composer.shouldExecute(dirty and 1, (dirty and 0x12492493) != 306783378 || (0x12493 and dirty1) != 74898)) {
        composer.startDefaults()
        val empty = ComposerCompanion.Empty
        // With caller bit 0 set and defaults still valid, the passed onTextLayout is kept;
        // otherwise a remembered NoOpCallback replaces it.
        if ((changed and 1) != 0 && !composer.defaultsInvalid()) {
            composer.skipToGroupEnd()
            layoutCallback = onTextLayout
        } else {
            var remembered = composer.rememberedValue()
            if (remembered == empty) {
                remembered = NoOpCallback(0)
                composer.updateRememberedValue(remembered)
            }
            layoutCallback = remembered as Callback1
        }
        composer.endDefaults()
        val imeSettings = keyboardSettings.toImeSettings(singleLine)
        val softWrap = !singleLine
        val lineMinimum: Int
        if (singleLine) {
            lines = 1
            lineMinimum = 1
        } else {
            lineMinimum = minLines
        }
        // The handler is rebuilt when the value slot reads 4 or the onValueChange slot reads 32,
        // so it always captures the current pair.
        val handlerInvalid = ((dirty and 0xe) == 4) or ((dirty and 0x70) == 32)
        var handler = composer.rememberedValue()
        if (handlerInvalid || handler == empty) {
            handler = SlotContent(value, onValueChange, 10)
            composer.updateRememberedValue(handler)
        }
        val changeHandler = handler as Callback1
        // dirty1 slots are shifted left by 9 so they land on renderDeviceControls' parameter
        // positions.
        val shifted = dirty1 shl 9
        UiFunctions.renderDeviceControls(
            value, changeHandler, modifier, textStyle, visualTransform, layoutCallback, interactionSource, cursorBrush,
            softWrap, lines, lineMinimum, imeSettings, keyboardHandlers, enabled, decoration, composer,
            (dirty and 0x38e) or ((dirty shr 6) and 0x1c00) or (shifted and 0xe000) or 0x30000 or
                (shifted and 0x380000) or (shifted and 0x1c00000),
            ((dirty shr 15) and 0x380) or (dirty and 0x1c00) or (dirty and 0xe000) or 0x30000
        )
    } else {
        composer.skipToGroupEnd()
        layoutCallback = onTextLayout
    }
    val scope = composer.endRestartGroup()
    if (scope != null) {
        // The restart block stores the original maxLines, not the 1 forced by singleLine.
        scope.block = TextFieldRestart(
            value, onValueChange, modifier, enabled, textStyle, keyboardSettings, keyboardHandlers, singleLine,
            maxLines, minLines, visualTransform, layoutCallback, interactionSource, cursorBrush, decoration, changed, 1
        )
    }
}

/**
 * String-based variant of renderDeviceListScreen: the caller owns only the text, while selection
 * and composition live in a remembered TextValue state so they survive recompositions.
 */
fun renderDeviceListByName(
    text: String, onValueChange: Callback1, modifier: Modifier, enabled: Boolean, textStyle: TextStyleSpec,
    keyboardSettings: KeyboardSettings, keyboardHandlers: KeyboardHandlers, singleLine: Boolean, maxLines: Int,
    minLines: Int, visualTransform: VisualTransform, onTextLayout: Callback1, interactionSource: Overlay,
    cursorBrush: CursorBrush, decoration: ComposableLambda, rawComposer: Composer, changed: Int
) {
    val composer = rawComposer as ComposerImpl
    composer.startRestartGroup(2026950908)
    val dirty = changed or
        (if (composer.changed(text)) 4 else 2) or
        (if (composer.changedInstance(onValueChange)) 32 else 16) or
        (if (composer.changed(modifier)) 256 else 128) or
        (if (composer.changedBool(enabled)) 2048 else 1024) or
        (if (composer.changedBool(false)) 16384 else 8192) or
        (if (composer.changed(textStyle)) 131072 else 65536) or
        (if (composer.changed(keyboardSettings)) 1048576 else 524288) or
        (if (composer.changed(keyboardHandlers)) 8388608 else 4194304) or
        (if (composer.changedBool(singleLine)) 67108864 else 33554432) or
        (if (composer.changedInt(maxLines)) 536870912 else 268435456)
    val dirty1 = 0x30000 or
        (if (composer.changedInt(minLines)) 4 else 2) or
        (if (composer.changed(visualTransform)) 32 else 16) or
        0x180 or
        (if (composer.changed(interactionSource)) 2048 else 1024) or
        (if (composer.changed(cursorBrush)) 16384 else 8192)
    val layoutCallback: Callback1
    if (composer.shouldExecute(dirty and 1, (dirty and 0x12492493) != 306783378 || (0x12493 and dirty1) != 74898)) {
        composer.startDefaults()
        val empty = ComposerCompanion.Empty
        if ((changed and 1) != 0 && !composer.defaultsInvalid()) {
            composer.skipToGroupEnd()
            layoutCallback = onTextLayout
        } else {
            var remembered = composer.rememberedValue()
            if (remembered == empty) {
                remembered = NoOpLambda(29)
                composer.updateRememberedValue(remembered)
            }
            layoutCallback = remembered as Callback1
        }
        composer.endDefaults()
        var stateHolder = composer.rememberedValue()
        if (stateHolder == empty) {
            // On first composition the state is seeded with a TextValue holding text.
            stateHolder = UiSupport.createState(TextValue(0L, 6, text))
            composer.updateRememberedValue(stateHolder)
        }
        val valueState: ValueHolder = stateHolder as MutableState
        val current = valueState.getValue() as TextValue
        val selection = current.selection
        val composition = current.composition
        // The caller's current text is combined with the selection and composition stored in the
        // state.
        val value = TextValue(AnnotatedText(text), selection, composition)
        val valueChanged = composer.changed(value)
        var effect = composer.rememberedValue()
        // A SyncEffect capturing the combined value is rebuilt whenever that value changed and is
        // registered as a side effect.
        if (valueChanged || effect == empty) {
            effect = SyncEffect(value, valueState, 6)
            composer.updateRememberedValue(effect)
        }
        Effects.sideEffect(effect as Callback0, composer)
        val textChanged = (dirty and 0xe) == 4
        var textHolder = composer.rememberedValue()
        // textState is recreated whenever the text slot reads 4.
        if (textChanged || textHolder == empty) {
            textHolder = UiSupport.createState(text)
            composer.updateRememberedValue(textHolder)
        }
        val textState = textHolder as MutableState
        val imeSettings = keyboardSettings.toImeSettings(singleLine)
        val softWrap = !singleLine
        val lines: Int
        val lineMinimum: Int
        if (singleLine) {
            lines = 1
            lineMinimum = 1
        } else {
            lines = maxLines
            lineMinimum = minLines
        }
        // The handler is rebuilt when textState is a new instance or onValueChange changed, so it
        // writes through the current states and callback.
        val handlerInvalid = composer.changed(textState) or ((dirty and 0x70) == 32)
        var handler = composer.rememberedValue()
        if (handlerInvalid || handler == empty) {
            handler = StringChangeHandler(onValueChange, valueState, textState, 3)
            composer.updateRememberedValue(handler)
        }
        val changeHandler = handler as Callback1
        val shifted = dirty1 shl 9
        UiFunctions.renderDeviceControls(
            value, changeHandler, modifier, textStyle, visualTransform, layoutCallback, interactionSource, cursorBrush,
            softWrap, lines, lineMinimum, imeSettings, keyboardHandlers, enabled, decoration, composer,
            (dirty and 0x380) or ((dirty shr 6) and 0x1c00) or (shifted and 0xe000) or 0x30000 or
                (0x380000 and shifted) or (shifted and 0x1c00000),
            ((dirty shr 15) and 0x380) or (dirty and 0x1c00) or (dirty and 0xe000) or 0x30000
        )
    } else {
        composer.skipToGroupEnd()
        layoutCallback = onTextLayout
    }
    val scope = composer.endRestartGroup()
    if (scope != null) {
        scope.block = TextFieldRestart(
            text, onValueChange, modifier, enabled, textStyle, keyboardSettings, keyboardHandlers, singleLine,
            maxLines, minLines, visualTransform, layoutCallback, interactionSource, cursorBrush, decoration, changed, 0
        )
    }
}

/**
 * Lays out content in a box whose measure policy comes from AlignmentDefaults.standard.
 */
fun renderDeviceGroups(modifier: Modifier, alignment: AlignmentSpec, content: ComposableLambda, rawComposer: Composer, changed: Int) {
    val composer = rawComposer as ComposerImpl
    composer.startRestartGroup(380139498)
    // 0x1b0 fills the alignment slot and the slot above it without comparing alignment.
    var dirty = (if ((changed and 6) == 0) (if (composer.changed(modifier)) 4 else 2) or changed else changed) or 0x1b0
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.changedInstance(content)) 2048 else 1024)
    }
    var usedAlignment = alignment
    if (composer.shouldExecute(dirty and 1, (dirty and 0x493) != 1170)) {
        // Whenever the body runs, the alignment argument is replaced by
        // AlignmentDefaults.standard.
        usedAlignment = AlignmentDefaults.standard
        val policy = BoxPolicies.measurePolicyFor(usedAlignment, false)
        // The content lambda is rebuilt when content changed (its slot reads 2048) or when a
        // different policy was returned.
        val invalid = ((dirty and 0x1c00) == 2048) or composer.changed(policy)
        var remembered = composer.rememberedValue()
        if (invalid || remembered == ComposerCompanion.Empty) {
            remembered = BoxContentLambda(policy, content, 3)
            composer.updateRememberedValue(remembered)
        }
        Builders.layout(modifier, remembered as Callback2, composer, dirty and 0xe, 0)
    } else {
        composer.skipToGroupEnd()
    }
    val scope = composer.endRestartGroup()
    // The restart block records the alignment actually used, which is the passed one only after a
    // skip.
    if (scope != null) scope.block = RestartBlock(modifier, usedAlignment, content, changed, 3)
}

/**
 * Lays out the device's card in a full-width column, choosing line count from widget height and
 * text size from compact.
 */
fun renderDeviceCard(device: DeviceState, compact: Boolean, modifier: WidgetModifier, rawComposer: Composer, changed: Int) {
    val composer = rawComposer as ComposerImpl
    composer.startRestartGroup(1559466841)
    val dirty = changed or (if (composer.changed(device)) 4 else 2) or 0x180
    val usedModifier: WidgetModifier
    if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
        val size = (composer.consume(WidgetLocals.size) as DpSizeValue).packedValue
        // For example, a 120 dp tall widget compares ≥ 0 with 104 and gets 2 lines; a 90 dp one
        // gets 1.
        val lineCount = if (DpValues.compare(DpSizeValue.height(size), PreviewHeightDp) >= 0) 2 else 1
        // Text is 14 sp for compact cards and 16 sp otherwise.
        val textSize = TextUnits.sp(if (compact) 14 else 16)
        val base = EmptyWidgetModifier.instance
        WidgetHelpers.column(
            SizeModifiers.fillMaxWidth(base), 0, 0,
            ComposableLambdas.remember(-1766152541, CardContent(device, textSize, lineCount, compact), composer),
            composer, 3072, 2
        )
        usedModifier = base
    } else {
        composer.skipToGroupEnd()
        usedModifier = modifier
    }
    val scope = composer.endRestartGroup()
    if (scope != null) scope.block = CardRestart(device, compact, usedModifier, changed, 8)
}

/**
 * Fills the widget with a clickable box on the widget background color; clicking fires the launch
 * intent built for device.deviceId with empty parameters.
 */
fun renderDeviceRowWrapper(device: DeviceState, compact: Boolean, content: ComposableLambda, rawComposer: Composer, changed: Int) {
    val composer = rawComposer as ComposerImpl
    composer.startRestartGroup(-2082828956)
    val dirty = (if (composer.changed(device)) 4 else 2) or changed
    if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
        val context = composer.consume(WidgetLocals.context) as Context
        val intentFactory = IntentFactories.instance
        val intent = WidgetHelpers.createLaunchIntent(context, device.deviceId)
        val size = (composer.consume(WidgetLocals.size) as DpSizeValue).packedValue
        val titleSize = if (compact) PaddingDp14 else PaddingDp16
        // The compare is strict, so a 90 dp tall widget gets 14 and an 80 dp one gets 10.
        val spacing = if (DpValues.compare(DpSizeValue.height(size), WidgetHeightDp) < 0) IconGapDp else PaddingDp14b
        val modifier = SizeModifiers.fillMaxSize(EmptyWidgetModifier.instance)
        val background = (composer.consume(WidgetLocals.colors) as WidgetColors).widgetBackground
        val backgroundModifier = modifier.then(BackgroundModifier(background))
        val parameters = buildLinkMap()
        WidgetLayouts.box(
            WidgetLayouts.clickable(backgroundModifier, ClickAction(intent, parameters)), null,
            ComposableLambdas.remember(651230914, RowContent(device, compact, titleSize, spacing, content), composer),
            composer, 384, 2
        )
    } else {
        composer.skipToGroupEnd()
    }
    val scope = composer.endRestartGroup()
    if (scope != null) scope.block = CardRestart(device, compact, content, changed, 7)
}

/**
 * Chooses between the compact and wide device layouts from the current widget width.
 */
fun renderDeviceSwitch(device: DeviceState, rawComposer: Composer, changed: Int) {
    val composer = rawComposer as ComposerImpl
    composer.startRestartGroup(1321111425)
    val dirty = (if (composer.changed(device)) 4 else 2) or changed
    if (composer.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
        val size = (composer.consume(WidgetLocals.size) as DpSizeValue).packedValue
        // For example, a 150 dp wide widget uses renderCompactDevice; at exactly 160 dp it uses
        // renderWideDevice.
        if (DpValues.compare(DpSizeValue.width(size), WidgetWidthDp) < 0) {
            composer.startReplaceableGroup(-1849675214)
            renderCompactDevice(device, composer, dirty and 0xe)
            composer.end(false)
        } else {
            composer.startReplaceableGroup(-1849622700)
            renderWideDevice(device, composer, dirty and 0xe)
            composer.end(false)
        }
    } else {
        composer.skipToGroupEnd()
    }
    val scope = composer.endRestartGroup()
    if (scope != null) scope.block = DeviceContent(device, changed, 9)
}

/**
 * Passes compact = true to renderDeviceRowWrapper with 0x1b0 for the compact and content slots
 * plus the device bits.
 */
fun renderCompactDevice(device: DeviceState, rawComposer: Composer, changed: Int) {
    val composer = rawComposer as ComposerImpl
    composer.startRestartGroup(67561404)
    val dirty = (if (composer.changed(device)) 4 else 2) or changed
    if (composer.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
        val content = ComposableLambdas.remember(-2011614410, DeviceContent(device, 7), composer)
        renderDeviceRowWrapper(device, true, content, composer, 0x1b0 or (dirty and 0xe))
    } else {
        composer.skipToGroupEnd()
    }
    val scope = composer.endRestartGroup()
    if (scope != null) scope.block = DeviceContent(device, changed, 10)
}

/**
 * Same as renderCompactDevice but with compact = false and a different remembered content.
 */
fun renderWideDevice(device: DeviceState, rawComposer: Composer, changed: Int) {
    val composer = rawComposer as ComposerImpl
    composer.startRestartGroup(1586217588)
    val dirty = (if (composer.changed(device)) 4 else 2) or changed
    if (composer.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
        val content = ComposableLambdas.remember(667853934, DeviceContent(device, 5), composer)
        renderDeviceRowWrapper(device, false, content, composer, 0x1b0 or (dirty and 0xe))
    } else {
        composer.skipToGroupEnd()
    }
    val scope = composer.endRestartGroup()
    if (scope != null) scope.block = DeviceContent(device, changed, 6)
}

/**
 * Configuration prompt shown when no device is stored: a clickable, padded column that starts
 * WledWidgetConfigureActivity for this widget id.
 */
fun renderWidgetIntent(context: Context, appWidgetId: Int, rawComposer: Composer, changed: Int) {
    val composer = rawComposer as ComposerImpl
    composer.startRestartGroup(1900061186)
    val dirty = (if (composer.changedInstance(context)) 4 else 2) or changed or
        (if (composer.changedInt(appWidgetId)) 32 else 16)
    // 0x13 covers bit 0 and the low bits of the context and id slots; 18 means both are unchanged.
    if (composer.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
        val intent = Intent(context, WledWidgetConfigureActivity::class.java)
        // The widget id travels as the "appWidgetId" extra.
        intent.putExtra("appWidgetId", appWidgetId)
        intent.addFlags(335544320)
        val modifier = SizeModifiers.fillMaxSize(EmptyWidgetModifier.instance)
        val background = (composer.consume(WidgetLocals.colors) as WidgetColors).widgetBackground
        // 12 dp padding is added after the background, on all sides.
        val padded = WidgetPadding.all(modifier.then(BackgroundModifier(background)), 12f)
        val parameters = buildLinkMap()
        WidgetHelpers.column(
            WidgetLayouts.clickable(padded, ClickAction(intent, parameters)), 1, 1,
            ComposableLambdas.remember(129798732, ContextHolder(context, 18), composer),
            composer, 3072, 0
        )
    } else {
        composer.skipToGroupEnd()
    }
    val scope = composer.endRestartGroup()
    if (scope != null) scope.block = ContextRestart(context, appWidgetId, changed, 1)
}

/**
 * Renders a field through FieldLayouts.render, with a lazily computed value derived from paint.
 */
fun renderUnitContent(
    context: MapperContext, paint: TextPaint, leadingContent: ComposableLambda, trailingContent: ComposableLambda,
    modifier: Modifier, supportingContent: ComposableLambda, rawComposer: Composer, changed: Int
) {
    val composer = rawComposer as ComposerImpl
    composer.startRestartGroup(238076615)
    var dirty = if ((changed and 6) == 0) {
        (if (composer.changed(context)) 4 else 2) or changed
    } else {
        changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.changed(paint)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.changedInstance(leadingContent)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.changedInstance(trailingContent)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.changed(modifier)) 16384 else 8192)
    }
    if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (composer.changedInstance(supportingContent)) 131072 else 65536)
    }
    // These two slots compare a null constant rather than an argument.
    if ((0x180000 and changed) == 0) {
        dirty = dirty or (if (composer.changedInstance(null)) 1048576 else 524288)
    }
    if ((0xc00000 and changed) == 0) {
        dirty = dirty or (if (composer.changed(null)) 8388608 else 4194304)
    }
    // 0x492493 covers bit 0 and the low bit of eight slots; 4793490 is the pattern where all of
    // them read unchanged.
    if (composer.shouldExecute(dirty and 1, (0x492493 and dirty) != 4793490)) {
        composer.startReplaceableGroup(1158379279)
        val paintChanged = (dirty and 0x70) == 32
        var remembered = composer.rememberedValue()
        // ItemHelper is rebuilt whenever the paint slot reads 32, and rememberLazy then derives
        // the value from it.
        if (paintChanged || remembered == ComposerCompanion.Empty) {
            remembered = ItemHelper(paint, 0)
            composer.updateRememberedValue(remembered)
        }
        val lazyValue = RememberHelpers.rememberLazy(remembered as Callback0, false, composer)
        composer.end(false)
        val fullModifier = modifier.then(ZeroMarker.instance)
        val colors = ColorDefaults.defaultColors
        // The dirty slots are realigned to FieldLayouts.render's parameter order; for example, the
        // context bits move from 0xe to 0x70 through shl 3.
        val shifted = dirty shl 3
        FieldLayouts.render(
            fullModifier, context, paint, colors, leadingContent, supportingContent, lazyValue, trailingContent, composer,
            (shifted and 0x70) or 0xc00 or (shifted and 0x380) or ((dirty shl 6) and 0xe000) or (0x70000 and dirty) or
                (shifted and 0x1c00000) or ((dirty shl 15) and 0xe000000)
        )
    } else {
        composer.skipToGroupEnd()
    }
    val scope = composer.endRestartGroup()
    if (scope != null) {
        scope.block = UnitContentRestart(context, paint, leadingContent, trailingContent, modifier, supportingContent, changed)
    }
}

/**
 * A null argument is replaced by Messages.nullValue before wrapping.
 */
fun wrapContainer(obj: Any?): TextHolder {
    return TextHolder(obj ?: Messages.nullValue)
}

/**
 * Renders a refresh control: an 8 dp rounded, clickable area that triggers RefreshAction, with
 * content built from value.
 */
fun renderSpinner(value: Long, rawComposer: Composer, changed: Int) {
    val composer = rawComposer as ComposerImpl
    composer.startRestartGroup(-1335908549)
    // The value slot uses changedLong, so any difference in the long counts as a change.
    val dirty = (if (composer.changedLong(value)) 4 else 2) or changed
    if (composer.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
        val rounded = ComposeSupport.cornerRadius(EmptyWidgetModifier.instance, 8f)
        val actionClass: Class<RefreshAction> = RefreshAction::class.java
        val parameters = buildLinkMap()
        // The click target wraps the rounded modifier first, and 4 dp padding is added outside it.
        val padded = WidgetPadding.symmetric(WidgetLayouts.clickable(rounded, ClassLink(actionClass, parameters)), 4f, 4f)
        val content = ComposableLambdas.remember(-2650599, RefreshContent(value), composer)
        WidgetLayouts.box(padded, BoxAlignment.iconAlignment, content, composer, 384, 0)
    } else {
        composer.skipToGroupEnd()
    }
    val scope = composer.endRestartGroup()
    if (scope != null) scope.block = RefreshContent(value, changed, 2)
}

/**
 * Shows the device state as a row of indicator color, label and text color, chosen from three
 * cases: offline, online and on, online and off.
 */
fun renderStatusText(device: DeviceState, rawComposer: Composer, changed: Int) {
    val composer = rawComposer as ComposerImpl
    composer.startRestartGroup(652463689)
    val dirty = (if (composer.changed(device)) 4 else 2) or changed
    if (composer.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
        val context = composer.consume(WidgetLocals.context) as Context
        val online = device.isOnline
        val on = device.isOn
        // An offline device always shows ConnectionState.OFFLINE, whatever connectionState holds.
        val state = if (online) device.connectionState else ConnectionState.OFFLINE
        val colorsKey: LocalKey
        val mainColor: ColorSource
        // Each case reads its color in its own replaceable group, so switching cases does not
        // reuse another case's slots.
        if (!online) {
            composer.startReplaceableGroup(-47612082)
            colorsKey = WidgetLocals.colors
            mainColor = (composer.consume(colorsKey) as WidgetColors).offlineColor
            composer.end(false)
        } else if (on) {
            composer.startReplaceableGroup(-47610608)
            colorsKey = WidgetLocals.colors
            mainColor = (composer.consume(colorsKey) as WidgetColors).onColor
            composer.end(false)
        } else {
            composer.startReplaceableGroup(-47609232)
            colorsKey = WidgetLocals.colors
            mainColor = (composer.consume(colorsKey) as WidgetColors).offColor
            composer.end(false)
        }
        val textColor: ColorSource
        // Only an online device that is on gets onTextColor; offline and off both use
        // offTextColor.
        if (online && on) {
            composer.startReplaceableGroup(-1475819571)
            textColor = (composer.consume(colorsKey) as WidgetColors).onTextColor
            composer.end(false)
        } else {
            composer.startReplaceableGroup(-1475769754)
            textColor = (composer.consume(colorsKey) as WidgetColors).offTextColor
            composer.end(false)
        }
        // The label string resource follows the same three cases as the indicator color.
        val label = context.getString(if (!online) 2131820680 else if (on) 2131820620 else 2131820619)
        WidgetRows.row(
            null, 1,
            ComposableLambdas.remember(-1298112339, StatusContent(state, mainColor, label, textColor, 7), composer),
            composer, 3072, 3
        )
    } else {
        composer.skipToGroupEnd()
    }
    val scope = composer.endRestartGroup()
    if (scope != null) scope.block = DeviceContent(device, changed, 2)
}

/**
 * Draws a tinted badge background with the device content centered by iconAlignment.
 */
fun renderIconBadge(device: DeviceState, rawComposer: Composer, changed: Int) {
    val composer = rawComposer as ComposerImpl
    composer.startRestartGroup(638067593)
    val dirty = (if (composer.changed(device)) 4 else 2) or changed
    if (composer.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
        val image = ResourceId(2131165541)
        val tint = (composer.consume(WidgetLocals.colors) as WidgetColors).badgeTint
        // The tint is wrapped as a filter applied to the background image.
        val filter = TintFilter(TintSource(tint, 29))
        val modifier = WidgetPadding.symmetric(
            ComposeSupport.cornerRadius(BackgroundImage(image, filter), LargeLimit), SmallGapDp, TinyGapDp
        )
        val content = ComposableLambdas.remember(-131897365, DeviceContent(device, 0), composer)
        WidgetLayouts.box(modifier, BoxAlignment.iconAlignment, content, composer, 384, 0)
    } else {
        composer.skipToGroupEnd()
    }
    val scope = composer.endRestartGroup()
    if (scope != null) scope.block = DeviceContent(device, changed, 1)
}

/**
 * Root of the widget: reads the stored widget data and either themes the decoded device's content
 * or falls back to the configuration prompt.
 */
fun renderRootPreview(context: Context, appWidgetId: Int, rawComposer: Composer, changed: Int) {
    val composer = rawComposer as ComposerImpl
    composer.startRestartGroup(1766299410)
    val dirty = (if (composer.changedInstance(context)) 4 else 2) or changed or
        (if (composer.changedInt(appWidgetId)) 32 else 16)
    if (composer.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
        composer.startReplaceGroup(-534706435)
        val preferences = composer.consume(WidgetLocals.state) as Prefs
        composer.end(false)
        // A missing key leaves device null, which leads to the prompt.
        val json = preferences.get(WidgetDataKey) as String?
        var device: DeviceState? = null
        if (json != null) {
            try {
                val format = JsonFormat.Default
                // Any exception while decoding also leaves device null, so bad data shows the
                // prompt instead of failing the widget.
                device = format.decode(DeviceState.Companion.serializer() as Deserializer, json) as DeviceState
            } catch (e: Exception) {
                // Unreadable stored data falls back to the configuration prompt.
            }
        }
        if (device != null) {
            composer.startReplaceableGroup(-2113230935)
            val content = ComposableLambdas.remember(2079473775, DeviceContent(device, 8), composer)
            // 48 is passed as the changed flags for the theme call.
            UiSupport.deviceTheme(device, content, composer, 48)
            composer.end(false)
        } else {
            composer.startReplaceableGroup(901666386)
            // 0x7e forwards both the context slot (0xe) and the id slot (0x70) to
            // renderWidgetIntent.
            renderWidgetIntent(context, appWidgetId, composer, dirty and 0x7e)
            composer.end(false)
        }
    } else {
        composer.skipToGroupEnd()
    }
    val scope = composer.endRestartGroup()
    if (scope != null) scope.block = ContextRestart(context, appWidgetId, changed, 0)
}

/**
 * Renders a fixed sample device inside the device theme, with no stored data involved.
 */
fun renderPreview(changed: Int, rawComposer: Composer) {
    val composer = rawComposer as ComposerImpl
    composer.startRestartGroup(-1987251514)
    if (composer.shouldExecute(changed and 1, changed != 0)) {
        val device = DeviceState("preview", "192.168.1.x", "WLED Device", true, true, -16728065, null, 0L, 960)
        UiSupport.deviceTheme(device, ComposableLambdas.remember(1462459051, DeviceContent(device, 4), composer), composer, 48)
    } else {
        composer.skipToGroupEnd()
    }
    val scope = composer.endRestartGroup()
    if (scope != null) scope.block = PreviewRestart(changed, 10)
}

fun Modifier.applyBorder(brush: BrushSpec): Modifier {
    // A border with color 0 and a brush, using DefaultSpecValue as the shape.
    return this.then(BorderModifier(0L, brush, DefaultSpecValue, 1))
}

fun Modifier.applyBackground(color: Long, shape: ShapeSpec): Modifier {
    // A solid color with a shape and no brush, unlike applyBorder.
    return this.then(BorderModifier(color, null, shape, 2))
}

/**
 * Runs block inside a database transaction, calling it directly when one is already usable and
 * otherwise suspending until the transaction executor runs it.
 */
fun awaitTransaction(db: RoomDb, block: Callback1, continuation: TaskContinuation): Any? {
    // Already inside an open transaction on this database's transaction thread: block runs inline.
    if (db.isOpen() && db.inTransaction() && db.isTransactionThread()) {
        return block.invoke(continuation)
    }
    // With a transaction key in the coroutine context, the block also runs directly with no
    // dispatcher switch.
    if (continuation.getContext().get(ContextKeys.transactionKey) != null) {
        return block.invoke(continuation)
    }
    // TransactionBlock wraps block for the paths that switch threads.
    val transactionBlock = TransactionBlock(block, null, 17)
    val element = continuation.getContext().get(TransactionContextElement.KEY) as TransactionContextElement?
    val dispatcher = element?.dispatcher
    if (dispatcher != null) {
        // A dispatcher carried by the context's TransactionContextElement is reused through
        // withContext.
        return Builders.withContext(dispatcher, transactionBlock, continuation)
    }
    // With no dispatcher, a cancellable continuation is created around the intercepted caller and
    // resumed by TransactionRunner on the executor.
    val cancellable = CancellableContinuation(1, ContinuationUtils.intercepted(continuation))
    cancellable.initCancellability()
    try {
        val executor = db.internalTransactionExecutor
        executor.execute(TransactionRunner(cancellable, db, transactionBlock, 3))
    } catch (e: RejectedExecutionException) {
        // An executor that rejects the task resumes the caller with an IllegalStateException
        // carrying the rejection as its cause.
        cancellable.resumeWithError(IllegalStateException("Unable to acquire a thread to perform the database transaction.", e))
    }
    return cancellable.getResult()
}

/**
 * Copies element by element, with the length taken from the empty copy that createEmpty returns.
 */
fun copyIntArray(source: ArrayBuilder): ArrayBuilder {
    val copy = source.createEmpty()
    val size = copy.size()
    for (index in 0 until size) {
        copy.set(index, source.get(index))
    }
    return copy
}

/**
 * toIndex equal to size passes; for example, toIndex 5 with size 4 reports "toIndex (5) is greater
 * than size (4)."
 */
fun checkLineRange(toIndex: Int, size: Int) {
    if (toIndex <= size) return
    ErrorReporter.fail("toIndex ($toIndex) is greater than size ($size).")
}

/**
 * Requests byteCount, then consumes and returns the smaller of byteCount and what the subscription
 * reports; for example, asking for 100 when 40 is requested consumes and returns 40.
 */
fun requestAndCount(source: Requester, byteCount: Long): Long {
    source.request(byteCount)
    val min = Math.min(byteCount, source.subscription().requested)
    source.subscription().consume(min)
    return min
}

/**
 * Paints every segment in list order onto canvas with the same brush, alpha, shadow, decoration
 * and draw style, inside one save/restore pair.
 */
fun drawSegments(
    segments: Segments, canvas: Canvas, brush: PaintBrush, alpha: Float, shadow: ShadowSpec,
    decoration: DecorationSpec, drawStyle: DrawStyleSpec
) {
    val infos = segments.infoList
    val size = infos.size
    canvas.save()
    for (index in 0 until size) {
        val entry = infos[index] as Entry2
        entry.segment.paint(canvas, brush, alpha, shadow, decoration, drawStyle)
        // Each segment is drawn below the previous one; the restore below undoes the shift.
        canvas.translate(0f, entry.segment.height)
    }
    canvas.restore()
}
// endregion
