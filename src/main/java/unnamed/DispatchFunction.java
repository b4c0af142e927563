/*
 * Implements one Identifier callback whose behaviour is picked by a byte case number fixed at
 * construction, with up to three captured objects held in stateA, stateB and stateC. Each call to
 * invoke casts those objects to the types its case expects and combines them with the single
 * argument. Depending on the case, it draws text or an embedded view, places a layout child, fills
 * semantics or a menu, registers a lifecycle or navigation handler, or updates timer, scroll and
 * slider state. Most cases return the shared unit value; a few return a mapped value, a Boolean or
 * a disposal callback. Callers of the general constructor must pass objects matching the case
 * number they choose.
 */
package unnamed;

import android.app.RemoteAction;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;
import android.view.View;
import android.view.textclassifier.TextClassification;
import android.webkit.WebView;

import androidx.glance.appwidget.action.ActionCallbackBroadcastReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Acts as a closure over three objects. The case number decides how each field is cast inside
 * invoke, so the field types are only checked at run time when a case casts them.
 */
public final class DispatchFunction implements Identifier {
    /**
     * Selects the switch branch in invoke. Values 0 to 28 have their own cases, and every other
     * value falls through to the default branch.
     */
    public final byte caseId;
    /**
     * First captured object; its type depends on caseId and is cast inside the matching branch.
     */
    public final Object stateA;
    public final Object stateB;
    public final Object stateC;

    /**
     * Fixes case 26, storing the timer state, time span and timer scope in that order. The config
     * argument is not stored.
     */
    public DispatchFunction(TimerState timerState, TimeSpan timeSpan, TimerConfig config, TimerScope timerScope) {
        this.caseId = (byte) 26;
        this.stateA = timerState;
        this.stateB = timeSpan;
        this.stateC = timerScope;
    }

    /**
     * Fixes case 7, keeping the previous-value holder first and the velocity holder third. These
     * are the two holders the case writes back to on each animation frame.
     */
    public DispatchFunction(FloatHolder floatHolder, SliderValueProvider sliderValueProvider, FloatHolder floatHolder2, FlingSpec spec) {
        this.caseId = (byte) 7;
        this.stateA = floatHolder;
        this.stateB = sliderValueProvider;
        this.stateC = floatHolder2;
    }

    /**
     * Fixes case 5. The task goes into stateB and the scope holder into stateC, so the argument
     * order differs from the field order. The spec argument is not stored.
     */
    public DispatchFunction(ScrollAnimationNode node, ScrollSpec spec, CancellableTask task, ScrollScopeHolder scopeHolder) {
        this.caseId = (byte) 5;
        this.stateA = node;
        this.stateB = task;
        this.stateC = scopeHolder;
    }

    /**
     * General form used for every other case. The caller must pass objects in the order the chosen
     * branch casts them, or invoke fails with a ClassCastException.
     */
    public DispatchFunction(Object first, Object second, Object third, byte caseId) {
        this.caseId = caseId;
        this.stateA = first;
        this.stateB = second;
        this.stateC = third;
    }

