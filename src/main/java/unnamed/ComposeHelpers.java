/*
 * Holds static helpers and composable functions that share a few conventions. The helpers cover
 * float interpolation, tone and color selection, packed size and corner values, link token
 * matching for a markdown parser, background work scheduling and throwable formatting. Each
 * composable opens a restart group and folds per-parameter change bits into a dirty mask. It then
 * either runs its body or skips to the group end, and on reaching the end installs a restarter
 * that holds its original arguments. rememberCachedValue keeps content lambdas stable across
 * recompositions. The composables call each other in chains: renderDeviceListScreen feeds
 * renderDeviceGroups, renderDeviceCard opens renderSelectedItem, renderCrossfadeContent drives
 * renderChipGroup, renderStyledText wraps renderColumnContent, and renderDeviceRow leads through
 * renderDeviceControls to renderDeviceControlsInner.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import androidx.glance.appwidget.AsyncRequestWorker;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.logging.Logger;

public abstract class ComposeHelpers {

    /**
     * Only these four methods work per instance. Every other member of the class is static, so the
     * helpers below can be called without a subclass.
     */
    public abstract void layoutChildren(NavigationController controller, ScrollSource scrollSource, ArrayList items, StateSaver saver);

    public abstract int measureChildren(NavigationController controller, TokenIterator iterator, ArrayList items);

    public abstract void onError(Throwable thrown);

    public abstract void onEvent(UiEvent event);

    public static final boolean areLongsEqual(long first, long second) {
        return first == second;
    }

    // Bit-level initial guess refined by two Newton steps.
    public static final float cubeRootApprox(float f) {
        // The integer step on the raw float bits gives a rough first cube root. Each of the next
        // two lines applies x - (x - f/x²)/3, which is Newton's update for x³ = f rearranged to
        // avoid computing x³ directly.
        float intBitsToFloat = Float.intBitsToFloat((int) ((Float.floatToRawIntBits(f) & 8589934591L) / 3) + 709952852);
        // Worked step for f = 8 with a guess of 2.1: f/x² = 8/4.41 ≈ 1.814, x minus that ≈ 0.286,
        // one third of it ≈ 0.095, so f2 ≈ 2.005, already close to the true root 2.
        float f2 = intBitsToFloat - ((intBitsToFloat - (f / (intBitsToFloat * intBitsToFloat))) * 0.33333334f);
        // The second Newton step refines f2 the same way and its result is returned as is, with no
        // further check or tolerance loop.
        return f2 - ((f2 - (f / (f2 * f2))) * 0.33333334f);
    }

    /**
     * Treats index as a position hint and returns it unless a real lookup is needed. The lookup
     * goes through keyIndexMap and only happens when the key is non-null, the provider is
     * non-empty, and the hint is out of range or points at a different key.
     */
    public static final int findIndexOrValue(int index, ArrayMapBase provider, Object key) {
        // Example: with three items, index 5 and the key stored at position 1, the hint is out of
        // range, the map lookup returns 1, and 1 is returned. A null key or an empty provider
        // returns index unchanged, even if it is out of range.
        if (key != null && provider.getItemCount() != 0 && (index >= provider.getItemCount() || !key.equals(provider.getKey(index)))) {
            int found = provider.keyIndexMap.getIndex(key);
            // A key missing from the map (-1) does not fail: the original hint is returned, so
            // callers must cope with a stale or out-of-range index.
            if (found != -1) {
                return found;
            }
        }
        return index;
    }

    /**
     * Picks between a lighter and a darker tone that each try to reach the contrast ratio against
     * tone. Dark inputs (rounded below 60) lean lighter, light inputs lean darker, and the other
     * side is taken only when it does better.
     */
    public static double pickBoundedValue(double tone, double ratio) {
        double lighter = CommonUtils.lighterTone(tone, ratio);
        // A negative lighter result is replaced by 100, the top of the tone scale, so the contrast
        // comparison below still has a usable candidate.
        if (lighter < 0.0d) {
            lighter = 100.0d;
        }
        // The darker candidate is clamped at 0 so it never drops below the bottom of the tone
        // scale.
        double darker = Math.max(0.0d, CommonUtils.darkerTone(tone, ratio));
        double lighterRatio = CommonUtils.contrastRatio(lighter, tone);
        double darkerRatio = CommonUtils.contrastRatio(darker, tone);
        // Math.rint rounds to the nearest integer, so a tone of 59.6 counts as 60 and takes the
        // light-input branch.
        if (Math.rint(tone) < 60.0d) {
            // bothClose marks the case where neither candidate reaches the ratio and their
            // contrasts differ by less than 0.1. In that case the lighter tone is kept for dark
            // inputs even if the darker one is slightly better.
            boolean bothClose = Math.abs(lighterRatio - darkerRatio) < 0.1d && lighterRatio < ratio && darkerRatio < ratio;
            // For a dark input, darker wins only if lighter misses the ratio, lighter has strictly
            // less contrast than darker, and the two are not nearly tied.
            if (!(lighterRatio >= ratio) && !(lighterRatio >= darkerRatio) && !bothClose) {
                return darker;
            }
        } else if (darkerRatio >= ratio || darkerRatio >= lighterRatio) {
            return darker;
        }
        return lighter;
    }

    /**
     * Walks up from the layout node behind coordinates to the outermost node reachable through
     * lookahead roots, then returns that node's lookahead coordinates.
     */
    public static final LookaheadLayoutCoordinates findRootNode(LookaheadLayoutCoordinates coordinates) {
        LayoutNode node = coordinates.delegate.layoutNode;
        while (true) {
            LayoutNode parent = node.getParent();
            LayoutNode root = null;
            // The loop ends as soon as the parent is missing or has no lookaheadRoot, so the
            // current node is the top of the lookahead chain.
            if ((parent != null ? parent.lookaheadRoot : null) == null) {
                break;
            }
            LayoutNode parentAgain = node.getParent();
            if (parentAgain != null) {
                root = parentAgain.lookaheadRoot;
            }
            root.getClass();
            // A virtual lookahead root moves only one step up to the parent. Otherwise the walk
            // jumps directly to the parent's lookaheadRoot, skipping the nodes between them.
            if (root.isVirtualLookaheadRoot) {
                node = node.getParent();
                node.getClass();
                continue;
            }
            LayoutNode current = node.getParent();
            current.getClass();
            node = current.lookaheadRoot;
            node.getClass();
        }
        // The result comes from the outer coordinator of the final node, so modifiers on that node
        // are included in the returned coordinates.
        LookaheadLayoutCoordinates result = ((NodeCoordinator) node.nodes.outerCoordinator).getLookaheadCoordinates();
        result.getClass();
        return result;
    }

    /**
     * Returns false for the eight names listed, compared ignoring case, and true for every other
     * string. A null argument matches none of them and so yields true.
     */
    public static boolean isNotHopByHopHeader(String str) {
        return ("Connection".equalsIgnoreCase(str) || "Keep-Alive".equalsIgnoreCase(str) || "Proxy-Authenticate".equalsIgnoreCase(str) || "Proxy-Authorization".equalsIgnoreCase(str) || "TE".equalsIgnoreCase(str) || "Trailers".equalsIgnoreCase(str) || "Transfer-Encoding".equalsIgnoreCase(str) || "Upgrade".equalsIgnoreCase(str)) ? false : true;
    }

    /**
     * Blends from f toward f2 by the fraction f3. For example, lerp(0, 10, 0.25) = 0.25·10 +
     * 0.75·0 = 2.5. Fractions outside 0..1 extrapolate rather than clamp.
     */
    public static final float lerp(float f, float f2, float f3) {
        return (f3 * f2) + ((1.0f - f3) * f);
    }

    /**
     * Adds a rounded share of the integer span. For example, fraction 0.5 from 10 to 15 gives 10 +
     * round(2.5) = 13, because Math.round rounds halves up.
     */
    public static final int lerpInt(float fraction, int start, int stop) {
        return start + ((int) Math.round((double) (stop - start) * fraction));
    }

    /**
     * Enqueues work for AsyncRequestWorker and reports whether anything was scheduled. The request
     * message is built by the caller's configure callback, serialized into the work input, and
     * enqueued as one-time work. A second, constrained request for the same worker is then
     * enqueued as unique work.
     */
    public static final boolean enqueueKeepEnabledRequest(Context context, Identifier configure) {
        // Scheduling happens only when the forceEnabled flag is set, or when Build.MANUFACTURER
        // equals one specific value and the SDK level is below 35. Otherwise false is returned
        // before any work is built.
        if (!WorkerFlags.forceEnabled.get() && (!ObjectsUtil.areEqual(Build.MANUFACTURER, "vivo") || Build.VERSION.SDK_INT >= 35)) {
            return false;
        }
        MessageBuilder builder = WorkerRequest.newBuilder();
        // The callback fills in the builder's fields, so the serialized request depends entirely
        // on what configure sets.
        configure.invoke(builder);
        MessageLite request = (WorkerRequest) builder.build();
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(context);
        SourceText requestBuilder = new SourceText(AsyncRequestWorker.class);
        HashMap map = new HashMap<>();
        int size;
        byte[] bytes;
        try {
            // The buffer is sized from serializedSize, and spaceLeft must reach zero after
            // writeTo. A shorter write means the size and the encoding disagree, and it is
            // reported as an IllegalStateException rather than sending a truncated payload.
            size = request.serializedSize(null);
            bytes = new byte[size];
            Logger logger = CodedOutput.logger;
            ArrayEncoder encoder = new ArrayEncoder(size, bytes);
            request.writeTo(encoder);
            if (encoder.spaceLeft() != 0) {
                throw new IllegalStateException("Did not write as much data as expected.");
            }
        } catch (IOException e) {
            throw new RuntimeException("Serializing " + WorkerRequest.class.getName() + " to a byte array threw an IOException (should never happen).", e);
        }
        // The primitive bytes are copied one by one into a boxed Byte array, because that is the
        // form stored under the "request" key of the work input map.
        Byte[] boxed = new Byte[size];
        for (int i = 0; i < size; i++) {
            boxed[i] = Byte.valueOf(bytes[i]);
        }
        map.put("request", boxed);
        WorkData data = new WorkData(map);
        // WorkData.validate checks the built input before it is attached to the work spec, so an
        // invalid input fails here rather than at enqueue time.
        WorkData.validate(data);
        ((WorkSpec) requestBuilder.workSpec).input = data;
        // The first request carries the serialized message and is enqueued directly, with no
        // constraints set on its spec.
        workManager.enqueue(requestBuilder.build());
        // The second request has no input data. It uses setLongInitialDelay and the constraints
        // built below, and is enqueued only after the first one.
        SourceText keepEnabledBuilder = new SourceText(AsyncRequestWorker.class);
        keepEnabledBuilder.setLongInitialDelay();
        ContentUriTriggerSet triggers = new ContentUriTriggerSet();
        Constraints constraints = new Constraints(0);
        constraints.networkType = 1;
        constraints.triggerMaxContentDelay = -1L;
        constraints.triggerContentUpdateDelay = -1L;
        // This request waits for the device to be charging and keeps networkType at 1. Idle,
        // battery-not-low and storage-not-low are left off, and an empty content URI trigger set
        // is attached.
        constraints.requiresCharging = true;
        constraints.requiresDeviceIdle = false;
        constraints.networkType = 1;
        constraints.requiresBatteryNotLow = false;
        constraints.requiresStorageNotLow = false;
        constraints.contentUriTriggers = triggers;
        constraints.triggerMaxContentDelay = -1L;
        constraints.triggerContentUpdateDelay = -1L;
        ((WorkSpec) keepEnabledBuilder.workSpec).constraints = constraints;
        List list = Collections.singletonList(keepEnabledBuilder.build());
        // Enqueuing through a WorkContinuation under the name "updateRequestWorkerKeepEnabled"
        // makes this request unique work, so repeat calls are resolved by the policy value 2
        // instead of piling up duplicates.
        new WorkContinuation(workManager, "updateRequestWorkerKeepEnabled", 2, list).enqueue();
        return true;
    }

    /**
     * Matches an OPEN token followed by tokens up to the next CLOSE without nesting. On success it
     * returns the whole span typed LINK_TEXT plus the inner index runs; otherwise it returns null.
     */
    public static LocalParseResult findForwardMatch(TokenIterator iterator) {
        iterator.getClass();
        TokenType type = iterator.getType();
        TokenType open = SpringFactory.OPEN_TOKEN;
        if (ObjectsUtil.areEqual(type, open)) {
            int start = iterator.index;
            ArrayList ranges = new ArrayList<>();
            TokenIterator current = iterator.advance();
            // -239 is a sentinel meaning no index has been seen yet. Because it is negative, last
            // + 1 cannot equal a real index, so the first inner token always starts a new run.
            int last = -239;
            int rangeStart = -239;
            int index;
            TokenType close;
            while (true) {
                TokenType currentType = current.getType();
                index = current.index;
                close = SpringFactory.CLOSE_TOKEN;
                // Scanning stops at a CLOSE token or when the iterator runs out, which shows up as
                // a null type.
                if (ObjectsUtil.areEqual(currentType, close) || current.getType() == null) {
                    break;
                }
                // A gap between consecutive indices ends the current run and starts a new one, so
                // tokens skipped by advance split the inner content into several ranges.
                if (last + 1 != index) {
                    if (rangeStart != -239) {
                        ranges.add(new IndexRange(rangeStart, last, 1));
                    }
                    rangeStart = index;
                }
                // A second OPEN before any CLOSE stops the scan on that OPEN token, and the type
                // check below then returns null, so nested openers make this match fail.
                if (ObjectsUtil.areEqual(current.getType(), open)) {
                    last = index;
                    break;
                }
                current = current.advance();
                last = index;
            }
            // Success needs the scan to end on CLOSE and at least one token between the brackets.
            // Example: OPEN at 3, text at 4 and 5, CLOSE at 6 gives whole = IndexRange(3, 7) and
            // one inner run IndexRange(4, 5). OPEN at 3 directly followed by CLOSE at 4 returns
            // null.
            if (ObjectsUtil.areEqual(current.getType(), close) && index != start + 1) {
                Object companion = IndexRange.COMPANION;
                IndexRange whole = new IndexRange(start, index + 1, 1);
                TokenType linkType = LinkTypes.LINK_TEXT;
                List nodes = AppUtils.listOf(new TypedRange(whole, linkType));
                if (rangeStart != -239) {
                    // The last open run is only added here because the loop adds a run only when
                    // the next run starts.
                    ranges.add(new IndexRange(rangeStart, last, 1));
                }
                List rest = AppUtils.listOf(ranges);
                return new LocalParseResult(current, nodes, rest);
            }
            return null;
        }
        return null;
    }

    /**
     * Like findForwardMatch, but tracks nesting depth so that inner OPEN/CLOSE pairs become part
     * of the content. The span is typed LINK_DESTINATION, and empty brackets are accepted.
     */
    public static LocalParseResult findBackwardMatch(TokenIterator iterator) {
        TokenType close = SpringFactory.CLOSE_TOKEN;
        iterator.getClass();
        TokenType type = iterator.getType();
        TokenType open = SpringFactory.OPEN_TOKEN;
        if (ObjectsUtil.areEqual(type, open)) {
            int start = iterator.index;
            ArrayList ranges = new ArrayList<>();
            TokenIterator current = iterator.advance();
            int last = -239;
            int rangeStart = -239;
            // depth starts at 1 for the opener already consumed. Each nested OPEN adds one and
            // each CLOSE removes one.
            int depth = 1;
            int index;
            while (true) {
                TokenType currentType = current.getType();
                index = current.index;
                // The pre-decrement runs only on CLOSE tokens, so the loop ends on the CLOSE that
                // balances the opener, or when the tokens run out. Example: OPEN0 a1 OPEN2 b3
                // CLOSE4 CLOSE5 gives depth 2 at 2, 1 at 4, and 0 at 5.
                if (currentType == null || ObjectsUtil.areEqual(current.getType(), close) && --depth == 0) {
                    break;
                }
                if (last + 1 != index) {
                    if (rangeStart != -239) {
                        ranges.add(new IndexRange(rangeStart, last, 1));
                    }
                    rangeStart = index;
                }
                if (ObjectsUtil.areEqual(current.getType(), open)) {
                    depth++;
                }
                current = current.advance();
                last = index;
            }
            // For that example the whole span is IndexRange(0, 6) and the inner run is
            // IndexRange(1, 4), including the nested brackets. Running out of tokens leaves the
            // type non-CLOSE and returns null.
            if (ObjectsUtil.areEqual(current.getType(), close)) {
                Object companion = IndexRange.COMPANION;
                IndexRange whole = new IndexRange(start, index + 1, 1);
                TokenType destinationType = LinkTypes.LINK_DESTINATION;
                List nodes = AppUtils.listOf(new TypedRange(whole, destinationType));
                if (rangeStart != -239) {
                    ranges.add(new IndexRange(rangeStart, last, 1));
                }
                List rest = AppUtils.listOf(ranges);
                return new LocalParseResult(current, nodes, rest);
            }
            return null;
        }
        return null;
    }

    /**
     * Keeps one FlowValue per call position in the composer's remembered slots. Callers can pass a
     * fresh lambda on every composition while downstream code keeps seeing the same wrapper
     * object.
     */
    public static final FlowValue rememberCachedValue(int key, BaseFunction baseFunction, Composer composer) {
        ComposerImpl impl = (ComposerImpl) composer;
        Object remembered = impl.rememberedValue();
        EmptyMarker empty = ComposerConstants.EMPTY;
        // key and the tracked flag are used only when the wrapper is first created. Later calls at
        // the same position ignore key.
        if (remembered == empty) {
            remembered = new FlowValue(key, true, baseFunction);
            impl.updateRememberedValue(remembered);
        }
        FlowValue value = (FlowValue) remembered;
        // When the lambda differs, the wrapper keeps its identity and just swaps in the new block.
        if (!ObjectsUtil.areEqual(value.block, baseFunction)) {
            Object previous = value.block;
            boolean wasNull = previous == null;
            value.block = baseFunction;
            // Scopes that read the old block are invalidated so they recompose with the new one.
            // This is skipped when the previous block was null or the wrapper is not tracked.
            if (!wasNull && value.tracked) {
                RecomposeScope scope = value.scope;
                if (scope != null) {
                    RecomposeScopeOwner owner = scope.owner;
                    if (owner != null) {
                        owner.invalidate(scope, null);
                    }
                    value.scope = null;
                }
                // Every scope in the list is invalidated and the list is then cleared, so each
                // reader must register again on its next read.
                ArrayList scopes = value.scopes;
                if (scopes != null) {
                    int size = scopes.size();
                    for (int i = 0; i < size; i++) {
                        RecomposeScope other = (RecomposeScope) scopes.get(i);
                        RecomposeScopeOwner owner = other.owner;
                        if (owner != null) {
                            owner.invalidate(other, null);
                        }
                    }
                    scopes.clear();
                }
            }
        }
        return value;
    }

    /**
     * Builds a debug label of the class name, "@" and the identity hash as lowercase hex padded to
     * seven digits. For example, a plain Object with hash 255 gives "Object@00000ff". Anonymous
     * classes use their full name because their simple name is empty.
     */
    public static final String toIdentityString(Object obj) {
        return StringBuilders.concat(obj.getClass().isAnonymousClass() ? obj.getClass().getName() : obj.getClass().getSimpleName(), "@", String.format("%07x", Arrays.copyOf(new Object[]{Integer.valueOf(System.identityHashCode(obj))}, 1)));
    }

    /**
     * Raises the absolute value of d to the power d2 and puts d's sign back, so negative inputs
     * keep their sign. Example: d = -8, d2 = 1/3 gives -2, where Math.pow(-8, 1/3) alone would
     * give NaN.
     */
    public static final double shiftByModulo(double d, double d2) {
        return Math.copySign(Math.pow(Math.abs(d), d2), d);
    }

    /**
     * Captures the full printed stack trace, including causes and suppressed throwables, as one
     * string. A null argument throws a NullPointerException at the getClass check.
     */
    public static String stackTraceToString(Throwable th) {
        th.getClass();
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        th.printStackTrace(printWriter);
        // Flushing pushes anything the PrintWriter has buffered into the StringWriter before its
        // contents are read.
        printWriter.flush();
        String string = stringWriter.toString();
        string.getClass();
        return string;
    }

    /**
     * Turns a packed color into a color object in its own space. The twelve spaces listed are
     * matched explicitly: sRGB goes through its factory, Oklab becomes a LabColor, CIE XYZ becomes
     * an XyzColor, and the rest become RgbColor.
     */
    public static final ColorValue fromPackedColor(long color) {
        ColorSpace colorSpace = ColorUtils.getColorSpace(color);
        RgbColorSpace srgb = ColorSpaces.SRGB;
        if (ObjectsUtil.areEqual(colorSpace, srgb)) {
            return StandardSpaces.SRGB.createColor(ColorUtils.red(color), ColorUtils.green(color), ColorUtils.blue(color), ColorUtils.alpha(color));
        }
        if (ObjectsUtil.areEqual(colorSpace, ColorSpaces.DISPLAY_P3)) {
            RgbSpace space = RgbSpaceCatalog.DISPLAY_P3;
            return new RgbColor(ColorUtils.red(color), ColorUtils.green(color), ColorUtils.blue(color), ColorUtils.alpha(color), space);
        }
        if (ObjectsUtil.areEqual(colorSpace, ColorSpaces.DCI_P3)) {
            RgbSpace space = RgbSpaceCatalog.DCI_P3;
            return new RgbColor(ColorUtils.red(color), ColorUtils.green(color), ColorUtils.blue(color), ColorUtils.alpha(color), space);
        }
        if (ObjectsUtil.areEqual(colorSpace, ColorSpaces.BT2020)) {
            RgbSpace space = RgbSpaceCatalog.BT2020;
            return new RgbColor(ColorUtils.red(color), ColorUtils.green(color), ColorUtils.blue(color), ColorUtils.alpha(color), space);
        }
        if (ObjectsUtil.areEqual(colorSpace, ColorSpaces.ADOBE_RGB)) {
            RgbSpace space = RgbSpaceCatalog.ADOBE_RGB;
            return new RgbColor(ColorUtils.red(color), ColorUtils.green(color), ColorUtils.blue(color), ColorUtils.alpha(color), space);
        }
        if (ObjectsUtil.areEqual(colorSpace, ColorSpaces.ACES)) {
            RgbSpace space = RgbSpaceCatalog.ACES;
            return new RgbColor(ColorUtils.red(color), ColorUtils.green(color), ColorUtils.blue(color), ColorUtils.alpha(color), space);
        }
        if (ObjectsUtil.areEqual(colorSpace, ColorSpaces.OKLAB)) {
            LabSpace space = LabSpaces.OKLAB;
            return new LabColor(ColorUtils.red(color), ColorUtils.green(color), ColorUtils.blue(color), ColorUtils.alpha(color), space);
        }
        if (ObjectsUtil.areEqual(colorSpace, ColorSpaces.CIE_XYZ)) {
            XyzSpace space = XyzSpaces.CIE_XYZ;
            return new XyzColor(ColorUtils.red(color), ColorUtils.green(color), ColorUtils.blue(color), ColorUtils.alpha(color), space);
        }
        if (ObjectsUtil.areEqual(colorSpace, ColorSpaces.ACESCG)) {
            RgbSpace space = RgbSpaceCatalog.ACESCG;
            return new RgbColor(ColorUtils.red(color), ColorUtils.green(color), ColorUtils.blue(color), ColorUtils.alpha(color), space);
        }
        if (ObjectsUtil.areEqual(colorSpace, ColorSpaces.BT709)) {
            RgbSpace space = RgbSpaceCatalog.BT709;
            return new RgbColor(ColorUtils.red(color), ColorUtils.green(color), ColorUtils.blue(color), ColorUtils.alpha(color), space);
        }
        if (ObjectsUtil.areEqual(colorSpace, ColorSpaces.LINEAR_SRGB)) {
            RgbSpace space = RgbSpaceCatalog.LINEAR_SRGB;
            return new RgbColor(ColorUtils.red(color), ColorUtils.green(color), ColorUtils.blue(color), ColorUtils.alpha(color), space);
        }
        if (ObjectsUtil.areEqual(colorSpace, ColorSpaces.PRO_PHOTO_RGB)) {
            RgbSpace space = RgbSpaceCatalog.PRO_PHOTO_RGB;
            return new RgbColor(ColorUtils.red(color), ColorUtils.green(color), ColorUtils.blue(color), ColorUtils.alpha(color), space);
        }
        // Any other space is converted to sRGB first, so callers get an sRGB color rather than an
        // error for unlisted spaces.
        long converted = ColorUtils.convert(color, srgb);
        return StandardSpaces.SRGB.createColor(ColorUtils.red(converted), ColorUtils.green(converted), ColorUtils.blue(converted), ColorUtils.alpha(converted));
    }

    /**
     * The x radius is the float in the high 32 bits and the y radius the float in the low 32 bits.
     * Equal radii print once as circular, for example (4, 4); different radii print both as
     * elliptical, for example (4, 8). NaN never equals itself, so a NaN radius prints as
     * elliptical.
     */
    public static String cornerRadiusToString(long packed) {
        if (Float.intBitsToFloat((int) (packed >> 32)) == Float.intBitsToFloat((int) (packed & 4294967295L))) {
            return StringBuilders.concat("CornerRadius.circular(", UiHelpers.formatFloat(Float.intBitsToFloat((int) (packed >> 32))), ")");
        }
        return Messages.concat("CornerRadius.elliptical(", UiHelpers.formatFloat(Float.intBitsToFloat((int) (packed >> 32))), ", ", UiHelpers.formatFloat(Float.intBitsToFloat((int) (packed & 4294967295L))), ")");
    }

    /**
     * Both counts must be positive, and minLines must not exceed maxLines. Example: (2, 1) passes
     * the first check and fails the second with the "less than or equal" message; (0, 3) fails the
     * first check.
     */
    public static final void checkLineRange(int minLines, int maxLines) {
        if (minLines <= 0 || maxLines <= 0) {
            ArgumentErrors.fail("both minLines " + minLines + " and maxLines " + maxLines + " must be greater than zero");
        }
        if (minLines <= maxLines) {
            return;
        }
        ArgumentErrors.fail("minLines " + minLines + " must be less than or equal to maxLines " + maxLines);
    }

    /**
     * Shows a confirmation dialog for device, or an empty group when device is null. Each
     * parameter has a three-bit slot in changed and dirty, starting at bit 1: 2 means the same
     * value was seen, 4 a different one, and 0 that the caller did not know, in which case the
     * composer is asked.
     */
    public static final void renderSelectedItem(DeviceItem device, Task onConfirm, Task onDismiss, Composer composer, int changed) {
        onConfirm.getClass();
        onDismiss.getClass();
        ComposerImpl impl = (ComposerImpl) composer;
        impl.startRestartGroup(-2094766313);
        int dirty;
        // A zero slot means the caller did not know whether device changed, so changedInstance
        // decides between 4 (different) and 2 (same).
        if ((changed & 6) == 0) {
            dirty = (impl.changedInstance(device) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= impl.changedInstance(onConfirm) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= impl.changedInstance(onDismiss) ? 256 : 128;
        }
        // Bit 0 forces execution. (dirty & 0x93) == 146 means all three slots read same and the
        // force bit is clear, which is the only case where the body is skipped.
        if (impl.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            if (device == null) {
                // The null and non-null branches use separate replace group keys, so switching
                // between them replaces the dialog group instead of trying to reuse it.
                impl.startReplaceGroup(691727765);
                impl.end(false);
            } else {
                impl.startReplaceGroup(691727766);
                // (dirty & 0x380) == 256 means the onDismiss slot reads different, so the cached
                // dismiss callback is rebuilt only then or on first composition.
                boolean dismissChanged = (dirty & 0x380) == 256;
                Object dismissCallback = impl.rememberedValue();
                if (dismissChanged || dismissCallback == ComposerConstants.EMPTY) {
                    dismissCallback = new DismissCallback(onDismiss, (byte) 2);
                    impl.updateRememberedValue(dismissCallback);
                }
                // The confirm button, dismiss button and body contents are each wrapped by
                // rememberCachedValue with their own fixed key, so the dialog receives stable
                // content objects even though new lambdas are built on each pass.
                ObjectsUtil.alertDialog((Task) dismissCallback, rememberCachedValue(-1506362545, new TaskContent(onConfirm, (byte) 0), impl), null, rememberCachedValue(1025779025, new TaskContent(onDismiss, (byte) 1), impl), null, ObjectsUtil.dialogTitle, rememberCachedValue(529024084, new DeviceContent(device, (byte) 2), impl), null, 0L, 0L, 0L, 0L, null, impl, 1772592, 16276);
                impl.end(false);
            }
        } else {
            impl.skipToGroupEnd();
        }
        RecomposeScope scope = impl.endRestartGroup();
        if (scope != null) {
            // The restarter stores the caller's original changed value rather than dirty, so a
            // restarted call checks its arguments again from scratch.
            scope.updateBlock = new ComposableRestarter(device, onConfirm, onDismiss, changed, (byte) 7);
        }
    }

    /**
     * Keeps a list of states on screen during a transition and draws content for each one in a
     * top-start box. A new target is added or swapped in by key, and states rejected by the
     * remembered filter are dropped once the transition has settled.
     */
    public static final void renderChipGroup(Transition transition, SourceFile modifier, AnimationSpec animationSpec, Identifier contentKey, FlowValue content, Composer composer, int changed) {
        TransitionStateHolder transitionState = transition.transitionState;
        ComposerImpl impl = (ComposerImpl) composer;
        impl.startRestartGroup(-1877370462);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (impl.changed(transition) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= impl.changed(modifier) ? 32 : 16;
        }
        // The contentKey slot is forced to 0xc00 instead of being compared, so contentKey does not
        // affect whether the body runs.
        int dirtyAll = ((changed & 0x180) == 0 ? dirty | (impl.changedInstance(animationSpec) ? 256 : 128) : dirty) | 0xc00;
        if ((changed & 0x6000) == 0) {
            dirtyAll |= impl.changedInstance(content) ? 16384 : 8192;
        }
        Identifier keySelector;
        if (impl.shouldExecute(dirtyAll & 1, (dirtyAll & 0x2493) != 9362)) {
            Object rememberedKey = impl.rememberedValue();
            EmptyMarker empty = ComposerConstants.EMPTY;
            // When the body runs, items are keyed by the remembered DefaultKeys.IDENTITY.
            // contentKey is only handed to the restarter when the body is skipped.
            if (rememberedKey == empty) {
                rememberedKey = DefaultKeys.IDENTITY;
                impl.updateRememberedValue(rememberedKey);
            }
            keySelector = (Identifier) rememberedKey;
            Object rememberedList = impl.rememberedValue();
            // The state list starts with the transition's current state, so the first frame shows
            // content before any target change.
            if (rememberedList == empty) {
                SnapshotList created = new SnapshotList();
                rememberedList = created;
                created.add(transitionState.getCurrentState());
                impl.updateRememberedValue(rememberedList);
            }
            SnapshotList states = (SnapshotList) rememberedList;
            Object rememberedMap = impl.rememberedValue();
            // contentMap maps each state in the list to its cached content block, and is rebuilt
            // whenever the list changes.
            if (rememberedMap == empty) {
                long[] emptyGroups = ScatterDefaults.EMPTY_GROUPS;
                rememberedMap = new ScatterMap();
                impl.updateRememberedValue(rememberedMap);
            }
            ScatterMap contentMap = (ScatterMap) rememberedMap;
            StateHolder targetState = transition.targetState;
            // A settled transition is one whose current state equals its target. Only then are
            // leftover states cleaned up.
            if (ObjectsUtil.areEqual(transitionState.getCurrentState(), targetState.getValue())) {
                impl.startReplaceGroup(321145192);
                // A list holding exactly the target needs no cleanup, so an empty replace group
                // keeps the group structure stable.
                if (states.size() == 1 && ObjectsUtil.areEqual(states.get(0), targetState.getValue())) {
                    impl.startReplaceGroup(321469824);
                    impl.end(false);
                } else {
                    impl.startReplaceGroup(321279546);
                    boolean transitionChanged = (dirtyAll & 0xe) == 4;
                    Object rememberedFilter = impl.rememberedValue();
                    if (transitionChanged || rememberedFilter == empty) {
                        rememberedFilter = new TransitionFilter(transition, (byte) 3);
                        impl.updateRememberedValue(rememberedFilter);
                    }
                    Identifier shouldRemove = (Identifier) rememberedFilter;
                    shouldRemove.getClass();
                    // In-place compaction: kept counts survivors and copies each one down.
                    // Example: [A, B, C] with B rejected becomes [A, C, C] with kept = 2, and the
                    // tail is trimmed below.
                    int lastIndex = states.size() - 1;
                    int kept;
                    if (lastIndex >= 0) {
                        int index = 0;
                        kept = 0;
                        while (true) {
                            Object state = states.get(index);
                            if (!(Boolean) shouldRemove.invoke(state)) {
                                if (kept != index) {
                                    states.set(kept, state);
                                }
                                kept++;
                            }
                            if (index == lastIndex) {
                                break;
                            }
                            index++;
                        }
                    } else {
                        kept = 0;
                    }
                    // Removes from the end down to kept, so the remaining indices stay valid while
                    // removing. An empty list skips both loops.
                    if (kept < states.size()) {
                        int index = states.size() - 1;
                        if (kept <= index) {
                            while (true) {
                                states.remove(index);
                                if (index == kept) {
                                    break;
                                }
                                index--;
                            }
                        }
                    }
                    // Clearing the map forces the containsKey check below to fail, so content is
                    // rebuilt for the surviving states on the same pass.
                    contentMap.clear();
                    impl.end(false);
                }
                impl.end(false);
            } else {
                impl.startReplaceGroup(321475776);
                impl.end(false);
            }
            // When the target has no content yet, the list is patched and every map entry is
            // rebuilt, not only the entry for the target.
            if (!contentMap.containsKey(targetState.getValue())) {
                impl.startReplaceGroup(321536443);
                ListIterator iterator = states.listIterator();
                int position = 0;
                while (true) {
                    StateListIterator listIterator = (StateListIterator) iterator;
                    if (!listIterator.hasNext()) {
                        position = -1;
                        break;
                    }
                    // States are compared by their key, not by equality, so a new target with the
                    // same key replaces the old entry in place and keeps its position and movable
                    // group.
                    if (ObjectsUtil.areEqual(keySelector.invoke(listIterator.next()), keySelector.invoke(targetState.getValue()))) {
                        break;
                    }
                    position++;
                }
                // No matching key means the target is appended, so it is drawn after, and on top
                // of, the older states in the box.
                if (position == -1) {
                    states.add(targetState.getValue());
                } else {
                    states.set(position, targetState.getValue());
                }
                contentMap.clear();
                int size = states.size();
                for (int index = 0; index < size; index++) {
                    Object state = states.get(index);
                    // Each entry captures transition, animationSpec, its own state and content
                    // inside a cached block, so all states share one FlowValue slot per position.
                    contentMap.put(state, rememberCachedValue(-934471669, new CrossfadeItemContent(transition, animationSpec, state, content), impl));
                }
                impl.end(false);
            } else {
                impl.startReplaceGroup(322279296);
                impl.end(false);
            }
            MeasurePolicy measurePolicy = BoxLayouts.measurePolicy(Alignments.TOP_START, false);
            int hashCode = Long.hashCode(impl.compoundKeyHash);
            LocalMap localMap = impl.currentCompositionLocalMap();
            SourceFile materialized = ModifierMaterializer.materialize(impl, modifier);
            UiNodeFactory.INSTANCE.getClass();
            impl.startReusableNode();
            // A new layout node is created only while inserting; on recomposition the existing
            // node is reused and its setters are reapplied.
            if (impl.inserting) {
                impl.createNode(LayoutNode.CONSTRUCTOR);
            } else {
                impl.useNode();
            }
            NodeUpdater.set(impl, NodeSetters.SET_MEASURE_POLICY, measurePolicy);
            NodeUpdater.set(impl, NodeSetters.SET_LOCAL_MAP, localMap);
            NodeUpdater.setCompositeHash(impl, hashCode);
            NodeUpdater.finishSetup(impl);
            NodeUpdater.set(impl, NodeSetters.SET_MODIFIER, materialized);
            impl.startReplaceGroup(-1312707512);
            int count = states.size();
            for (int index = 0; index < count; index++) {
                Object state = states.get(index);
                // The movable group is keyed by the state's key, so content follows its state when
                // list entries shift.
                impl.startMovableGroup(1171574969, keySelector.invoke(state));
                ContextOperation itemContent = (ContextOperation) contentMap.get(state);
                // A state with no map entry still opens and closes a group, keeping the group
                // count balanced without drawing anything.
                if (itemContent == null) {
                    impl.startReplaceGroup(1959122128);
                } else {
                    impl.startReplaceGroup(1171576145);
                    itemContent.invoke(impl, 0);
                }
                impl.end(false);
                impl.end(false);
            }
            impl.end(false);
            // end(true) closes the node group opened by startReusableNode, unlike the plain group
            // ends above it.
            impl.end(true);
        } else {
            impl.skipToGroupEnd();
            keySelector = contentKey;
        }
        RecomposeScope scope = impl.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new ChipGroupRestarter(transition, modifier, animationSpec, keySelector, content, changed);
        }
    }

    /**
     * Crossfades between values of targetState by building a labelled transition and handing it to
     * renderChipGroup. The defaults bits select a default for modifier (bit 2), animationSpec (bit
     * 4) and label (bit 8).
     */
    public static final void renderCrossfadeContent(Object targetState, SourceFile modifier, AnimationSpec animationSpec, String label, FlowValue content, Composer composer, int changed, int defaults) {
        ComposerImpl impl = (ComposerImpl) composer;
        impl.startRestartGroup(-513216493);
        int dirty;
        if ((changed & 6) == 0) {
            // Bit 8 of changed chooses between the equality check and the instance check for
            // targetState.
            dirty = (((changed & 8) == 0 ? impl.changed(targetState) : impl.changedInstance(targetState)) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int modifierDefault = defaults & 2;
        if (modifierDefault != 0) {
            // Parameters that use their defaults get 0x30, 0x180 or 0xc00 in their slot instead of
            // being compared, since the incoming value is replaced anyway.
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= impl.changed(modifier) ? 32 : 16;
        }
        int specDefault = defaults & 4;
        AnimationSpec spec;
        if (specDefault != 0) {
            dirty |= 0x180;
            spec = animationSpec;
        } else if ((changed & 0x180) == 0) {
            spec = animationSpec;
            dirty |= impl.changedInstance(animationSpec) ? 256 : 128;
        } else {
            spec = animationSpec;
        }
        int labelDefault = defaults & 8;
        String resolvedLabel;
        if (labelDefault != 0) {
            dirty |= 0xc00;
            resolvedLabel = label;
        } else if ((changed & 0xc00) == 0) {
            resolvedLabel = label;
            dirty |= impl.changed(label) ? 2048 : 1024;
        } else {
            resolvedLabel = label;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= impl.changedInstance(content) ? 16384 : 8192;
        }
        SourceFile resolvedModifier;
        if (impl.shouldExecute(dirty & 1, (dirty & 0x2493) != 9362)) {
            // Defaults are applied only when the body runs: the base modifier, a tween spec and
            // the label "Crossfade". The skip path passes the incoming values to the restarter.
            resolvedModifier = modifierDefault != 0 ? BaseSourceFile.INSTANCE : modifier;
            spec = specDefault != 0 ? SpringFactory.tweenSpec(0, 7, null) : spec;
            if (labelDefault != 0) {
                resolvedLabel = "Crossfade";
            }
            // The mask moves the targetState slot and the label slot into the first two slots of
            // updateTransition. renderChipGroup gets a null contentKey together with the other
            // slots masked by 0xe3f0.
            renderChipGroup(TransitionHelpers.updateTransition(targetState, resolvedLabel, impl, dirty & 0xe | dirty >> 6 & 0x70, 0), resolvedModifier, spec, null, content, impl, dirty & 0xe3f0);
        } else {
            impl.skipToGroupEnd();
            resolvedModifier = modifier;
        }
        RecomposeScope scope = impl.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new CrossfadeRestarter(targetState, resolvedModifier, spec, resolvedLabel, content, changed, defaults);
        }
    }

    /**
     * Builds the device list screen state from the view model's flows and local refresh state,
     * binds view model methods as callbacks, and passes both to renderDeviceGroups.
     */
    public static final void renderDeviceListScreen(DeviceItem selectedDevice, boolean wideScreen, boolean singlePane, DeviceActions deviceActions, DeviceListViewModel viewModel, Composer composer, int changed) {
        ComposerImpl impl = (ComposerImpl) composer;
        impl.startRestartGroup(1968122660);
        // Every slot is computed directly from the composer, ignoring what the caller reported,
        // and the viewModel slot is forced to 0x2000, meaning same.
        int dirty = changed | (impl.changedInstance(selectedDevice) ? 4 : 2) | (impl.changedBoolean(wideScreen) ? 32 : 16) | (impl.changedBoolean(singlePane) ? 256 : 128) | (impl.changed(deviceActions) ? 2048 : 1024)
                | 0x2000;
        boolean changedFallback = true;
        DeviceListViewModel resolvedViewModel;
        if (impl.shouldExecute(dirty & 1, (dirty & 0x2493) != 9362)) {
            impl.startDefaults();
            int effectiveDirty;
            DeviceListViewModel model;
            // When the caller passed its defaults (bit 0) and they are still valid, the given
            // viewModel is kept. Otherwise one is resolved from the current ViewModelStoreOwner.
            if ((changed & 1) != 0 && !impl.getDefaultsInvalid()) {
                impl.skipToGroupEnd();
                effectiveDirty = dirty & ~0xe000;
                model = viewModel;
            } else {
                ViewModelStoreOwner owner = LocalOwners.current(impl);
                if (owner == null) {
                    // With no ViewModelStoreOwner the composition cannot continue: the state error
                    // is thrown and the early return leaves the restart group open.
                    Preconditions.throwIllegalState("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    return;
                }
                CreationExtras extras = ScreenParts.defaultCreationExtras(owner);
                DiScope diScope = ScopeLocals.currentScope(impl);
                model = (DeviceListViewModel) AppUtils.resolveViewModel(ClassRefs.kotlinClass(DeviceListViewModel.class), owner.getViewModelStore(), null, extras, diScope);
                effectiveDirty = dirty & ~0xe000;
            }
            impl.endDefaults();
            // devices, hidden and offline visibility are collected as states, so new flow values
            // recompose this function.
            StateValue devices = FlowStates.collectAsState(model.devicesFlow, impl);
            StateValue showHidden = FlowStates.collectAsState(model.showHiddenFlow, impl);
            StateValue showOffline = FlowStates.collectAsState(model.showOfflineFlow, impl);
            Object[] inputs = new Object[0];
            Object flagInit = impl.rememberedValue();
            EmptyMarker empty = ComposerConstants.EMPTY;
            if (flagInit == empty) {
                flagInit = new FlagInitializer((byte) 25);
                impl.updateRememberedValue(flagInit);
            }
            // refreshing is a saveable state produced by the remembered FlagInitializer, so its
            // value can come back after the state is saved and restored.
            StateValue refreshing = (MutableState) SaveableState.remember(inputs, (Task) flagInit, impl);
            Object rememberedTime = impl.rememberedValue();
            if (rememberedTime == empty) {
                // The time is read once, when the LongState is first remembered. currentTime is
                // then handed to TickerEffect together with refreshing.
                long currentTimeMillis = System.currentTimeMillis();
                LongState created = new LongState(currentTimeMillis);
                impl.updateRememberedValue(created);
                rememberedTime = created;
            }
            LongState currentTime = (LongState) rememberedTime;
            boolean refreshingChanged = impl.changed(refreshing);
            Object rememberedTicker = impl.rememberedValue();
            if (refreshingChanged || rememberedTicker == empty) {
                rememberedTicker = new TickerEffect(refreshing, currentTime, null, (byte) 19);
                impl.updateRememberedValue(rememberedTicker);
            }
            // The effect is keyed only on Unit.INSTANCE, while the remembered ticker object is
            // rebuilt when refreshing changes identity.
            Effects.launchedEffect(impl, (ContextOperation) rememberedTicker, Unit.INSTANCE);
            // All the screen data is bundled into one DeviceListState, so renderDeviceGroups has a
            // single object to compare.
            DeviceListState listState = new DeviceListState((List) devices.getValue(), selectedDevice, wideScreen, singlePane, (Boolean) showHidden.getValue(), (Boolean) showOffline.getValue(),
                    (Boolean) refreshing.getValue(), currentTime.getAsLong());
            // The refresh callback is rebuilt when the deviceActions slot reads different, when
            // the slot is unknown and the composer reports a change, or when the model instance
            // changed.
            boolean refreshChanged = (((effectiveDirty & 0x1c00 ^ 0xc00) <= 2048 || !impl.changed(deviceActions)) && (effectiveDirty & 0xc00) != 2048 ? false : changedFallback) | impl.changedInstance(model);
            Object rememberedRefresh = impl.rememberedValue();
            if (refreshChanged || rememberedRefresh == empty) {
                rememberedRefresh = new RefreshAction(deviceActions, model, (byte) 21);
                impl.updateRememberedValue(rememberedRefresh);
            }
            Task onRefresh = (Task) rememberedRefresh;
            boolean powerChanged = impl.changedInstance(model);
            Object rememberedPower = impl.rememberedValue();
            // The power, brightness and delete callbacks are member references bound to the
            // resolved model, rebuilt only when that model instance changes.
            if (!powerChanged && rememberedPower != empty) {
                resolvedViewModel = model;
            } else {
                TwoArgMemberRef powerRef = new TwoArgMemberRef(2, resolvedViewModel = model, DeviceListViewModel.class, "setDevicePower",
                        "setDevicePower(Lca/evratec/wlednativeandroid/service/websocket/DeviceWithState;Z)V", 0,
                        (byte) 0);
                impl.updateRememberedValue(powerRef);
                rememberedPower = powerRef;
            }
            ContextOperation onPowerChange = (ContextOperation) (FunctionRef) rememberedPower;
            boolean brightnessChanged = impl.changedInstance(resolvedViewModel);
            Object rememberedBrightness = impl.rememberedValue();
            if (brightnessChanged || rememberedBrightness == empty) {
                TwoArgMemberRef brightnessRef = new TwoArgMemberRef(2, resolvedViewModel, DeviceListViewModel.class, "setBrightness",
                        "setBrightness(Lca/evratec/wlednativeandroid/service/websocket/DeviceWithState;I)V", 0,
                        (byte) 1);
                impl.updateRememberedValue(brightnessRef);
                rememberedBrightness = brightnessRef;
            }
            ContextOperation onBrightnessChange = (ContextOperation) (FunctionRef) rememberedBrightness;
            boolean deleteChanged = impl.changedInstance(resolvedViewModel);
            Object rememberedDelete = impl.rememberedValue();
            if (deleteChanged || rememberedDelete == empty) {
                OneArgMemberRef deleteRef = new OneArgMemberRef(1, resolvedViewModel, DeviceListViewModel.class, "deleteDevice",
                        "deleteDevice(Lca/evratec/wlednativeandroid/model/Device;)V", 0, (byte) 20);
                impl.updateRememberedValue(deleteRef);
                rememberedDelete = deleteRef;
            }
            Identifier onDelete = (Identifier) (FunctionRef) rememberedDelete;
            Identifier onSelect = deviceActions.onSelect;
            Identifier onEdit = deviceActions.onEdit;
            Task onAdd = deviceActions.onAdd;
            Task onSettings = deviceActions.onSettings;
            Task onAbout = deviceActions.onAbout;
            Task onToggleHidden = deviceActions.onToggleHidden;
            // Each callback is checked for null before being merged into a new DeviceActions that
            // combines the caller's navigation callbacks with the model-bound ones.
            onSelect.getClass();
            onEdit.getClass();
            onAdd.getClass();
            onSettings.getClass();
            onAbout.getClass();
            onRefresh.getClass();
            onToggleHidden.getClass();
            onPowerChange.getClass();
            onBrightnessChange.getClass();
            onDelete.getClass();
            // renderDeviceGroups gets changed = 0, so it checks both of its arguments itself.
            renderDeviceGroups(listState, new DeviceActions(onSelect, onEdit, onAdd, onSettings, onAbout, onRefresh, onToggleHidden, onPowerChange, onBrightnessChange, onDelete), impl, 0);
        } else {
            impl.skipToGroupEnd();
            resolvedViewModel = viewModel;
        }
        RecomposeScope scope = impl.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new DeviceListRestarter(selectedDevice, wideScreen, singlePane, deviceActions, resolvedViewModel, changed);
        }
    }

    /**
     * Draws a top bar with a fixed title, a back navigation icon wired to onBack and an actions
     * area wired to onAction.
     */
    public static final void renderSheetContent(SourceFile modifier, Task onBack, Task onAction, Composer composer, int changed) {
        onBack.getClass();
        onAction.getClass();
        ComposerImpl impl = (ComposerImpl) composer;
        impl.startRestartGroup(-1526367906);
        // The modifier slot is forced to 6 and never compared, because the body always passes the
        // base modifier and ignores the argument.
        int dirty = changed | 6 | (impl.changedInstance(onBack) ? 32 : 16) | (impl.changedInstance(onAction) ? 256 : 128);
        SourceFile resolvedModifier;
        if (impl.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            FlowValue title = ObjectsUtil.topBarTitle;
            FlowValue navigationIcon = rememberCachedValue(1920485527, new TaskContent(onBack, (byte) 2), impl);
            FlowValue actions = rememberCachedValue(-127493298, new ActionsContent(onAction, (byte) 3), impl);
            BaseSourceFile defaultModifier = BaseSourceFile.INSTANCE;
            // 3510 and 240 are passed unchanged as the top bar's change and default masks, and the
            // unnamed parameters are left null or zero.
            TopBars.topBar(title, defaultModifier, navigationIcon, actions, 0.0F, null, null, impl, 3510, 240);
            resolvedModifier = defaultModifier;
        } else {
            impl.skipToGroupEnd();
            resolvedModifier = modifier;
        }
        RecomposeScope scope = impl.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new ComposableReplayer(resolvedModifier, onBack, onAction, changed, (byte) 8);
        }
    }

    /**
     * Groups and sorts the devices, keeps per-screen selection, refresh flag and coroutine scope,
     * and lays them out in a scaffold with a top bar and the device group content.
     */
    public static final void renderDeviceGroups(DeviceListState state, DeviceActions actions, Composer composer, int changed) {
        long now = state.currentTime;
        boolean showHidden = state.showHidden;
        Iterable devices = state.devices;
        ComposerImpl impl = (ComposerImpl) composer;
        impl.startRestartGroup(-1588448680);
        int dirty = (impl.changedInstance(state) ? 4 : 2) | changed | (impl.changed(actions) ? 32 : 16);
        if (impl.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            impl.startDefaults();
            if ((changed & 1) != 0 && !impl.getDefaultsInvalid()) {
                impl.skipToGroupEnd();
            }
            impl.endDefaults();
            ListState listState = ListStates.rememberListState(impl);
            // The grouping below is recomputed only when the device list, the showHidden flag or
            // the current time changes. Any other recomposition reuses the remembered DeviceList.
            boolean inputsChanged = impl.changed(devices) | impl.changedBoolean(showHidden) | impl.changedLong(now);
            Object grouped = impl.rememberedValue();
            EmptyMarker empty = ComposerConstants.EMPTY;
            if (inputsChanged || grouped == empty) {
                devices.getClass();
                ArrayList visible = new ArrayList<>();
                for (Object candidate : devices) {
                    DeviceItem device = (DeviceItem) candidate;
                    // Hidden devices are dropped unless showHidden is set; they never reach the
                    // sort or the online and offline groups.
                    if (!showHidden && device.device.isHidden) {
                        continue;
                    }
                    visible.add(candidate);
                }
                String.CASE_INSENSITIVE_ORDER.getClass();
                // Sorting comes before the split, so both groups keep the comparator's order.
                List sorted = CollectionHelpers.sortedWith(visible, new DeviceComparator((byte) 15));
                ArrayList online = new ArrayList<>();
                ArrayList offline = new ArrayList<>();
                for (Object candidate : sorted) {
                    DeviceItem device = (DeviceItem) candidate;
                    // Devices not seen for a minute or more count as offline.
                    if (!device.isOnline() && now - device.device.lastSeen >= 60000L) {
                        // Example: now = 120000 and lastSeen = 70000 gives 50000 ms, so a device
                        // that reports not online still counts as online until a full minute has
                        // passed.
                        offline.add(candidate);
                    } else {
                        online.add(candidate);
                    }
                }
                // DeviceList holds the full sorted list alongside the two groups, and all three
                // are remembered together as one value.
                grouped = new DeviceList(sorted, online, offline);
                impl.updateRememberedValue(grouped);
            }
            DeviceList deviceList = (DeviceList) grouped;
            Object[] inputs = new Object[0];
            Object rememberedInit = impl.rememberedValue();
            if (rememberedInit == empty) {
                rememberedInit = new SelectionInitializer((byte) 7);
                impl.updateRememberedValue(rememberedInit);
            }
            Task selectionInit = (Task) rememberedInit;
            // The selection survives saving and restoring through SavedSelection.SAVER, and
            // SelectionInitializer supplies its first value.
            SavedSelection selection = (SavedSelection) SaveableState.rememberWithSaver(inputs, SavedSelection.SAVER, selectionInit, impl, 384);
            Object rememberedRefreshing = impl.rememberedValue();
            if (rememberedRefreshing == empty) {
                rememberedRefreshing = StateFactory.mutableStateOf(Boolean.FALSE);
                impl.updateRememberedValue(rememberedRefreshing);
            }
            MutableState refreshing = (MutableState) rememberedRefreshing;
            Object rememberedScope = impl.rememberedValue();
            if (rememberedScope == empty) {
                rememberedScope = Effects.createScope(impl);
                impl.updateRememberedValue(rememberedScope);
            }
            CoroutineScope coroutineScope = (CoroutineScope) rememberedScope;
            // The refresh launcher is rebuilt when the actions slot reads different, when it is
            // unknown and the composer reports a change, or when the coroutine scope instance
            // changes.
            boolean launcherChanged = ((dirty & 0x70 ^ 0x30) > 32 && impl.changed(actions) || (dirty & 0x30) == 32) | impl.changedInstance(coroutineScope);
            Object rememberedLauncher = impl.rememberedValue();
            if (launcherChanged || rememberedLauncher == empty) {
                rememberedLauncher = new RefreshLauncher(actions, coroutineScope, refreshing, (byte) 6);
                impl.updateRememberedValue(rememberedLauncher);
            }
            Task onRefresh = (Task) rememberedLauncher;
            // The body content captures the refresh launcher, selection, refreshing flag, list
            // state, actions, screen state and grouped devices. The top bar content captures only
            // the actions.
            NodeUpdater.scaffold(null, rememberCachedValue(-2140113132, new TopBarContent(actions, (byte) 15), impl), null, null, null, 0, 0L, 0L, null,
                    rememberCachedValue(485302377, new DeviceGroupsContent(onRefresh, selection, refreshing, listState, actions, state, deviceList), impl), impl, 805306416, 509);
        } else {
            impl.skipToGroupEnd();
        }
        RecomposeScope scope = impl.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new DeviceGroupsRestarter((byte) 20, changed, state, actions);
        }
    }

    /**
     * Renders one swipeable device card with its callbacks and, while the delete dialog flag is
     * set, a confirmation dialog that runs through renderSelectedItem.
     */
    public static final void renderDeviceCard(LazyItemScope itemScope, DeviceItem device, boolean selected, long now, DeviceActions actions, Composer composer, int changed) {
        itemScope.getClass();
        ComposerImpl impl = (ComposerImpl) composer;
        impl.startRestartGroup(-501484902);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (impl.changed(itemScope) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= impl.changedInstance(device) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= impl.changedBoolean(selected) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= impl.changedLong(now) ? 2048 : 1024;
        }
        // Each of the five slots is filled only when the caller left it unknown, so known bits
        // from the caller pass straight through.
        int dirtyAll = (changed & 0x6000) == 0 ? dirty | (impl.changed(actions) ? 16384 : 8192) : dirty;
        if (impl.shouldExecute(dirtyAll & 1, (dirtyAll & 0x2493) != 9362)) {
            Object rememberedScope = impl.rememberedValue();
            EmptyMarker empty = ComposerConstants.EMPTY;
            if (rememberedScope == empty) {
                rememberedScope = Effects.createScope(impl);
                impl.updateRememberedValue(rememberedScope);
            }
            CoroutineScope coroutineScope = (CoroutineScope) rememberedScope;
            Object rememberedDialog = impl.rememberedValue();
            if (rememberedDialog == empty) {
                rememberedDialog = StateFactory.mutableStateOf(Boolean.FALSE);
                impl.updateRememberedValue(rememberedDialog);
            }
            MutableState showDialog = (MutableState) rememberedDialog;
            Object rememberedThreshold = impl.rememberedValue();
            if (rememberedThreshold == empty) {
                rememberedThreshold = new SwipeThreshold((byte) 21);
                impl.updateRememberedValue(rememberedThreshold);
            }
            Identifier confirmValueChange = (Identifier) rememberedThreshold;
            Object[] inputs = new Object[0];
            SaveLambda save = new SaveLambda((byte) 27);
            // The saver pairs a save lambda with a restore lambda that is given
            // confirmValueChange, and the restored swipe state is created through the remembered
            // SwipeStateInit.
            RestoreLambda restore = new RestoreLambda(confirmValueChange, (byte) 7);
            StateSaver saver = new StateSaver(save, restore, (byte) 12);
            boolean keyChanged = impl.changedInt(2);
            Object rememberedInit = impl.rememberedValue();
            if (keyChanged || rememberedInit == empty) {
                rememberedInit = new SwipeStateInit(confirmValueChange, (byte) 1);
                impl.updateRememberedValue(rememberedInit);
            }
            SwipeState swipeState = (SwipeState) SaveableState.rememberWithSaver(inputs, saver, (Task) rememberedInit, impl, 0);
            SourceFile itemModifier = LazyItemScope.animateItemModifier(itemScope);
            int actionsMask = dirtyAll & 0xe000;
            // actionsMask == 16384 means the actions slot reads different. Combined with a device
            // instance change, it decides whether each device-bound callback is rebuilt.
            boolean clickChanged = actionsMask == 16384 | impl.changedInstance(device);
            Object rememberedClick = impl.rememberedValue();
            if (clickChanged || rememberedClick == empty) {
                rememberedClick = new DeviceClickAction(actions, device, (byte) 1);
                impl.updateRememberedValue(rememberedClick);
            }
            Task onClick = (Task) rememberedClick;
            // The swipe handler also depends on the coroutine scope and swipe state instances,
            // because it launches work on that scope and can raise showDialog.
            boolean swipeChanged = impl.changedInstance(coroutineScope) | impl.changedInstance(swipeState) | actionsMask == 16384 | impl.changedInstance(device);
            Object rememberedSwipe = impl.rememberedValue();
            if (swipeChanged || rememberedSwipe == empty) {
                SwipeHandler handler = new SwipeHandler(coroutineScope, showDialog, swipeState, actions, device);
                impl.updateRememberedValue(handler);
                rememberedSwipe = handler;
            }
            Identifier onSwipe = (Identifier) rememberedSwipe;
            boolean powerChanged = actionsMask == 16384 | impl.changedInstance(device);
            Object rememberedPower = impl.rememberedValue();
            if (powerChanged || rememberedPower == empty) {
                rememberedPower = new DeviceAction(actions, device, (byte) 0);
                impl.updateRememberedValue(rememberedPower);
            }
            Identifier onPowerChange = (Identifier) rememberedPower;
            boolean brightnessChanged = actionsMask == 16384 | impl.changedInstance(device);
            Object rememberedBrightness = impl.rememberedValue();
            if (brightnessChanged || rememberedBrightness == empty) {
                rememberedBrightness = new DeviceAction(actions, device, (byte) 1);
                impl.updateRememberedValue(rememberedBrightness);
            }
            // The mask 0x1ff0 forwards the device, selected and now slots unchanged to deviceCard;
            // 0x40000 is an extra fixed bit.
            ScreenParts.deviceCard(itemModifier, device, selected, now, onClick, swipeState, onSwipe, onPowerChange, (Identifier) rememberedBrightness, impl, dirtyAll & 0x1ff0 | 0x40000);
            Boolean dialogVisible = (Boolean) showDialog.getValue();
            dialogVisible.getClass();
            boolean stateChanged = impl.changedInstance(swipeState);
            Object rememberedEffect = impl.rememberedValue();
            if (stateChanged || rememberedEffect == empty) {
                rememberedEffect = new DismissEffect(swipeState, showDialog, null, (byte) 25);
                impl.updateRememberedValue(rememberedEffect);
            }
            // The effect is keyed on the dialog flag, so a new key is supplied each time the
            // dialog opens or closes.
            Effects.launchedEffect(impl, (ContextOperation) rememberedEffect, dialogVisible);
            // The dialog branch and the empty branch use different replace group keys, so closing
            // the dialog removes its whole group.
            if ((Boolean) showDialog.getValue()) {
                impl.startReplaceGroup(-1839032194);
                boolean confirmChanged = impl.changedInstance(coroutineScope) | impl.changedInstance(swipeState) | actionsMask == 16384 | impl.changedInstance(device);
                Object rememberedConfirm = impl.rememberedValue();
                if (confirmChanged || rememberedConfirm == empty) {
                    rememberedConfirm = new ConfirmDeleteAction(coroutineScope, swipeState, actions, device, showDialog, (byte) 1);
                    impl.updateRememberedValue(rememberedConfirm);
                }
                Task onConfirm = (Task) rememberedConfirm;
                Object rememberedDismiss = impl.rememberedValue();
                if (rememberedDismiss == empty) {
                    rememberedDismiss = new DialogDismiss(showDialog, (byte) 4);
                    impl.updateRememberedValue(rememberedDismiss);
                }
                // The shift moves the device slot from bits 4-6 down to bits 1-3, where
                // renderSelectedItem reads it. For example, 0x20 (different) becomes 4.
                renderSelectedItem(device, onConfirm, (Task) rememberedDismiss, impl, dirtyAll >> 3 & 0xe | 0x180);
                impl.end(false);
            } else {
                impl.startReplaceGroup(-1838715064);
                impl.end(false);
            }
        } else {
            impl.skipToGroupEnd();
        }
        RecomposeScope scope = impl.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new DeviceCardRestarter(itemScope, device, selected, now, actions, changed);
        }
    }

    /**
     * Draws a full-width line of the given thickness and color on a canvas.
     */
    public static final void renderBackgroundBox(float thickness, int changed, int defaults, long color, Composer composer, SourceFile modifier) {
        ComposerImpl impl = (ComposerImpl) composer;
        impl.startRestartGroup(75144485);
        int modifierDefault = defaults & 1;
        int dirty;
        SourceFile resolvedModifier;
        // defaults bit 1 means the modifier uses its default, so its slot is marked 6 and the base
        // modifier is swapped in later.
        if (modifierDefault != 0) {
            dirty = changed | 6;
            resolvedModifier = modifier;
        } else if ((changed & 6) == 0) {
            resolvedModifier = modifier;
            dirty = changed | (impl.changed(modifier) ? 4 : 2);
        } else {
            resolvedModifier = modifier;
            dirty = changed;
        }
        // The thickness slot is forced to 0x30. The color slot reads same (128) when color uses
        // its default (bit 4) or is unchanged, and different (256) otherwise.
        int dirtyAll = dirty | 0x30 | ((defaults & 4) == 0 && impl.changedLong(color) ? 256 : 128);
        int changedFallback = 1;
        if (impl.shouldExecute(dirtyAll & 1, (dirtyAll & 0x93) != 146)) {
            impl.startDefaults();
            // When the caller's defaults are still valid, only the color slot bits are cleared for
            // a defaulted color and the incoming values are kept.
            if ((changed & 1) != 0 && !impl.getDefaultsInvalid()) {
                impl.skipToGroupEnd();
                if ((defaults & 4) != 0) {
                    dirtyAll &= ~0x380;
                }
            } else {
                if (modifierDefault != 0) {
                    resolvedModifier = BaseSourceFile.INSTANCE;
                }
                // When defaults are computed, thickness is replaced by DividerDefaults.THICKNESS
                // whatever value was passed.
                thickness = DividerDefaults.THICKNESS;
                if ((defaults & 4) != 0) {
                    color = ColorSchemes.fromToken(WidgetComposables.DIVIDER_COLOR, impl);
                    dirtyAll &= ~0x380;
                }
            }
            impl.endDefaults();
            SourceFile sized = Sizing.height(Sizing.fillMaxWidth(resolvedModifier, 1.0F), thickness);
            // The drawer is rebuilt when the color slot reads different, or when it is unknown and
            // the composer reports a change. Its key is the color only.
            int colorChanged = ((dirtyAll & 0x380 ^ 0x180) <= 256 || !impl.changedLong(color)) && (dirtyAll & 0x180) != 256 ? 0 : changedFallback;
            Object drawer = impl.rememberedValue();
            if (colorChanged != 0 || drawer == ComposerConstants.EMPTY) {
                drawer = new DividerDrawer(color, thickness);
                impl.updateRememberedValue(drawer);
            }
            UiHelpers.canvas(sized, (Identifier) drawer, impl, 0);
        } else {
            impl.skipToGroupEnd();
        }
        RecomposeScope scope = impl.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new DividerRestarter(thickness, changed, defaults, color, resolvedModifier);
        }
    }

    /**
     * Resolves default toggle colors, shape and modifier, and forwards everything to
     * renderColumnContent.
     */
    public static final void renderStyledText(int changed, FlowValue content, Composer composer, Task onClick, ToggleColors colors, SourceFile modifier, Modifier shape, boolean selected) {
        ComposerImpl impl = (ComposerImpl) composer;
        impl.startRestartGroup(1413012038);
        // Only the onClick slot is compared. The remaining slots get the fixed bits 0x165b0, and
        // the mask 0x92493 against 599186 covers seven slots.
        int dirty = changed | (impl.changedInstance(onClick) ? 4 : 2) | 0x165b0;
        SourceFile resolvedModifier;
        Modifier resolvedShape;
        ToggleColors resolvedColors;
        if (impl.shouldExecute(dirty & 1, (0x92493 & dirty) != 599186)) {
            impl.startDefaults();
            int effectiveDirty;
            if ((changed & 1) != 0 && !impl.getDefaultsInvalid()) {
                impl.skipToGroupEnd();
                effectiveDirty = dirty & ~0x71c00;
                resolvedColors = colors;
                resolvedModifier = modifier;
                resolvedShape = shape;
            } else {
                long contentColor = ((ColorUtils) impl.consume(ContentColors.LOCAL)).value;
                ColorScheme scheme = (ColorScheme) impl.consume(ColorSchemes.LOCAL_COLOR_SCHEME);
                // The base toggle colors are cached on the color scheme and created once from the
                // local content color, using transparent containers and a dimmed unselected
                // content.
                resolvedColors = scheme.cachedToggleColors;
                float disabledAlpha = StateCollectors.DISABLED_ALPHA;
                if (resolvedColors == null) {
                    long transparent;
                    resolvedColors = new ToggleColors(transparent = ColorUtils.TRANSPARENT, contentColor, transparent, ColorUtils.withAlpha(contentColor, disabledAlpha));
                    scheme.cachedToggleColors = resolvedColors;
                }
                long cachedContent = resolvedColors.selectedContent;
                // When the cached selected content no longer matches the local content color, a
                // fresh ToggleColors is built for this call; the cached one on the scheme is not
                // replaced.
                if (!LongEquality.equal(cachedContent, contentColor)) {
                    long dimmed = ColorUtils.withAlpha(contentColor, disabledAlpha);
                    long selectedContainer = resolvedColors.selectedContainer;
                    long unselectedContainer = resolvedColors.unselectedContainer;
                    // 16L marks an unspecified color; such values keep the cached one.
                    long selectedContent = contentColor == 16L ? cachedContent : contentColor;
                    long unselectedContent = dimmed == 16L ? resolvedColors.unselectedContent : dimmed;
                    resolvedColors = new ToggleColors(selectedContainer, selectedContent, unselectedContainer, unselectedContent);
                }
                resolvedShape = ShapeTokens.shapeFor(TransitionHelpers.SHAPE_TOKEN, impl);
                effectiveDirty = dirty & ~0x71c00;
                resolvedModifier = BaseSourceFile.INSTANCE;
                // In the defaults path, selected is forced to true, and the base modifier and the
                // shape token are used.
                selected = true;
            }
            impl.endDefaults();
            // Shifting left by 3 moves the onClick slot into renderColumnContent's second slot.
            // For example, onClick different (4) becomes 32. The constant fills the other slots.
            renderColumnContent(effectiveDirty << 3 & 0x70 | 0x1b0186, content, impl, onClick, resolvedColors, resolvedModifier, resolvedShape, selected);
        } else {
            impl.skipToGroupEnd();
            resolvedColors = colors;
            resolvedModifier = modifier;
            resolvedShape = shape;
        }
        RecomposeScope scope = impl.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new StyledTextRestarter(changed, content, onClick, resolvedColors, resolvedModifier, resolvedShape, selected);
        }
    }

    /**
     * Draws a fixed-size clickable box that toggles, fills it with the selected or unselected
     * container color in the given shape, and provides the matching content color to content.
     */
    public static final void renderColumnContent(int changed, FlowValue content, Composer composer, Task onClick, ToggleColors colors, SourceFile modifier, Modifier shape, boolean selected) {
        ComposerImpl impl = (ComposerImpl) composer;
        impl.startRestartGroup(-1134296466);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (impl.changed(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= impl.changedInstance(onClick) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= impl.changedBoolean(selected) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= impl.changed(shape) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= impl.changed(colors) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= impl.changed(null) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= impl.changedInstance(content) ? 1048576 : 524288;
        }
        if (impl.shouldExecute(dirty & 1, (0x92493 & dirty) != 599186)) {
            impl.startReplaceGroup(977045485);
            Object remembered = impl.rememberedValue();
            // An interaction source is created when none is remembered, and it feeds both the
            // toggle and its ripple indication.
            InteractionSource interactionSource = (InteractionSource) (remembered == ComposerConstants.EMPTY ? StringBuilders.createInteractionSource(impl) : remembered);
            impl.end(false);
            IndicationNode indication = Indications.DEFAULT;
            SourceFile base = modifier.then(TouchTargets.MINIMUM);
            float padding = TransitionHelpers.PADDING;
            // The width is the icon size plus the padding on both sides; the height is fixed at
            // 40.
            long size = UiFactories.dpSize(TransitionHelpers.ICON_SIZE + (padding + padding), 40.0F);
            // The order of the chain matters: size, then clip to shape, then background, so the
            // fill stays inside the clipped shape; toggle handling is added last, then
            // wrapWithRipple appends one more element.
            SourceFile toggleModifier = wrapWithRipple(Toggleables.toggleable(WidgetComposables.background(ElementRenderer.clip(Sizing.size(base, DpSizes.width(size), DpSizes.height(size)), shape), selected ? colors.selectedContainer : colors.unselectedContainer, shape), interactionSource,
                    Ripples.ripple(7, 0.0F), selected, new SemanticRole(0), onClick, 8));
            MeasurePolicy measurePolicy = BoxLayouts.measurePolicy(Alignments.CENTER, false);
            int hashCode = Long.hashCode(impl.compoundKeyHash);
            LocalMap localMap = impl.currentCompositionLocalMap();
            SourceFile materialized = ModifierMaterializer.materialize(impl, toggleModifier);
            UiNodeFactory.INSTANCE.getClass();
            impl.startReusableNode();
            if (impl.inserting) {
                impl.createNode(LayoutNode.CONSTRUCTOR);
            } else {
                impl.useNode();
            }
            NodeUpdater.set(impl, NodeSetters.SET_MEASURE_POLICY, measurePolicy);
            NodeUpdater.set(impl, NodeSetters.SET_LOCAL_MAP, localMap);
            NodeSetter hashSetter = NodeSetters.SET_COMPOSITE_HASH;
            // The composite hash is written only when inserting or when the stored value differs,
            // which avoids a node update on every pass.
            if (impl.inserting || !ObjectsUtil.areEqual(impl.rememberedValue(), hashCode)) {
                StringBuilders.applyCompositeHash(hashCode, impl, hashCode, hashSetter);
            }
            NodeUpdater.set(impl, NodeSetters.SET_MODIFIER, materialized);
            long contentColor = selected ? colors.selectedContent : colors.unselectedContent;
            // The content slot is moved from bits 19-21 down to bits 4-6 for provideLocal, and the
            // content color follows the selected flag.
            UiHelpers.provideLocal(ContentColors.LOCAL.provides(new ColorUtils(contentColor)), content, impl, 8 | dirty >> 15 & 0x70);
            impl.end(true);
        } else {
            impl.skipToGroupEnd();
        }
        RecomposeScope scope = impl.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new ColumnContentRestarter(changed, content, onClick, colors, modifier, shape, selected);
        }
    }

    /**
     * Collects the markdown state's result flow and renders the current parse result through
     * renderDeviceControlsInner, passing every other argument unchanged.
     */
    public static final void renderDeviceControls(MarkdownState markdownState, MarkdownColors colors, MarkdownTypography typography, SourceFile modifier, MarkdownPadding padding, MarkdownDimens dimens, ImageTransformer imageTransformer, MarkdownAnnotator annotator, ExtendedSpans extendedSpans, InlineContentMap inlineContent, MarkdownComponents components, MarkdownAnimations animations, FlowValue loadingContent, FlowValue successContent, FlowValue errorContent, Composer composer, int changed, int changedHigh) {
        markdownState.getClass();
        colors.getClass();
        ComposerImpl impl = (ComposerImpl) composer;
        impl.startRestartGroup(-1544006766);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (impl.changed(markdownState) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= impl.changed(colors) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= impl.changed(typography) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= impl.changed(modifier) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= impl.changed(padding) ? 16384 : 8192;
        }
        if ((changed & 0x30000) == 0) {
            dirty |= impl.changed(dimens) ? 131072 : 65536;
        }
        if ((changed & 0x180000) == 0) {
            // Bit 0x200000 of changed chooses between the equality check and the instance check
            // for imageTransformer.
            dirty |= ((changed & 0x200000) == 0 ? impl.changed(imageTransformer) : impl.changedInstance(imageTransformer)) ? 1048576 : 524288;
        }
        if ((changed & 0xc00000) == 0) {
            dirty |= impl.changed(annotator) ? 8388608 : 4194304;
        }
        if ((changed & 0x6000000) == 0) {
            dirty |= impl.changed(extendedSpans) ? 67108864 : 33554432;
        }
        if ((changed & 0x30000000) == 0) {
            dirty |= impl.changed(inlineContent) ? 536870912 : 268435456;
        }
        int dirtyHigh;
        if ((changedHigh & 6) == 0) {
            dirtyHigh = changedHigh | (impl.changed(components) ? 4 : 2);
        } else {
            dirtyHigh = changedHigh;
        }
        if ((changedHigh & 0x30) == 0) {
            dirtyHigh |= impl.changed(animations) ? 32 : 16;
        }
        if ((changedHigh & 0x180) == 0) {
            dirtyHigh |= impl.changedInstance(loadingContent) ? 256 : 128;
        }
        if ((changedHigh & 0xc00) == 0) {
            dirtyHigh |= !impl.changedInstance(successContent) ? 1024 : 2048;
        }
        int dirtyHighAll = (changedHigh & 0x6000) == 0 ? dirtyHigh | (impl.changedInstance(errorContent) ? 16384 : 8192) : dirtyHigh;
        // Ten slots are packed into dirty and five into dirtyHighAll. The body is skipped only
        // when all fifteen read same and the force bit is clear.
        if (impl.shouldExecute(dirty & 1, (dirty & 0x12492493) != 306783378 || (dirtyHighAll & 0x2493) != 9362)) {
            impl.startDefaults();
            if ((changed & 1) != 0 && !impl.getDefaultsInvalid()) {
                impl.skipToGroupEnd();
            }
            impl.endDefaults();
            ValueStream resultFlow = markdownState.resultFlow;
            // Collection starts from the flow's current value, so the first frame renders the
            // latest result without waiting for an emission. The mask clears the first slot
            // because the inner call gets a ParseResult, which it must compare itself.
            renderDeviceControlsInner((ParseResult) StateCollectors.collect(resultFlow, resultFlow.current.getValue(), impl, 0, 0).getValue(), colors, typography, modifier, padding, dimens, imageTransformer, annotator, extendedSpans, inlineContent, components, animations, loadingContent, successContent,
                    errorContent, impl, dirty & 0x7ffffff0, dirtyHighAll & 0xfffe);
        } else {
            impl.skipToGroupEnd();
        }
        RecomposeScope scope = impl.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new MarkdownRestarter(markdownState, colors, typography, modifier, padding, dimens, imageTransformer, annotator, extendedSpans, inlineContent, components, animations, loadingContent, successContent, errorContent, changed, changedHigh, (byte) 0);
        }
    }

    /**
     * Provides the markdown settings as composition locals and renders the parse result through
     * the cached MarkdownContent block.
     */
    public static final void renderDeviceControlsInner(ParseResult result, MarkdownColors colors, MarkdownTypography typography, SourceFile modifier, MarkdownPadding padding, MarkdownDimens dimens, ImageTransformer imageTransformer, MarkdownAnnotator annotator, ExtendedSpans extendedSpans, InlineContentMap inlineContent, MarkdownComponents components, MarkdownAnimations animations, FlowValue loadingContent, FlowValue successContent, FlowValue errorContent, Composer composer, int changed, int changedHigh) {
        result.getClass();
        colors.getClass();
        ComposerImpl impl = (ComposerImpl) composer;
        impl.startRestartGroup(1321379459);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = changed | (impl.changed(result) ? 4 : 2);
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= impl.changed(colors) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= impl.changed(typography) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= impl.changed(modifier) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= impl.changed(padding) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= impl.changed(dimens) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= ((0x200000 & changed) == 0 ? impl.changed(imageTransformer) : impl.changedInstance(imageTransformer)) ? 1048576 : 524288;
        }
        if ((0xc00000 & changed) == 0) {
            dirty |= impl.changed(annotator) ? 8388608 : 4194304;
        }
        if ((0x6000000 & changed) == 0) {
            dirty |= impl.changed(extendedSpans) ? 67108864 : 33554432;
        }
        if ((0x30000000 & changed) == 0) {
            dirty |= impl.changed(inlineContent) ? 536870912 : 268435456;
        }
        int dirtyHigh;
        if ((changedHigh & 6) == 0) {
            dirtyHigh = changedHigh | (impl.changed(components) ? 4 : 2);
        } else {
            dirtyHigh = changedHigh;
        }
        if ((changedHigh & 0x30) == 0) {
            dirtyHigh |= impl.changed(animations) ? 32 : 16;
        }
        if ((changedHigh & 0x180) == 0) {
            dirtyHigh |= impl.changedInstance(loadingContent) ? 256 : 128;
        }
        if ((changedHigh & 0xc00) == 0) {
            dirtyHigh |= impl.changedInstance(successContent) ? 2048 : 1024;
        }
        int dirtyHighAll = (changedHigh & 0x6000) == 0 ? dirtyHigh | (impl.changedInstance(errorContent) ? 16384 : 8192) : dirtyHigh;
        if (impl.shouldExecute(dirty & 1, (dirty & 0x12492493) != 306783378 || (dirtyHighAll & 0x2493) != 9362)) {
            impl.startDefaults();
            if ((changed & 1) != 0 && !impl.getDefaultsInvalid()) {
                impl.skipToGroupEnd();
            }
            impl.endDefaults();
            impl.startReplaceGroup(1026839980);
            impl.end(false);
            // Eleven locals are provided at once, including the result's content as the references
            // local, so every nested markdown composable reads the same settings.
            UiHelpers.provideLocals(new LocalBinding[]{MarkdownLocals.LOCAL_REFERENCES.provides(result.getContent()), MarkdownLocals.LOCAL_PADDING.provides(padding), MarkdownLocals.LOCAL_DIMENS.provides(dimens), MarkdownLocals.LOCAL_COLORS.provides(colors), MarkdownLocals.LOCAL_TYPOGRAPHY.provides(typography), MarkdownLocals.LOCAL_IMAGE_TRANSFORMER.provides(imageTransformer), MarkdownLocals.LOCAL_ANNOTATOR.provides(annotator),
                    MarkdownLocals.LOCAL_EXTENDED_SPANS.provides(extendedSpans), MarkdownLocals.LOCAL_INLINE_CONTENT.provides(inlineContent), MarkdownLocals.LOCAL_COMPONENTS.provides(components), MarkdownLocals.LOCAL_ANIMATIONS.provides(animations)},
                    rememberCachedValue(-312968381, new MarkdownContent(result, errorContent, modifier, loadingContent, successContent, components), impl), impl, 48);
        } else {
            impl.skipToGroupEnd();
        }
        RecomposeScope scope = impl.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new MarkdownRestarter(result, colors, typography, modifier, padding, dimens, imageTransformer, annotator, extendedSpans, inlineContent, components, animations, loadingContent, successContent, errorContent, changed, changedHigh, (byte) 1);
        }
    }

    /**
     * Builds a remembered MarkdownSource from the text and parser settings, keeps a single
     * MarkdownState for this call position, reparses it through an effect when the source changes,
     * and renders it with renderDeviceControls.
     */
    public static final void renderDeviceRow(String content, MarkdownColors colors, MarkdownTypography typography, SourceFile modifier, MarkdownPadding padding, MarkdownDimens dimens, EmptyMarker parser, ParserFlavour flavour, ImageTransformer imageTransformer, MarkdownAnnotator annotator, ExtendedSpans extendedSpans, InlineContentMap inlineContent, MarkdownComponents components, MarkdownAnimations animations, ParseOptions options, boolean retainState, boolean parseImmediately, FlowValue loadingContent, FlowValue successContent, FlowValue errorContent, Composer composer, int changed, int changedHigh, int changedExtra) {
        colors.getClass();
        ComposerImpl impl = (ComposerImpl) composer;
        impl.startRestartGroup(-230629653);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (impl.changed(content) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= impl.changed(colors) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= impl.changed(typography) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= impl.changed(modifier) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= impl.changed(padding) ? 16384 : 8192;
        }
        if ((changed & 0x30000) == 0) {
            dirty |= impl.changed(dimens) ? 131072 : 65536;
        }
        if ((changed & 0x180000) == 0) {
            dirty |= ((changed & 0x200000) == 0 ? impl.changed(parser) : impl.changedInstance(parser)) ? 1048576 : 524288;
        }
        if ((changed & 0xc00000) == 0) {
            dirty |= impl.changedInstance(flavour) ? 8388608 : 4194304;
        }
        if ((changed & 0x6000000) == 0) {
            dirty |= ((changed & 0x8000000) == 0 ? impl.changed(imageTransformer) : impl.changedInstance(imageTransformer)) ? 67108864 : 33554432;
        }
        int dirtyAll = (changed & 0x30000000) == 0 ? dirty | (impl.changed(annotator) ? 536870912 : 268435456) : dirty;
        int dirtyHigh;
        if ((changedHigh & 6) == 0) {
            dirtyHigh = changedHigh | (impl.changed(extendedSpans) ? 4 : 2);
        } else {
            dirtyHigh = changedHigh;
        }
        if ((changedHigh & 0x30) == 0) {
            dirtyHigh |= impl.changed(inlineContent) ? 32 : 16;
        }
        if ((changedHigh & 0x180) == 0) {
            dirtyHigh |= impl.changed(components) ? 256 : 128;
        }
        if ((changedHigh & 0xc00) == 0) {
            dirtyHigh |= impl.changed(animations) ? 2048 : 1024;
        }
        if ((changedHigh & 0x6000) == 0) {
            dirtyHigh |= impl.changed(options) ? 16384 : 8192;
        }
        // The retainState and parseImmediately slots get fixed bits rather than comparisons. The
        // defaults path below may replace both values.
        int dirtyHighAll = dirtyHigh | 0x1b0000;
        if ((changedHigh & 0xc00000) == 0) {
            dirtyHighAll = dirtyHigh | 0x5b0000;
        }
        if ((changedHigh & 0x6000000) == 0) {
            dirtyHighAll |= impl.changedInstance(loadingContent) ? 67108864 : 33554432;
        }
        if ((changedHigh & 0x30000000) == 0) {
            dirtyHighAll |= impl.changedInstance(successContent) ? 536870912 : 268435456;
        }
        int dirtyExtra;
        if ((changedExtra & 6) == 0) {
            dirtyExtra = changedExtra | (impl.changedInstance(errorContent) ? 4 : 2);
        } else {
            dirtyExtra = changedExtra;
        }
        if (impl.shouldExecute(dirtyAll & 1, (dirtyAll & 0x12492493) != 306783378 || (dirtyHighAll & 0x12492493) != 306783378 || (dirtyExtra & 3) != 2)) {
            impl.startDefaults();
            int effectiveHigh;
            if ((changed & 1) != 0 && !impl.getDefaultsInvalid()) {
                impl.skipToGroupEnd();
                effectiveHigh = dirtyHighAll & 0xfe3fffff;
            } else {
                // In the defaults path, parseImmediately comes from the inspection-mode local and
                // retainState is set to true.
                parseImmediately = (Boolean) impl.consume(InspectionLocals.LOCAL_INSPECTION_MODE);
                effectiveHigh = dirtyHighAll & 0xfe3fffff;
                retainState = true;
            }
            impl.endDefaults();
            int shiftedHigh = effectiveHigh >> 12;
            int shiftedLow = dirtyAll >> 9;
            // Repacks the slots of content, retainState, parseImmediately, parser, flavour and
            // options into six consecutive slots, which the change checks below use.
            int sourceDirty = dirtyAll & 0xe | shiftedHigh & 0x70 | shiftedHigh & 0x380 | shiftedLow & 0x1c00 | shiftedLow & 0xe000 | effectiveHigh << 3 & 0x70000;
            boolean sourceChanged = ((sourceDirty & 0xe ^ 6) > 4 && impl.changed(content) || (sourceDirty & 6) == 4) | ((sourceDirty & 0x70 ^ 0x30) > 32 && impl.changedBoolean(retainState))
                    | ((sourceDirty & 0x1c00 ^ 0xc00) > 2048 && impl.changed(parser) || (sourceDirty & 0xc00) == 2048) | impl.changed(flavour)
                    | ((sourceDirty & 0x70000 ^ 0x30000) > 131072 && impl.changed(options) || (sourceDirty & 0x30000) == 131072);
            boolean immediateChanged;
            if ((sourceDirty & 0x380 ^ 0x180) > 256) {
                immediateChanged = false;
                if (impl.changedBoolean(false)) {
                    immediateChanged = true;
                }
            } else {
                immediateChanged = false;
            }
            boolean anyChanged = sourceChanged | immediateChanged;
            Object rememberedSource = impl.rememberedValue();
            EmptyMarker empty = ComposerConstants.EMPTY;
            // The source is rebuilt whenever the text, retainState, parser, flavour or options
            // reads as changed.
            if (anyChanged || rememberedSource == empty) {
                rememberedSource = new MarkdownSource(content, retainState, parser, flavour, options);
                impl.updateRememberedValue(rememberedSource);
            }
            MarkdownSource source = (MarkdownSource) rememberedSource;
            Object rememberedState = impl.rememberedValue();
            // The state is created only once per call position. Later source changes reach it
            // through latestSource and ReparseEffect, not by rebuilding it.
            if (rememberedState == empty) {
                MarkdownState created = new MarkdownState(source);
                rememberedState = created;
                // When parsing immediately, the first parse runs before the state is remembered,
                // so the first frame already has a result.
                if (parseImmediately) {
                    created.parse();
                }
                impl.updateRememberedValue(rememberedState);
            }
            MarkdownState markdownState = (MarkdownState) rememberedState;
            // rememberUpdatedState lets the effect below, keyed only on Unit, always read the
            // newest source.
            MutableState latestSource = StateFactory.rememberUpdatedState(source, impl);
            boolean latestChanged = impl.changed(latestSource);
            Object rememberedEffect = impl.rememberedValue();
            if (latestChanged || rememberedEffect == empty) {
                rememberedEffect = new ReparseEffect(latestSource, markdownState, null, (byte) 7);
                impl.updateRememberedValue(rememberedEffect);
            }
            Effects.launchedEffect(impl, (ContextOperation) rememberedEffect, Unit.INSTANCE);
            int shiftedBy6 = dirtyAll >> 6;
            int shiftedLeft24 = effectiveHigh << 24;
            int shiftedRight18 = effectiveHigh >> 18;
            // The shifts move each forwarded slot into renderDeviceControls's layout: ten slots in
            // the low mask, and the remaining four plus errorContent in the high mask.
            renderDeviceControls(markdownState, colors, typography, modifier, padding, dimens, imageTransformer, annotator, extendedSpans, inlineContent, components, animations, loadingContent, successContent, errorContent, impl,
                    dirtyAll & 0x7fff0 | shiftedBy6 & 0x380000 | shiftedBy6 & 0x1c00000 | 0xe000000 & shiftedLeft24 | shiftedLeft24 & 0x70000000,
                    effectiveHigh >> 6 & 0x7e | shiftedRight18 & 0x380 | shiftedRight18 & 0x1c00 | dirtyExtra << 12 & 0xe000);
        } else {
            impl.skipToGroupEnd();
        }
        RecomposeScope scope = impl.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new MarkdownRowRestarter(content, colors, typography, modifier, padding, dimens, parser, flavour, imageTransformer, annotator, extendedSpans, inlineContent, components, animations, options, retainState, parseImmediately, loadingContent, successContent, errorContent, changed, changedHigh, changedExtra);
        }
    }

    /**
     * Renders str with node and spacing through labeledText, using the default character set.
     */
    public static final void renderLabeledField(String str, MarkdownNode node, Spacing spacing, Composer composer, int changed) {
        str.getClass();
        node.getClass();
        spacing.getClass();
        ComposerImpl impl = (ComposerImpl) composer;
        impl.startRestartGroup(-1466165339);
        int dirty = changed | (impl.changed(str) ? 4 : 2) | (impl.changed(node) ? 32 : 16) | (impl.changed(spacing) ? 256 : 128);
        if (impl.shouldExecute(dirty & 1, (dirty & 147) != 146)) {
            // The first three slots are passed through unchanged, and 3072 fills the character set
            // slot with fixed bits.
            UiFactories.labeledText(str, node, spacing, CharSetFactory.DEFAULT, impl, (dirty & 14) | 3072 | (dirty & 112) | (dirty & 896), 0);
        } else {
            impl.skipToGroupEnd();
        }
        RecomposeScope scope = impl.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new ComposableReplayer(str, node, spacing, changed, (byte) 10);
        }
    }

    /**
     * Lays out each top-level child of the block's root in a column aligned to top-start.
     */
    public static final void renderScrollList(RenderBlock block, MarkdownComponents components, SourceFile modifier, Composer composer, int changed) {
        block.getClass();
        components.getClass();
        ComposerImpl impl = (ComposerImpl) composer;
        impl.startRestartGroup(-38298049);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (impl.changed(block) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= impl.changed(components) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= impl.changed(modifier) ? 256 : 128;
        }
        if (impl.shouldExecute(dirty & 1, (dirty & 147) != 146)) {
            ColumnMeasurePolicy measurePolicy = ColumnLayouts.measurePolicy(Arrangements.TOP, Alignments.START_HORIZONTAL, impl, 0);
            int hashCode = Long.hashCode(impl.compoundKeyHash);
            LocalMap localMap = impl.currentCompositionLocalMap();
            SourceFile materialized = ModifierMaterializer.materialize(impl, modifier);
            UiNodeFactory.INSTANCE.getClass();
            impl.startReusableNode();
            if (impl.inserting) {
                impl.createNode(LayoutNode.CONSTRUCTOR);
            } else {
                impl.useNode();
            }
            NodeUpdater.set(impl, NodeSetters.SET_MEASURE_POLICY, measurePolicy);
            NodeUpdater.set(impl, NodeSetters.SET_LOCAL_MAP, localMap);
            Integer integer = hashCode;
            NodeUpdater.set(impl, NodeSetters.SET_COMPOSITE_HASH, integer);
            NodeUpdater.finishSetup(impl);
            NodeUpdater.set(impl, NodeSetters.SET_MODIFIER, materialized);
            impl.startReplaceGroup(-978381299);
            // Each child is rendered by itemRow with the block's source text. The components slot
            // is passed through at its original position.
            Iterator it = block.root.children().iterator();
            while (it.hasNext()) {
                UiHelpers.itemRow((MarkdownNode) it.next(), components, block.source, false, impl, dirty & 112, 8);
            }
            impl.end(false);
            impl.end(true);
        } else {
            impl.skipToGroupEnd();
        }
        RecomposeScope scope = impl.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new ComposableRestarter(block, components, modifier, changed, (byte) 15);
        }
    }

    /**
     * Attaches th2 as a suppressed throwable of th. Any failure, including a null argument, is
     * rethrown unchecked.
     */
    public static void addSuppressedSafely(Throwable th, Throwable th2) {
        try {
            th.getClass();
            th2.getClass();
            // Adding a throwable to itself is skipped, because Throwable.addSuppressed throws
            // IllegalArgumentException for self-suppression.
            if (th != th2) {
                Integer apiLevel = PlatformVersion.apiLevel;
                // An unknown API level (null) is treated like level 19 or newer, and the direct
                // call is used.
                if (apiLevel == null || apiLevel.intValue() >= 19) {
                    th.addSuppressed(th2);
                    return;
                }
                // Below level 19 the method is called by reflection. If the cached Method is null,
                // nothing is recorded.
                Method addSuppressed = SuppressedAccess.ADD_SUPPRESSED;
                if (addSuppressed != null) {
                    addSuppressed.invoke(th, th2);
                }
            }
        } catch (Throwable thrown) {
            // rethrowUnchecked lets a checked reflection exception leave this method without a
            // throws clause.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Takes the first type argument of resolvedType and returns it as a new ResolvedType that
     * keeps that argument's nullability.
     */
    public static final ResolvedType firstSegmentOf(ResolvedType resolvedType) {
        resolvedType.getClass();
        TypeInfo typeInfo = resolvedType.typeInfo;
        typeInfo.getClass();
        // The type must have at least one argument, or get(0) throws. Its classifier must be a
        // ClassDescriptor, or the cast fails.
        TypeInfo argumentType = ((TypeArgument) typeInfo.arguments.get(0)).type;
        argumentType.getClass();
        Classifier classifier = argumentType.classifier;
        classifier.getClass();
        ClassDescriptor descriptor = (ClassDescriptor) classifier;
        boolean nullable = argumentType.isMarkedNullable();
        return new ResolvedType(descriptor, nullable, argumentType);
    }

    /**
     * Operator precedence makes this value << ((step % 10) * 3 + 1). Example: value 1 and step 12
     * give 2·3 + 1 = 7, so 128. Only step % 10 matters, and the shift grows by 3 per step.
     */
    public static final int computeStepCount(int value, int step) {
        return value << step % 10 * 3 + 1;
    }

    /**
     * Fills every element of the vector from the decay spec: the first element gets the initial
     * value and velocity, and the others get zeros. It returns the vector's value field.
     */
    public static final float sampleCurve(FloatDecay decay, float initialValue, float initialVelocity) {
        FloatSpec spec = decay.spec;
        FloatVector vector = new FloatVector(0.0f);
        int size = vector.size();
        for (int i = 0; i < size; i++) {
            vector.set(i, spec.valueFor(i == 0 ? initialValue : 0.0f, i == 0 ? initialVelocity : 0.0f));
        }
        return vector.value;
    }

    /**
     * Looks at the characters just before token run A and just after run B and returns two flags
     * as a pair. With z set they are the raw z3 and z4; without it, punctuation rules narrow them.
     */
    public static final BooleanPair resolveBoundaryPair(NavigationController graph, TokenIterator prefetchDataSourceA, TokenIterator prefetchDataSourceB, boolean z) {
        prefetchDataSourceA.getClass();
        prefetchDataSourceB.getClass();
        boolean zH = CommonUtils.isWhitespace(prefetchDataSourceB.peekChar(1));
        boolean z2 = true;
        // z3 needs the next character to be neither whitespace nor punctuation. Punctuation is
        // also accepted when the previous character is whitespace or punctuation.
        boolean z3 = !zH && (!CommonUtils.isPunctuation(prefetchDataSourceB.peekChar(1)) || CommonUtils.isWhitespace(prefetchDataSourceA.peekChar(-1)) || CommonUtils.isPunctuation(prefetchDataSourceA.peekChar(-1)));
        // z4 needs the previous character to differ from the first character of A's token and not
        // be whitespace. If it is punctuation, the next character must be whitespace or
        // punctuation.
        boolean z4 = prefetchDataSourceA.peekChar(-1) != prefetchDataSourceA.text.charAt(prefetchDataSourceA.tokenAt(0).startOffset) && !CommonUtils.isWhitespace(prefetchDataSourceA.peekChar(-1)) && (!CommonUtils.isPunctuation(prefetchDataSourceA.peekChar(-1)) || CommonUtils.isWhitespace(prefetchDataSourceB.peekChar(1)) || CommonUtils.isPunctuation(prefetchDataSourceB.peekChar(1)));
        // Without z, the first flag also needs z4 to be false or the previous character to be
        // punctuation.
        Boolean boolValueOf = Boolean.valueOf(z ? z3 : z3 && (!z4 || CommonUtils.isPunctuation(prefetchDataSourceA.peekChar(-1))));
        // Without z, the second flag is z4 together with either z3 being false or the next
        // character being punctuation.
        if (z) {
            z2 = z4;
        } else if (!z4 || (z3 && !CommonUtils.isPunctuation(prefetchDataSourceB.peekChar(1)))) {
            z2 = false;
        }
        return new BooleanPair(boolValueOf, Boolean.valueOf(z2));
    }

    /**
     * Computes the same 31-based polynomial as String.hashCode, but over lowercased characters, so
     * strings that differ only in ASCII case hash alike. Example: "Ab" gives 97·31 + 98 = 3105.
     * Overflow wraps silently.
     */
    public static int hashIgnoreCase(String str) {
        int i = 0;
        for (int i2 = 0; i2 < str.length(); i2++) {
            i = (i * 31) + Character.toLowerCase(str.charAt(i2));
        }
        return i;
    }

    /**
     * Appends one ModifierElement built from a fresh ElementFactory to the given modifier chain,
     * after its existing elements.
     */
    public static SourceFile wrapWithRipple(SourceFile extModFactory) {
        ElementFactory factory = new ElementFactory((byte) 9);
        return extModFactory.then(new ModifierElement(factory));
    }

    /**
     * Runs transform over every value of flow inside a channel flow that suspends on overflow, and
     * drains the result with a no-op collector.
     */
    public static final Object runCollectAwait(ValueFlow flow, ContextOperation transform, SuspendLambdaBase suspendLambdaBase) {
        int concurrency = FlowConstants.DEFAULT_CONCURRENCY;
        MapBlock block = new MapBlock(transform, null, (byte) 0);
        OverflowStrategy overflow = OverflowStrategy.SUSPEND;
        EmptyContext context = EmptyContext.INSTANCE;
        // The mapped flow is buffered with capacity 0 before collection. -2 is passed as the
        // channel flow's capacity and the empty context as its context.
        Object objA = UiFactories.buffer(new ChannelFlowImpl(block, flow, context, -2, overflow), 0).collect(NoOpCollector.INSTANCE, suspendLambdaBase);
        Unit unit = Unit.INSTANCE;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The result is normalized to COROUTINE_SUSPENDED while collection is still suspended, and
        // to Unit once it has finished.
        if (objA != coroutineSingletons) {
            objA = unit;
        }
        return objA == coroutineSingletons ? objA : unit;
    }

    /**
     * Sizes pack width in the high 32 bits and height in the low 32 bits as floats. Example:
     * source 200×100 into destination 100×100 gives min(0.5, 1.0) = 0.5, so both axes fit. A zero
     * source dimension gives an infinite or NaN ratio.
     */
    public static final float minScaleRatio(long srcSize, long dstSize) {
        return Math.min(Float.intBitsToFloat((int) (dstSize >> 32)) / Float.intBitsToFloat((int) (srcSize >> 32)), Float.intBitsToFloat((int) (dstSize & 4294967295L)) / Float.intBitsToFloat((int) (srcSize & 4294967295L)));
    }

    /**
     * Returns -1 when count equals target. Otherwise it rounds base + gap·max(count - 2, 0) +
     * extent·min(count - 1, 1). Example: base 10, gap 4, extent 20, count 4 gives 10 + 8 + 20 =
     * 38. count 1 gives just base, and count 0 gives base - extent.
     */
    public static final int computeStepIndex(float base, float gap, float extent, int count, int target) {
        if (count == target) {
            return -1;
        }
        int beforeLast = count - 2;
        int last = count - 1;
        return SpringFactory.roundToInt(extent * (last <= 1 ? last : 1) + (gap * (beforeLast < 0 ? 0 : beforeLast) + base));
    }

    public static final FontResolver createLocalTextProvider(Context context) {
        PlatformFontLoader fontLoader = new PlatformFontLoader(context, (byte) 0);
        // The font weight adjustment is read from the context only on API 31 and above; older
        // devices use 0.
        WeightAdjuster weightAdjuster = new WeightAdjuster(Build.VERSION.SDK_INT >= 31 ? FontWeightHelper.INSTANCE.weightAdjustment(context) : 0);
        return new FontResolver(fontLoader, weightAdjuster);
    }

    /**
     * The unchecked cast to T is erased at runtime, so the original throwable, checked or not, is
     * thrown unchanged. The return type lets callers write "throw rethrowUnchecked(...)" so the
     * compiler sees the path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