    @Override // unnamed.Identifier
    public final Object invoke(Object arg) {
        // The three fields and several shared constants are copied into locals once, so each
        // branch can use them without repeating field reads.
        byte caseId = this.caseId;
        FillStyle fill = FillStyle.INSTANCE;
        ScrollAxis horizontal = ScrollAxis.Horizontal;
        ScrollAxis vertical = ScrollAxis.Vertical;
        // Starts as false and is only set in cases 16 and 25, which report whether the event was
        // taken.
        boolean handled = false;
        UnitValue unit = UnitValue.INSTANCE;
        Object third = this.stateC;
        Object second = this.stateB;
        Object first = this.stateA;
        switch (caseId) {
            case 0: {
                // Builds a widget callback action. The name and widget id go straight into the
                // message, while the parameter map is turned into a Bundle and stored as
                // marshalled bytes.
                String name = (String) first;
                WidgetTarget target = (WidgetTarget) second;
                ParameterMap parameters = (ParameterMap) third;
                WidgetActionBuilder actionBuilder = (WidgetActionBuilder) arg;
                int receiverMarker = ActionCallbackBroadcastReceiver.a;
                ProtoBuilder callbackBuilder = CallbackActionMessage.newBuilder();
                // The builder must be made mutable before each setter on its message; each setter
                // below is preceded by the same call for that reason.
                callbackBuilder.ensureMutable();
                ((CallbackActionMessage) callbackBuilder.message).setName(name);
                int widgetId = target.widgetId;
                callbackBuilder.ensureMutable();
                ((CallbackActionMessage) callbackBuilder.message).setWidgetId(widgetId);
                // Each parameter is copied into a KeyValue pair keyed by its ParameterKey name, in
                // the map's own iteration order. An empty map yields an empty inner Bundle, not a
                // missing one.
                Map unmodifiableMap = Collections.unmodifiableMap(parameters.values);
                ArrayList arrayList = new ArrayList(unmodifiableMap.size());
                for (Map.Entry entry : (Set<Map.Entry>) unmodifiableMap.entrySet()) {
                    ParameterKey key = (ParameterKey) entry.getKey();
                    Object value = entry.getValue();
                    arrayList.add(new KeyValue(key.name, value));
                }
                KeyValue[] pairs = new KeyValue[1];
                KeyValue[] entries = (KeyValue[]) arrayList.toArray(new KeyValue[0]);
                Bundle parameterBundle = BundleFactory.bundleOf((KeyValue[]) Arrays.copyOf(entries, entries.length));
                // The inner parameter Bundle is nested under a single fixed key, so the outer
                // Bundle always holds exactly one entry.
                pairs[0] = new KeyValue("ActionCallbackBroadcastReceiver:parameters", parameterBundle);
                Bundle bundle = BundleFactory.bundleOf(pairs);
                // The Bundle is flattened into a Parcel and its raw bytes are copied out before
                // the Parcel is recycled. The bytes must therefore be read with the same Parcel
                // format to be restored.
                Parcel obtain = Parcel.obtain();
                bundle.writeToParcel(obtain, 0);
                byte[] marshall = obtain.marshall();
                obtain.recycle();
                ByteSequence bytes = ByteSequences.copyOf(marshall, 0, marshall.length);
                callbackBuilder.ensureMutable();
                ((CallbackActionMessage) callbackBuilder.message).setParameters(bytes);
                // The finished callback message is attached to the outer widget action builder,
                // which is the argument, so this case returns nothing but unit.
                CallbackActionMessage message = (CallbackActionMessage) callbackBuilder.build();
                actionBuilder.ensureMutable();
                ((WidgetActionMessage) actionBuilder.message).setCallback(message);
                return unit;
            }
            case 1: {
                // Draws an embedded Android view onto the current paint canvas. The holder and the
                // drawn view are the same captured object, reached through two different casts.
                EmbeddedViewHolder holder = (FactoryViewHolder) first;
                LayoutTreeNode layoutNode = (LayoutTreeNode) second;
                View holderView = (FactoryViewHolder) third;
                CanvasOps canvasOps = ((PaintScope) arg).getPaintContext().getCanvas();
                // Visibility 8 is View.GONE, so a gone view is skipped entirely and isDrawing is
                // never toggled for it.
                if (holder.view.getVisibility() != 8) {
                    // isDrawing is true only while the native draw call runs and is cleared after
                    // it. Code that checks the flag can therefore tell a draw driven from this
                    // path apart from others.
                    holder.isDrawing = true;
                    ComposeHostView owner = layoutNode.owner;
                    if (owner == null) {
                        owner = null;
                    }
                    if (owner != null) {
                        // The paint canvas is turned into a native Canvas and passed straight to
                        // View.draw. Drawing happens only when the layout node is attached to an
                        // owner.
                        Canvas canvas = CanvasAdapter.toNativeCanvas(canvasOps);
                        owner.getAndroidViewsHandler$ui();
                        holderView.draw(canvas);
                    }
                    holder.isDrawing = false;
                }
                return unit;
            }
            case 2: {
                // Places a child at an offset computed from the size source plus the node's
                // position relative to the placement coordinates. Nothing is placed while the
                // placement has no coordinates yet.
                OffsetLayoutNode node = (OffsetLayoutNode) first;
                SizeSource sizeSource = (SizeSource) second;
                PlaceableItem placeable = (PlaceableItem) third;
                PlacementContext placement = (PlacementContext) arg;
                if (placement.getCoordinates() != null) {
                    Identifier transform = node.offsetTransform;
                    long size = sizeSource.getSize();
                    // The node's transform receives the current size as a packed offset and
                    // returns the offset to apply. For example, a transform that returns half the
                    // size centres the child against that size.
                    long offset = ((IntOffsetValue) transform.invoke(new IntOffsetValue(size))).packed;
                    Coordinates nodeCoordinates = node.layoutHost.tracker.coordinatesOf(placement);
                    Coordinates placementCoordinates = placement.getCoordinates();
                    // The transform offset and the rounded local position are added together, and
                    // the sum is the final relative placement.
                    PlacementContext.placeRelative(placement, placeable,
                            IntOffsetValue.plus(offset, OffsetMath.round(nodeCoordinates.localPositionOf(placementCoordinates, 0L))));
                }
                return unit;
            }
            case 3: {
                // Keeps a full editor value and its plain text in two separate states, and calls
                // the text-change callback only when the text itself changed.
                Identifier onTextChange = (Identifier) first;
                MutableValue valueState = (MutableValue) second;
                MutableValue textState = (MutableValue) third;
                EditorValue value = (EditorValue) arg;
                valueState.setValue(value);
                // The comparison happens before textState is overwritten. For example, if the old
                // text is "ab" and the new value has "ab" with only a moved cursor, valueState
                // updates but onTextChange is not called.
                boolean sameText = Objects2.areEqual((String) textState.getValue(), value.annotatedText.text);
                RichText annotatedText = value.annotatedText;
                textState.setValue(annotatedText.text);
                if (!sameText) {
                    onTextChange.invoke(annotatedText.text);
                }
                return unit;
            }
            case 4: {
                String label = (String) first;
                TaskScope scope = (TaskScope) second;
                ClickTarget target = (ClickTarget) third;
                SemanticsConfig config = (SemanticsConfig) arg;
                // Adds a labeled primary semantics action whose callback is built from the scope
                // and click target. The properties array is read but not otherwise used in this
                // branch.
                CallbackLambda action = new CallbackLambda(scope, target, (byte) 8);
                PropertyRef[] properties = SemanticsProps.properties;
                config.set(SemanticsKeys.primaryAction, new LabeledAction(label, action));
                return unit;
            }
            case 5: {
                // The delta arrives in the opposite direction to scrolling, so it is negated
                // unless the node is reversed.
                float sign = -1.0f;
                ScrollAnimationNode node = (ScrollAnimationNode) first;
                CancellableTask task = (CancellableTask) second;
                ScrollScopeHolder scopeHolder = (ScrollScopeHolder) third;
                float delta = (Float) arg;
                if (node.reverseDirection) {
                    sign = 1.0f;
                }
                float scaled = sign * delta;
                ScrollLogic logic = node.scrollLogic;
                // The scalar delta is turned into an axis offset, run through the scroll logic in
                // the scroll scope, and the consumed amount is turned back into a float with the
                // same sign applied.
                long offset = logic.reverseIfNeeded(logic.toOffset(scaled));
                ScrollLogic scopeLogic = scopeHolder.logic;
                float consumed = logic.toFloat(logic.reverseIfNeeded(scopeLogic.performScroll(scopeLogic.scrollScope, offset, 1))) * sign;
                // Any shortfall cancels the animation task. For example, a delta of 10 with only 6
                // consumed means the content hit an edge, so the running animation stops rather
                // than keep pushing.
                if (Math.abs(consumed) < Math.abs(delta)) {
                    task.cancel(CancellationErrors.create("Scroll animation cancelled because scroll was not consumed (" + consumed + " < " + delta + ")", null));
                }
                return unit;
            }
            case 6: {
                // Paints a text field's highlight, then its text. At most one range is
                // highlighted, checked in order: selection, then deletion preview, then IME
                // composition.
                TextFieldController controller = (TextFieldController) first;
                EditorValue editorValue = (EditorValue) second;
                OffsetMapper offsetMapper = (OffsetMapper) third;
                PaintScope paintScope = (PaintScope) arg;
                LayoutResultHolder layoutResult = controller.getLayoutResult();
                // Without a layout result there is nothing to measure against, so the whole branch
                // draws nothing.
                if (layoutResult != null) {
                    CanvasOps canvasOps = paintScope.getPaintContext().getCanvas();
                    long selection = ((TextRangeValue) controller.selectionRange.getValue()).packed;
                    long deletionPreview = ((TextRangeValue) controller.deletionPreviewRange.getValue()).packed;
                    TextLayout layout = layoutResult.result;
                    ParagraphSet paragraphs = layout.paragraphs;
                    LayoutInput input = layout.input;
                    FillPaint paint = controller.highlightPaint;
                    long selectionColor = controller.selectionColor;
                    // A collapsed range has equal start and end. Only a non-empty selection is
                    // painted, in the selection colour.
                    if (!TextRangeValue.isCollapsed(selection)) {
                        paint.setColor(selectionColor);
                        // Ranges are stored in original-text offsets and mapped into
                        // transformed-text offsets before drawing. If mapping collapses them to
                        // one point, no path is drawn.
                        int start = offsetMapper.originalToTransformed(TextRangeValue.getMin(selection));
                        int end = offsetMapper.originalToTransformed(TextRangeValue.getMax(selection));
                        if (start != end) {
                            canvasOps.drawPath(layout.getPathForRange(start, end), paint);
                        }
                    } else if (!TextRangeValue.isCollapsed(deletionPreview)) {
                        long textColor = input.textStyle.getColor();
                        ColorValue color = new ColorValue(textColor);
                        // 16 is the packed "unspecified" color
                        if (textColor == 16L) {
                            color = null;
                        }
                        long baseColor;
                        if (color != null) {
                            baseColor = color.packed;
                        } else {
                            baseColor = ColorValue.DEFAULT;
                        }
                        // The deletion preview uses the text colour, or the default when it is
                        // unspecified, at one fifth of its alpha. For example, a fully opaque
                        // colour is drawn at alpha 0.2.
                        paint.setColor(ColorValue.withAlpha(baseColor, ColorValue.alpha(baseColor) * 0.2f));
                        int start = offsetMapper.originalToTransformed(TextRangeValue.getMin(deletionPreview));
                        int end = offsetMapper.originalToTransformed(TextRangeValue.getMax(deletionPreview));
                        if (start != end) {
                            canvasOps.drawPath(layout.getPathForRange(start, end), paint);
                        }
                    } else if (!TextRangeValue.isCollapsed(editorValue.compositionRange)) {
                        paint.setColor(selectionColor);
                        long composition = editorValue.compositionRange;
                        int start = offsetMapper.originalToTransformed(TextRangeValue.getMin(composition));
                        int end = offsetMapper.originalToTransformed(TextRangeValue.getMax(composition));
                        if (start != end) {
                            canvasOps.drawPath(layout.getPathForRange(start, end), paint);
                        }
                    }
                    boolean clip = layout.hasVisualOverflow() && input.overflow != 3;
                    if (clip) {
                        long size = layout.size;
                        // The clip rectangle starts at the origin. The layout's integer width and
                        // height are converted to floats and packed, width in the high and height
                        // in the low 32 bits.
                        Bounds bounds = Geometry.rectOf(0L,
                                (long) Float.floatToRawIntBits((int) (size >> 32)) << 32
                                | Float.floatToRawIntBits((int) (size & 0xffffffffL)) & 0xffffffffL);
                        // The canvas is saved only when clipping, and the finally block restores
                        // it under the same flag. This keeps save and restore calls paired even if
                        // painting throws.
                        canvasOps.save();
                        CanvasOps.clipToRect(canvasOps, bounds);
                    }
                    StyleSpec style = input.textStyle.spanStyle;
                    Decoration styleDecoration = style.decoration;
                    ForegroundStyle foreground = style.foreground;
                    // Missing decoration and shadow fall back to their NONE values, and a missing
                    // draw style falls back to a plain fill, so painting always gets non-null
                    // styles.
                    Decoration decoration = styleDecoration == null ? Decoration.NONE : styleDecoration;
                    ShadowSpec styleShadow = style.shadow;
                    ShadowSpec shadow = styleShadow == null ? ShadowSpec.NONE : styleShadow;
                    PaintStyle drawStyle = style.drawStyle;
                    if (drawStyle == null) {
                        drawStyle = fill;
                    }
                    try {
                        BrushSpec brush = foreground.getBrush();
                        UnspecifiedForeground unspecified = UnspecifiedForeground.INSTANCE;
                        if (brush != null) {
                            // A brush foreground paints with the brush and the foreground's alpha,
                            // except the unspecified foreground, which uses 1.0. Without a brush,
                            // a solid colour is used instead.
                            ParagraphSet.paintWithBrush(paragraphs, canvasOps, brush, foreground != unspecified ? foreground.getAlpha() : 1.0f, shadow, decoration, drawStyle);
                        } else {
                            long color = foreground != unspecified ? foreground.getColor() : ColorValue.DEFAULT;
                            ParagraphSet.paintWithColor(paragraphs, canvasOps, color, shadow, decoration, drawStyle);
                        }
                    } finally {
                        if (clip) {
                            canvasOps.restore();
                        }
                    }
                }
                return unit;
            }
            case 7: {
                // Feeds each animation frame into a slider as a delta from the last seen value. It
                // also records the latest value and velocity in the two captured holders.
                FloatHolder previous = (FloatHolder) first;
                SliderValueProvider sliderValueProvider = (SliderValueProvider) second;
                FloatHolder velocity = (FloatHolder) third;
                AnimationRun run = (AnimationRun) arg;
                // The delta is measured against the value saved on the previous frame, which is
                // then overwritten with the current one. The first holder therefore must start at
                // the animation's initial value.
                float delta = ((Number) run.currentValue.getValue()).floatValue() - previous.value;
                float consumed = sliderValueProvider.consume(delta);
                previous.value = ((Number) run.currentValue.getValue()).floatValue();
                velocity.value = ((Number) run.getVelocity()).floatValue();
                // The run stops once the slider leaves more than half a unit unconsumed. For
                // example, a delta of 0.7 with 0.1 consumed leaves 0.6 and stops it, while 0.4
                // left over does not.
                if (Math.abs(delta - consumed) > 0.5f) {
                    run.stop();
                }
                return unit;
            }
            case 8: {
                // Fills a context menu builder from the model's items in list order. Labeled
                // items, text classification items and dividers are handled, and any other item
                // type is skipped.
                MenuModel model = (MenuModel) first;
                Context context = (Context) second;
                MenuCloseHandler closeHandler = (MenuCloseHandler) third;
                MenuBuilder builder = (MenuBuilder) arg;
                List items = model.items;
                int size = items.size();
                for (int index = 0; index < size; index++) {
                    ContextMenuItem menuItem = (ContextMenuItem) items.get(index);
                    if (menuItem instanceof LabeledMenuItem) {
                        LabeledMenuItem item = (LabeledMenuItem) menuItem;
                        ItemContentLambda label = new ItemContentLambda(item, (byte) 8);
                        ComposedBlock icon;
                        // An icon resource of 0 means no icon, so the item is added without one.
                        if (item.iconRes == 0) {
                            icon = null;
                        } else {
                            IconLambda iconContent = new IconLambda(item, (byte) 0);
                            icon = new ComposedBlock(-1930700965, true, iconContent);
                        }
                        MenuBuilder.addItem(builder, label, icon, new CallbackLambda(item, closeHandler, (byte) 14), 6);
                    } else if (menuItem instanceof TextClassItem) {
                        // Text classification entries are added only on API level 28 or above and
                        // only when a Context is present; otherwise they are silently dropped.
                        if (Build.VERSION.SDK_INT >= 28) {
                            TextClassItem classItem = (TextClassItem) menuItem;
                            if (context != null) {
                                int actionIndex = classItem.actionIndex;
                                TextClassification textClassification = classItem.classification;
                                Drawable drawable = classItem.icon;
                                // A negative action index adds an entry for the classification
                                // itself, using its own label and click handling. A non-negative
                                // index instead picks that RemoteAction from the classification's
                                // action list.
                                if (actionIndex < 0) {
                                    ClassificationLabel label = new ClassificationLabel(textClassification);
                                    ComposedBlock icon;
                                    if (drawable != null) {
                                        DrawableIcon iconContent = new DrawableIcon(drawable, (byte) 0);
                                        icon = new ComposedBlock(-1123224187, true, iconContent);
                                    } else {
                                        icon = null;
                                    }
                                    MenuBuilder.addItem(builder, label, icon, new ClassificationClick(context, textClassification), 6);
                                } else {
                                    // The index is used directly with List.get, so it must be
                                    // smaller than the number of actions the classification holds.
                                    RemoteAction remoteAction = textClassification.getActions().get(actionIndex);
                                    RemoteActionLabel label = new RemoteActionLabel(remoteAction);
                                    ComposedBlock icon;
                                    if (drawable != null) {
                                        DrawableIcon iconContent = new DrawableIcon(drawable, (byte) 1);
                                        icon = new ComposedBlock(1106162332, true, iconContent);
                                    } else {
                                        icon = null;
                                    }
                                    MenuBuilder.addItem(builder, label, icon, new RemoteActionClick(remoteAction), 6);
                                }
                            }
                        }
                    } else if (menuItem instanceof MenuDivider) {
                        // Dividers add the shared divider entry straight to the builder's entry
                        // list instead of going through addItem.
                        builder.entries.add(MenuEntries.divider);
                    }
                }
                return unit;
            }
            case 9: {
                ScopeOwner owner = (ScopeOwner) first;
                ScopeState state = (ScopeState) second;
                ProviderMapper menuProvider = (ProviderMapper) third;
                List providers = (List) arg;
                // Maps every provider through the captured mapper in order and wraps the results
                // with the owner and state. An empty list produces an empty provider list.
                ArrayList mapped = new ArrayList(providers.size());
                int size = providers.size();
                for (int index = 0; index < size; index++) {
                    Object provider = providers.get(index);
                    Object result = ((Identifier) menuProvider.mapper).invoke(provider);
                    mapped.add((ScopeProvider) result);
                }
                return new ScopeProviderList(mapped, owner, state);
            }
            case 10: {
                ConnectionState state = (ConnectionState) first;
                BitmapImage image = (BitmapImage) second;
                ObservedValue rgb = (ObservedValue) third;
                PaintScope paintScope = (PaintScope) arg;
                // A disconnected state draws the tinted image as a 1.7 dp stroke, and every other
                // state draws it filled. The tint colour is read from the observed value on each
                // draw.
                PaintStyle style = state == ConnectionState.DISCONNECTED ? new StrokeStyle(paintScope.toPx(1.7f), 0.0f, 0, 0, 30) : fill;
                PaintScope.drawImageTinted(paintScope, image, ((ColorValue) rgb.getValue()).packed, 0.0f, style, 52);
                return unit;
            }
            case 11: {
                // Builds the device list content. The order is: a leading invisible item, an
                // optional warning, and then either loading or empty content, or the devices
                // followed by an end spacer.
                DeviceListState state = (DeviceListState) first;
                DeviceList deviceList = (DeviceList) second;
                DeviceActions actions = (DeviceActions) third;
                ListContentBuilder builder = (ListContentBuilder) arg;
                ListContentBuilder.item(builder, "first_invisible", Objects2.firstInvisibleItem);
                boolean localNetworkWarning = state.localNetworkWarning;
                boolean captivePortal = state.captivePortal;
                if (localNetworkWarning) {
                    WarningLambda warning = new WarningLambda(actions, (byte) 5);
                    ListContentBuilder.item(builder, "local_network_warning", new ComposedBlock(839315623, true, warning));
                }
                // An empty list only counts as empty when there is no captive portal. With a
                // portal and no devices, the else branch still shows the portal item and an end
                // spacer.
                if (deviceList.devices.isEmpty() && !captivePortal) {
                    // While loading, three placeholder items are shown. When not loading, the
                    // empty-state item appears only if the local network warning is not already
                    // shown.
                    if (state.isLoading) {
                        ComposedBlock loading = Objects2.loadingItems;
                        builder.items(3, null, LoadingTypes.placeholderType, loading);
                    } else if (!localNetworkWarning) {
                        EmptyStateLambda emptyState = new EmptyStateLambda(deviceList, state, actions, (byte) 3);
                        ListContentBuilder.item(builder, "no_devices", new ComposedBlock(1292033229, true, emptyState));
                    }
                } else {
                    if (captivePortal) {
                        CaptivePortalLambda portal = new CaptivePortalLambda(state, actions, (byte) 4);
                        ListContentBuilder.item(builder, "captive_portal", new ComposedBlock(1804204425, true, portal));
                    }
                    // With splitOffline set, online devices come first. Offline devices follow
                    // under a label only when there are any, and each group has its own key and
                    // type lambdas.
                    if (state.splitOffline) {
                        List online = deviceList.onlineDevices;
                        List offline = deviceList.offlineDevices;
                        DeviceSelection selection = state.selection;
                        long timestamp = state.timestamp;
                        MultiLambda keyOf = new MultiLambda((byte) 10);
                        int size = online.size();
                        ListItemLambda keys = new ListItemLambda(keyOf, online, (byte) 2);
                        ListItemLambda types = new ListItemLambda(online, (byte) 3);
                        DeviceRowLambda rows = new DeviceRowLambda(online, selection, timestamp, actions, (byte) 1);
                        builder.items(size, keys, types, new ComposedBlock(2039820996, true, rows));
                        if (!offline.isEmpty()) {
                            ListContentBuilder.item(builder, "offline_label", Objects2.offlineLabelItem);
                            MultiLambda offlineKeyOf = new MultiLambda((byte) 11);
                            int offlineSize = offline.size();
                            ListItemLambda offlineKeys = new ListItemLambda(offlineKeyOf, offline, (byte) 4);
                            ListItemLambda offlineTypes = new ListItemLambda(offline, (byte) 5);
                            DeviceRowLambda offlineRows = new DeviceRowLambda(offline, selection, timestamp, actions, (byte) 2);
                            builder.items(offlineSize, offlineKeys, offlineTypes, new ComposedBlock(2039820996, true, offlineRows));
                        }
                    } else {
                        List devices = deviceList.devices;
                        DeviceSelection selection = state.selection;
                        long timestamp = state.timestamp;
                        MultiLambda keyOf = new MultiLambda((byte) 9);
                        int size = devices.size();
                        ListItemLambda keys = new ListItemLambda(keyOf, devices, (byte) 0);
                        ListItemLambda types = new ListItemLambda(devices, (byte) 1);
                        DeviceRowLambda rows = new DeviceRowLambda(devices, selection, timestamp, actions, (byte) 0);
                        // Without splitting, all devices share one run of items. It uses the same
                        // row block id as the split case, with different lambda variants.
                        builder.items(size, keys, types, new ComposedBlock(2039820996, true, rows));
                    }
                    // The end spacer is added only in this non-empty branch, so loading and empty
                    // states have no trailing spacer.
                    ListContentBuilder.item(builder, "end_spacer_buffer", Objects2.endSpacerItem);
                }
                return unit;
            }
            case 12: {
                DownloadState downloadState = (DownloadState) first;
                Context context = (Context) second;
                MutableValue hasPendingDownload = (MutableValue) third;
                WebView webView = (WebView) arg;
                // Runs on each WebView update and replaces the download listener with a new one
                // built from the current state. The latest captured state is therefore always the
                // one in use.
                Log.d("ui.components.DeviceWebView", "update!");
                webView.setDownloadListener(new DownloadStartListener(downloadState, context, hasPendingDownload));
                return unit;
            }
            case 13: {
                // Places a child along one axis at an anchored offset. While the toggle is active
                // the target anchor's position is used; otherwise the current offset is used.
                ToggleSource toggle = (ToggleNode) first;
                AnchoredOffsetNode node = (AnchoredOffsetNode) second;
                PlaceableItem placeable = (PlaceableItem) third;
                PlacementContext placement = (PlacementContext) arg;
                boolean active = toggle.isActive();
                AnchorState anchorState = node.anchorState;
                float offset;
                if (active) {
                    offset = anchorState.getAnchors().positionOf(node.anchorState.targetValue.getValue());
                } else {
                    offset = anchorState.requireOffset();
                }
                ScrollAxis orientation = node.orientation;
                // Only the axis matching the orientation receives the offset, and the other
                // coordinate stays 0.
                float x = orientation == horizontal ? offset : 0.0f;
                float y = orientation == vertical ? offset : 0.0f;
                // motionFrame is set only for the duration of the place call and cleared right
                // after, so only this placement is flagged.
                placement.motionFrame = true;
                PlacementContext.place(placement, placeable, TonalMath.roundToInt(x), TonalMath.roundToInt(y));
                placement.motionFrame = false;
                return unit;
            }
            case 14: {
                // Same placement as case 13, but the offset is looked up from the current value
                // and horizontal movement is mirrored for right-to-left layouts.
                ToggleSource toggle = (ToggleNode) first;
                DraggableOffsetNode node = (DraggableOffsetNode) second;
                PlaceableItem placeable = (PlaceableItem) third;
                PlacementContext placement = (PlacementContext) arg;
                boolean active = toggle.isActive();
                DragAnchorState anchorState = node.anchorState;
                float offset;
                if (active) {
                    offset = anchorState.getAnchors().offsetOf(node.anchorState.currentValue.getValue());
                } else {
                    offset = anchorState.requireOffset();
                }
                // horizontal offsets are mirrored in right-to-left layouts
                float direction = NodeUtils.requireLayoutNode(node).layoutDirection != LayoutDir.Rtl || node.orientation != horizontal ? 1.0f : -1.0f;
                ScrollAxis orientation = node.orientation;
                // For example, an offset of 30 on a horizontal axis in a right-to-left layout is
                // placed at x of -30. Vertical offsets are never mirrored.
                float x = orientation == horizontal ? direction * offset : 0.0f;
                float y = orientation == vertical ? offset : 0.0f;
                placement.motionFrame = true;
                PlacementContext.place(placement, placeable, TonalMath.roundToInt(x), TonalMath.roundToInt(y));
                placement.motionFrame = false;
                return unit;
            }
            case 15: {
                OffsetState offsetState = (OffsetState) first;
                ScrollOffsetState controller = (ScrollOffsetState) second;
                ScrollAxis orientation = (ScrollAxis) third;
                // Turns a 2D pointer delta into a single scroll dispatch, negating both components
                // first when the controller is reversed.
                long delta = ((PointerDelta) arg).packed;
                long scaled;
                if (controller.reverse) {
                    scaled = OffsetOps.times(delta, -1.0f);
                } else {
                    scaled = OffsetOps.times(delta, 1.0f);
                }
                FlingDefaults defaults = ScrollDefaults.INSTANCE;
                // the packed offset holds x in the high and y in the low 32 bits
                offsetState.dispatch(Float.intBitsToFloat((int) (orientation == vertical ? scaled & 0xffffffffL : scaled >> 32)));
                return unit;
            }
            case 16: {
                // Visits a focus search candidate. Landing back on the start yields false, landing
                // on the root raises an illegal state, and any other target is passed to the
                // predicate.
                FocusTarget start = (FocusTarget) first;
                FocusOwnerState owner = (FocusOwnerState) second;
                Identifier predicate = (Identifier) third;
                FocusTarget next = (FocusTarget) arg;
                if (!Objects2.areEqual(next, start)) {
                    if (Objects2.areEqual(next, owner.rootTarget)) {
                        Checks.illegalState("Focus search landed at the root.");
                        return null;
                    }
                    handled = ((Boolean) predicate.invoke(next)).booleanValue();
                }
                return Boolean.valueOf(handled);
            }
            case 17: {
                LifecycleOwnerRef provider = (LifecycleOwnerRef) first;
                SaveEventSource saveableStateRegistry = (SaveEventSource) second;
                Identifier content = (Identifier) third;
                // Attaches a lifecycle observer that bridges saving events to the content
                // callback. The returned disposal lambda holds the provider, bridge and ref so it
                // can detach them later.
                ValueRef ref = new ValueRef();
                LifecycleBridge bridge = new LifecycleBridge(saveableStateRegistry, ref, content, (byte) 1);
                provider.getLifecycle().addObserver(bridge);
                return new DisposeLambda(provider, bridge, ref, (byte) 2);
            }
            case 18: {
                LifecycleOwnerRef provider = (LifecycleOwnerRef) first;
                RestoreEventSource saveableStateRegistry = (RestoreEventSource) second;
                Identifier content = (Identifier) third;
                ValueRef ref = new ValueRef();
                // Mirrors case 17 for restore events, differing only in the bridge and disposal
                // lambda variants.
                LifecycleBridge bridge = new LifecycleBridge(saveableStateRegistry, ref, content, (byte) 0);
                provider.getLifecycle().addObserver(bridge);
                return new DisposeLambda(provider, bridge, ref, (byte) 1);
            }
            case 19: {
                TaskScope coroutineScope = (TaskScope) first;
                ViewportController listener = (ViewportController) second;
                ViewportCallback onViewportChanged = (ViewportCallback) third;
                float zoom = (Float) arg;
                // Launches the zoom change as a coroutine in the given scope. When that job
                // completes, the viewport callback is notified through the listener.
                Coroutines.launch(coroutineScope, null, null, new ZoomTask(listener, zoom, null), 3)
                        .onCompletion(new ViewportNotifier(listener, onViewportChanged, (byte) 1));
                return unit;
            }
            case 20: {
                // Collects the pinned items for a key into ref.value, creating the list on first
                // use. Keys that are not in the pinned set, or have no scope entry, add nothing.
                Set pinned = (Set) first;
                PinScopeMap map = (PinScopeMap) second;
                ValueRef ref = (ValueRef) third;
                if (pinned.contains(arg)) {
                    Object found = map.scopes.get(arg);
                    if (found != null) {
                        // A scope entry is either a single item or a hash set of items, and both
                        // paths append to the same list.
                        if (found instanceof HashSlots) {
                            HashSlots slots = (HashSlots) found;
                            Object[] elements = slots.elements;
                            long[] metadata = slots.metadata;
                            // The last metadata word is not scanned as a group, so lastGroup is
                            // the final group index. A table with fewer than two words has no
                            // groups to walk.
                            int lastGroup = metadata.length - 2;
                            if (lastGroup >= 0) {
                                int group = 0;
                                // each metadata word holds eight control bytes; a byte below 0x80 marks a filled slot
                                while (true) {
                                    long word = metadata[group];
                                    if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
                                        // The slot count is 8 for every group before the last and
                                        // 7 for the last. For example, with group 0 and lastGroup
                                        // 1, the difference is -1, its complement is 0, so the
                                        // shift gives 0 and the count is 8.
                                        int slotCount = 8 - (~(group - lastGroup) >>> 31);
                                        for (int slot = 0; slot < slotCount; slot++) {
                                            if ((0xffL & word) < 128L) {
                                                PinnedItem item = (PinnedItem) elements[(group << 3) + slot];
                                                if (ref.value == null) {
                                                    ref.value = new ArrayList();
                                                }
                                                ((List) ref.value).add(item);
                                            }
                                            // The word is shifted by one control byte per slot, so
                                            // the low byte always describes the slot being
                                            // checked.
                                            word >>= 8;
                                        }
                                        // Only the final group has 7 slots, so this ends the scan
                                        // after it.
                                        if (slotCount != 8) {
                                            return unit;
                                        }
                                    }
                                    if (group == lastGroup) {
                                        return unit;
                                    }
                                    group++;
                                }
                            }
                        } else {
                            PinnedItem item = (PinnedItem) found;
                            if (ref.value == null) {
                                ref.value = new ArrayList();
                            }
                            ((List) ref.value).add(item);
                        }
                    }
                }
                return unit;
            }
            case 21: {
                // Sets the semantics label and, only while the panel is open, adds a secondary
                // action with no label that closes the panel in the given scope.
                String label = (String) first;
                PanelState state = (PanelState) second;
                TaskScope scope = (TaskScope) third;
                SemanticsConfig config = (SemanticsConfig) arg;
                SemanticsProps.setLabel(config, label);
                if (state.isOpen()) {
                    ClosePanelAction close = new ClosePanelAction(state, scope);
                    config.set(SemanticsKeys.secondaryAction, new LabeledAction(null, close));
                }
                return unit;
            }
            case 22: {
                NavigationEventState navigationEventState = (NavigationEventState) first;
                NavigationEventHandler handler = (NavigationEventHandler) second;
                NavigationController dispatcher = (NavigationController) third;
                // A state can be bound to only one handler. A second registration calls the
                // failure helper instead of registering again.
                if (navigationEventState.handler == null) {
                    navigationEventState.handler = handler;
                    NavigationController.register(dispatcher, handler);
                    // The returned lambda holds the handler and state so that disposing it can
                    // undo this registration.
                    return new UnregisterLambda(handler, navigationEventState, (byte) 3);
                }
                GestureHandler.fail("NavigationEventState '", navigationEventState, "' is already registered with a NavigationEventHandler '", handler, "'.");
                return null;
            }
            case 23: {
                // Draws content clipped horizontally around an indicator. The clip extends 4 dp
                // past each side of the indicator and is limited to the node's width.
                AnimatedValue size = (AnimatedValue) first;
                InsetValues indicatorPadding = (InsetValues) second;
                EdgeAligner indicatorAlignment = (EdgeAligner) third;
                CachedDrawScope scope = (CachedDrawScope) arg;
                long indicatorSize = ((PackedSize) size.get()).packed;
                float width = Float.intBitsToFloat((int) (indicatorSize >> 32));
                // A zero or negative indicator width skips clipping and draws the content
                // unchanged.
                if (width > 0.0f) {
                    float margin = scope.toPx(4.0f);
                    LayoutNodeState layoutNodeState = scope.drawScope;
                    float startPadding = scope.toPx(indicatorPadding.start(scope.getLayoutDirection()));
                    float endPadding = scope.toPx(indicatorPadding.end(scope.getLayoutDirection()));
                    // The indicator is aligned within the width left after start and end padding,
                    // and then shifted by the start padding.
                    float offset = indicatorAlignment.align(TonalMath.roundToInt(width),
                            TonalMath.roundToInt(Float.intBitsToFloat((int) (layoutNodeState.getSize() >> 32)) - startPadding - endPadding), scope.getLayoutDirection())
                            + startPadding;
                    float half = width / 2.0f;
                    float center = offset + half;
                    // For example, with width 40, a margin of 4 px and offset 10, the centre is
                    // 30, the left edge 6 and the right edge 54. With a total width of 50, the
                    // right edge is limited to 50.
                    float rawLeft = center - half - margin;
                    float left = rawLeft < 0.0f ? 0.0f : rawLeft;
                    float rawRight = center + half + margin;
                    float totalWidth = Float.intBitsToFloat((int) (layoutNodeState.getSize() >> 32));
                    float right = rawRight > totalWidth ? totalWidth : rawRight;
                    float height = Float.intBitsToFloat((int) (indicatorSize & 0xffffffffL));
                    // Vertically, the clip runs from minus half the indicator height to plus half,
                    // centred on the top edge.
                    float top = -height / 2.0f;
                    float bottom = height / 2.0f;
                    CanvasContext context = layoutNodeState.context;
                    // The canvas is saved before clipping. The finally block restores it together
                    // with the saved size even if drawing throws.
                    long savedSize = context.getSize();
                    context.getCanvas().save();
                    try {
                        ((CanvasContext) ((ContextFrame) context.parent).context).getCanvas().clipRect(left, top, right, bottom, 0);
                        scope.drawContent();
                    } finally {
                        CanvasContexts.restore(context, savedSize);
                    }
                } else {
                    scope.drawContent();
                }
                return unit;
            }
            case 24: {
                // Registers a saveable entry under a key that must not already be present,
                // dropping the key from the pending set before storing the entry.
                SaveableHolder holder = (SaveableHolder) first;
                SaveableEntry value = (SaveableEntry) third;
                EntryStore entries = holder.entries;
                if (!entries.contains(second)) {
                    holder.pendingKeys.remove(second);
                    entries.put(second, value);
                    // The returned lambda holds the holder, key and entry so that disposing it can
                    // remove this registration.
                    return new DisposeLambda(holder, second, value, (byte) 5);
                }
                // A repeated key reaches the duplicate-key helper instead of overwriting the
                // existing entry.
                KeyErrors.duplicate(second, " was used multiple times ", "Key ");
                return null;
            }
            case 25: {
                TextFieldPointerHandler pointerHandler = (TextFieldPointerHandler) first;
                GestureHandler textFieldState = (GestureHandler) second;
                FlagRef enabledState = (FlagRef) third;
                PointerChange change = (PointerChange) arg;
                long position = change.position;
                TextFieldManager manager = (TextFieldManager) pointerHandler.manager;
                // Pointer changes update the selection only in an editable field with non-empty
                // text and an available layout. Otherwise the change is left unconsumed and the
                // flag is not touched.
                if (manager.isEditable() && manager.getValue().annotatedText.text.length() != 0) {
                    TextFieldController controller = manager.controller;
                    if (controller != null && controller.getLayoutResult() != null) {
                        pointerHandler.updateSelection(manager.getValue(), position, false, textFieldState);
                        handled = true;
                    }
                }
                // Consuming the change stops other handlers from acting on it, and the flag
                // records that this handler took it.
                if (handled) {
                    change.consume();
                    enabledState.value = true;
                }
                return unit;
            }
            case 26: {
                TimerState timerState = (TimerState) first;
                TimeSpan time = (TimeSpan) second;
                TimerScope timerScope = (TimerScope) third;
                // Time is added only while the elapsed time is below the span. Once the span has
                // passed, the loop is skipped and the timer task is simply launched.
                if (Durations.compare(timerState.elapsed(), time.duration) < 0) {
                    long duration = time.duration;
                    AtomicReference startTime = timerState.startTime;
                    retry:
                    while (true) {
                        // The start time is advanced with a compare-and-set loop. If another
                        // thread changes it between the read and the write, the outer loop rereads
                        // it and tries again.
                        Object current = startTime.get();
                        Long started = (Long) current;
                        if (started != null) {
                            // A duration that is zero or negative reaches the illegal-argument
                            // check, and a timer that was never started reaches the illegal-state
                            // check.
                            if (duration > 0) {
                                Long updated = Long.valueOf(started.longValue() + Durations.toMillis(duration));
                                while (!startTime.compareAndSet(current, updated)) {
                                    if (startTime.get() != current) {
                                        continue retry;
                                    }
                                }
                                break;
                            }
                            Checks.illegalArgument("Cannot call addTime with a negative duration");
                            return null;
                        }
                        Checks.illegalState("Start the timer with startTimer before calling addTime");
                        return null;
                    }
                }
                // The timer task is launched in the timer state's scope on every call that gets
                // past the checks.
                Coroutines.launch(timerState, null, null, new TimerTask(timerScope, null, (byte) 1), 3);
                return unit;
            }
            case 27: {
                // Handles channel completion: it runs the completion callback first, closes the
                // channel with the same cause, and then passes each buffered element to the
                // handler with that cause.
                CompletionHandler completion = (CompletionHandler) first;
                NavigationController controller = (NavigationController) second;
                MultiLambda handler = (MultiLambda) third;
                Throwable cause = (Throwable) arg;
                completion.invoke(cause);
                BufferChannel channel = (BufferChannel) controller.channel;
                channel.close(cause, false);
                // Draining stops at the first poll that yields no element, so elements still
                // buffered at close are all delivered before returning.
                while (true) {
                    Object element = ChannelResults.getOrNull(channel.poll());
                    if (element == null) {
                        return unit;
                    }
                    handler.invoke(element, cause);
                }
            }
            case 28: {
                // Maps style ranges one at a time, using a flag carried between calls that records
                // whether the previous call's range equalled the captured previous range.
                FlagRef matchedPrevious = (FlagRef) first;
                StyleRange previous = (StyleRange) second;
                StyleSpec style = (StyleSpec) third;
                StyleRange range = (StyleRange) arg;
                StyleRange mapped;
                if (matchedPrevious.value) {
                    Object item = range.item;
                    int end = range.end;
                    int start = range.start;
                    // Only a style-span range that directly follows a match and has the same start
                    // and end is rewritten. For example, after matching previous (2, 5), a next
                    // style range (2, 5) gets the captured style, or an empty default spec when
                    // none is given.
                    if (item instanceof StyleSpec && start == previous.start && end == previous.end) {
                        mapped = new StyleRange(start, end,
                                style == null
                                ? new StyleSpec(0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null,
                                null, 65535) : style);
                    } else {
                        mapped = range;
                    }
                } else {
                    mapped = range;
                }
                // The flag is updated after mapping, so it only affects the next range in the
                // sequence.
                matchedPrevious.value = previous.equals(range);
                return mapped;
            }
            default: {
                ValueMapper mapper = (ValueMapper) first;
                ValueCallback callback = (ValueCallback) second;
                ValueRef ref = (ValueRef) third;
                List commands = (List) arg;
                // Turns a batch of edit commands into a new editor value and pushes it to the
                // input session when one is active. The callback receives the value whether or not
                // a session exists.
                InputSession session = (InputSession) ref.value;
                EditorValue value = mapper.invoke(commands);
                if (session != null) {
                    session.update(null, value);
                }
                callback.invoke(value);
                return unit;
            }
        }
    }
}
