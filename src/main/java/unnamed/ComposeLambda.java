/*
 * Nine unrelated callbacks share one TripleFunction class: kind picks the branch, first and second
 * hold two captured objects, and the three invoke arguments are cast by position for that branch.
 * Most branches are composable bodies taking a composer and a flags int; they skip their group
 * when shouldRender reports nothing to redraw, otherwise emit layout nodes or reuse objects kept
 * across passes via rememberedValue, where Composers.EMPTY marks a slot not filled yet. Kinds 0
 * and 6 build node trees, 1 to 4 delegate to list, collector or slot renderers, 5 and the default
 * return a UiModifier, and 7 sets a font span on a Spannable.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.Spannable;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import java.util.ArrayList;
import java.util.List;

public final class ComposeLambda implements TripleFunction {
    /**
     * Branch selector read on every invoke; values 0 to 7 have their own case and any other value
     * falls to the pointer-input branch.
     */
    public final byte kind;
    public final Object first;
    public final Object second;

    public ComposeLambda(Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1, Object arg2) {
        // Returned by every branch except kind 5 and the default, which return the modifier they
        // build, and the fallback colour case in kind 0, which returns null.
        Object unit = UnitValue.INSTANCE;

        switch (this.kind) {
            // Swipe-to-dismiss card body: first is the swipe state, second the card item, and the
            // arguments are the row scope, the composer and the change flags.
            case 0: {
                SwipeDismissState outerParam = (SwipeDismissState) first;
                CardItem contentPadding = (CardItem) second;
                RowLayoutScope uiScope = (RowLayoutScope) arg0;
                UiComposer innerRow = (UiComposer) arg1;
                int uiUpdateFlags = (Integer) arg2;
                uiScope.getClass();
                // shouldRender receives the low flag bit and whether the bits under 0x11 differ
                // from 16; for flags 16 the test (16 & 0x11) != 16 is false, for 17 it is true. A
                // false result skips to the end of the group and returns unit without emitting
                // anything.
                if (!innerRow.shouldRender(uiUpdateFlags & 1, (uiUpdateFlags & 0x11) != 16)) {
                    innerRow.skipToGroupEnd();
                    return unit;
                }

                // The draggable state is read here for the background colour and again below to
                // choose between filled and outlined icons.
                DraggableState box = outerParam.draggableState;
                DismissValue anchorVal = (DismissValue) box.currentValue.getValue();
                long borderColor;

                // background colour follows the value the swipe currently rests on
                switch (anchorVal.ordinal()) {
                    case 0:
                        innerRow.startGroup(223215863);
                        borderColor = ((ColorPalette) innerRow.readLocal(PaletteLocals.CURRENT)).restingColor;
                        innerRow.endGroup(false);
                        break;
                    case 1:
                        innerRow.startGroup(223219092);
                        borderColor = ((ColorPalette) innerRow.readLocal(PaletteLocals.CURRENT)).editColor;
                        innerRow.endGroup(false);
                        break;
                    case 2:
                        innerRow.startGroup(223212848);
                        borderColor = ((ColorPalette) innerRow.readLocal(PaletteLocals.CURRENT)).deleteColor;
                        innerRow.endGroup(false);
                        break;
                    // Each resting value opens and closes its own keyed group around the palette
                    // read; the fallback still balances its group before calling
                    // Preconditions.unreachable.
                    default:
                        innerRow.startGroup(223209221);
                        innerRow.endGroup(false);
                        Preconditions.unreachable();
                        return null;
                }

                // The background below uses the animated state's current value, not borderColor
                // itself.
                final StateValue colorAnim = ColorAnimations.animate(borderColor, null, innerRow, 384, 10);
                final FillModifier baseMod = SizeModifiers.FILL;
                // Full-size card with a single padding of 6 on one edge, then the background in
                // the animated colour and the resolved default shape.
                UiModifier cardMod = ComposeUtils.padding(baseMod, 0.0f, 0.0f, 0.0f, 6.0f, 7);
                final UiModifier modWithBg = BackgroundModifiers.background(cardMod, ((ColorUtils) colorAnim.getValue()).value, ShapeResolver.resolve(BackgroundModifiers.DEFAULT_SHAPE, innerRow));

                // Node emission pattern used for both nested layouts: measure policy, key hash,
                // current locals and materialized modifier are gathered first, startNode opens the
                // node, inserting decides between creating a new node and reusing the existing
                // one, and the setters then write the gathered values onto it.
                final LayoutPolicy varAlignment = BoxLayouts.measurePolicy(TransferCurve.BOTTOM_LEFT, false);
                final int pollute = Long.hashCode(innerRow.compoundKey);
                final LocalsMap colorUpdater = innerRow.currentLocals();
                final UiModifier mappedMod = ModifierMaterializer.materialize(innerRow, modWithBg);
                innerRow.startNode();

                if (innerRow.inserting) {
                    innerRow.createNode(UiNodes.CONSTRUCTOR);
                } else {
                    innerRow.useNode();
                }

                Updaters.set(innerRow, NodeSetters.SET_POLICY, varAlignment);
                Updaters.set(innerRow, NodeSetters.SET_LOCALS, colorUpdater);
                Updaters.set(innerRow, NodeSetters.SET_KEY_HASH, pollute);
                Updaters.afterKeyHash(innerRow);
                Updaters.set(innerRow, NodeSetters.SET_MODIFIER, mappedMod);

                // The inner row fills the box with padding 16 on every side and uses the
                // MIDDLE_ALIGN row alignment.
                UiModifier paddedMod = ComposeUtils.paddingAll(baseMod, 16.0f);
                final RowAlignment mapMod = TransferCurve.MIDDLE_ALIGN;
                final RowPolicy rowMapper = RowLayouts.measurePolicy(Arrangements.ROW_DEFAULT, mapMod, innerRow, 48);
                final int myShader = Long.hashCode(innerRow.compoundKey);
                final LocalsMap messyColor = innerRow.currentLocals();
                final UiModifier shadersMod = ModifierMaterializer.materialize(innerRow, paddedMod);
                innerRow.startNode();

                if (innerRow.inserting) {
                    innerRow.createNode(UiNodes.CONSTRUCTOR);
                } else {
                    innerRow.useNode();
                }

                Updaters.set(innerRow, NodeSetters.SET_POLICY, rowMapper);
                Updaters.set(innerRow, NodeSetters.SET_LOCALS, messyColor);
                // Performs the key-hash step for this node through one helper, in place of the
                // set-then-afterKeyHash pair used for the outer box.
                StringBuilders.setKeyHash(myShader, innerRow, NodeSetters.SET_KEY_HASH, innerRow);
                Updaters.set(innerRow, NodeSetters.SET_MODIFIER, shadersMod);

                // A pen icon appears only when the dismiss direction is StartToEnd; it is the
                // filled variant once the current value equals StartToEnd and the outlined one
                // until then.
                DismissValue valTarget = outerParam.dismissDirection();
                DismissValue putThisOne = DismissValue.StartToEnd;

                if (valTarget == putThisOne) {
                    innerRow.startGroup(890068649);
                    VectorIcon iconVec;

                    if ((DismissValue) box.currentValue.getValue() == putThisOne) {
                        iconVec = EditIcons.filled();
                    } else {
                        // Built on first use and stored in a static field, so later compositions
                        // reuse the same VectorIcon instead of rebuilding its path.
                        iconVec = OutlinedEditIcon.cached;

                        if (iconVec == null) {
                            IconBuilder iconBuilder = new IconBuilder("Outlined.Edit", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                            int fillType = PathFillTypes.DEFAULT;
                            long fillColor = ColorUtils.BLACK;
                            SolidFill fill = new SolidFill(fillColor);
                            PathCommands pathBuilder = new PathCommands((byte) 1);
                            pathBuilder.moveTo(14.06f, 9.02f);
                            pathBuilder.lineToRelative(0.92f, 0.92f);
                            pathBuilder.lineTo(5.92f, 19.0f);
                            pathBuilder.lineTo(5.0f, 19.0f);
                            pathBuilder.verticalLineToRelative(-0.92f);
                            pathBuilder.lineToRelative(9.06f, -9.06f);
                            pathBuilder.moveTo(17.66f, 3.0f);
                            pathBuilder.curveToRelative(-0.25f, 0.0f, -0.51f, 0.1f, -0.7f, 0.29f);
                            pathBuilder.lineToRelative(-1.83f, 1.83f);
                            pathBuilder.lineToRelative(3.75f, 3.75f);
                            pathBuilder.lineToRelative(1.83f, -1.83f);
                            pathBuilder.curveToRelative(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f);
                            pathBuilder.lineToRelative(-2.34f, -2.34f);
                            pathBuilder.curveToRelative(-0.2f, -0.2f, -0.45f, -0.29f, -0.71f, -0.29f);
                            pathBuilder.close();
                            pathBuilder.moveTo(14.06f, 6.19f);
                            pathBuilder.lineTo(3.0f, 17.25f);
                            pathBuilder.lineTo(3.0f, 21.0f);
                            pathBuilder.horizontalLineToRelative(3.75f);
                            pathBuilder.lineTo(17.81f, 9.94f);
                            pathBuilder.lineToRelative(-3.75f, -3.75f);
                            pathBuilder.close();
                            IconBuilder.addPath(iconBuilder, pathBuilder.nodes, fill, 14336);
                            iconVec = iconBuilder.build();
                            OutlinedEditIcon.cached = iconVec;
                        }
                    }

                    EmptyModifier spacer = EmptyModifier.INSTANCE;
                    // The pen icon carries the content description "pen icon", the edit tint and a
                    // padding of 16 on one side only.
                    ComposeHelpers.icon(iconVec, ComposeUtils.padding(spacer, 0.0f, 0.0f, 16.0f, 0.0f, 11), null, "pen icon", UiDefaults.EDIT_ICON_TINT, innerRow, 27696, 4);
                    innerRow.endGroup(false);
                } else {
                    // An empty keyed group gives this arm one group, matching the icon arm.
                    innerRow.startGroup(890907602);
                    innerRow.endGroup(false);
                }

                // The card label sits between the optional icons inside a WeightModifier of 1.0.
                AppUtils.label(new WeightModifier(1.0f, true), contentPadding, 0L, 0, innerRow, 0, 12);

                DismissValue endTarget = outerParam.dismissDirection();
                DismissValue deleteValue = DismissValue.EndToStart;

                // Mirror of the pen logic for EndToStart: a filled delete icon when the current
                // value equals EndToStart, the outlined one otherwise, each built once and cached
                // in its own static field.
                if (endTarget == deleteValue) {
                    innerRow.startGroup(891194042);
                    VectorIcon iconVec;

                    if ((DismissValue) box.currentValue.getValue() == deleteValue) {
                        iconVec = FilledDeleteIcon.cached;

                        if (iconVec == null) {
                            IconBuilder iconBuilder = new IconBuilder("Filled.Delete", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                            int fillType = PathFillTypes.DEFAULT;
                            long fillColor = ColorUtils.BLACK;
                            SolidFill fill = new SolidFill(fillColor);
                            PathCommands pathBuilder = new PathCommands((byte) 1);
                            pathBuilder.moveTo(6.0f, 19.0f);
                            pathBuilder.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                            pathBuilder.horizontalLineToRelative(8.0f);
                            pathBuilder.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                            pathBuilder.verticalLineTo(7.0f);
                            pathBuilder.horizontalLineTo(6.0f);
                            pathBuilder.verticalLineToRelative(12.0f);
                            pathBuilder.close();
                            pathBuilder.moveTo(19.0f, 4.0f);
                            pathBuilder.horizontalLineToRelative(-3.5f);
                            pathBuilder.lineToRelative(-1.0f, -1.0f);
                            pathBuilder.horizontalLineToRelative(-5.0f);
                            pathBuilder.lineToRelative(-1.0f, 1.0f);
                            pathBuilder.horizontalLineTo(5.0f);
                            pathBuilder.verticalLineToRelative(2.0f);
                            pathBuilder.horizontalLineToRelative(14.0f);
                            pathBuilder.verticalLineTo(4.0f);
                            pathBuilder.close();
                            IconBuilder.addPath(iconBuilder, pathBuilder.nodes, fill, 14336);
                            iconVec = iconBuilder.build();
                            FilledDeleteIcon.cached = iconVec;
                        }
                    } else {
                        iconVec = OutlinedDeleteIcon.cached;

                        if (iconVec == null) {
                            IconBuilder iconBuilder = new IconBuilder("Outlined.Delete", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                            int fillType = PathFillTypes.DEFAULT;
                            long fillColor = ColorUtils.BLACK;
                            SolidFill fill = new SolidFill(fillColor);
                            PathCommands pathBuilder = new PathCommands((byte) 1);
                            pathBuilder.moveTo(16.0f, 9.0f);
                            pathBuilder.verticalLineToRelative(10.0f);
                            pathBuilder.horizontalLineTo(8.0f);
                            pathBuilder.verticalLineTo(9.0f);
                            pathBuilder.horizontalLineToRelative(8.0f);
                            // This move node is appended to the node list directly; pathNodes is
                            // the same list later handed to addPath, so the node keeps its place
                            // among the builder calls around it.
                            RelativeMove arcActions = new RelativeMove(-1.5f, -6.0f);
                            ArrayList pathNodes = pathBuilder.nodes;
                            pathNodes.add(arcActions);
                            pathBuilder.horizontalLineToRelative(-5.0f);
                            pathBuilder.lineToRelative(-1.0f, 1.0f);
                            pathBuilder.horizontalLineTo(5.0f);
                            pathBuilder.verticalLineToRelative(2.0f);
                            pathBuilder.horizontalLineToRelative(14.0f);
                            pathBuilder.verticalLineTo(4.0f);
                            pathBuilder.horizontalLineToRelative(-3.5f);
                            pathBuilder.lineToRelative(-1.0f, -1.0f);
                            pathBuilder.close();
                            pathBuilder.moveTo(18.0f, 7.0f);
                            pathBuilder.horizontalLineTo(6.0f);
                            pathBuilder.verticalLineToRelative(12.0f);
                            pathBuilder.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                            pathBuilder.horizontalLineToRelative(8.0f);
                            pathBuilder.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                            pathBuilder.verticalLineTo(7.0f);
                            pathBuilder.close();
                            IconBuilder.addPath(iconBuilder, pathNodes, fill, 14336);
                            iconVec = iconBuilder.build();
                            OutlinedDeleteIcon.cached = iconVec;
                        }
                    }

                    EmptyModifier spacer = EmptyModifier.INSTANCE;
                    ComposeHelpers.icon(iconVec, ComposeUtils.padding(spacer, 16.0f, 0.0f, 0.0f, 0.0f, 14), null, "delete icon", UiDefaults.DELETE_ICON_TINT, innerRow, 27696, 4);
                    innerRow.endGroup(false);
                } else {
                    innerRow.startGroup(892047410);
                    innerRow.endGroup(false);
                }

                // Closes the row node, then the box node, reversing the two startNode calls.
                innerRow.endGroup(true);
                innerRow.endGroup(true);

                return unit;
            }

            // Padded list screen: first is the item list, second the item builder, arg0 the
            // insets, then the composer and the flags.
            case 1: {
                List items = (List) first;
                Identifier viewBuilder = (Identifier) second;
                InsetPadding scopeHelper = (InsetPadding) arg0;
                UiComposer internalSg = (UiComposer) arg1;
                int sgPack = (Integer) arg2;
                scopeHelper.getClass();
                // When the bits under 6 are clear the caller did not report whether the insets
                // changed, so the composer is asked: 4 if they changed, 2 if not. Flags 0 with
                // unchanged insets become 2, and (2 & 0x13) != 18 then passes true to
                // shouldRender.
                if ((sgPack & 6) == 0) {
                    int extraFlag = internalSg.changed(scopeHelper) ? 4 : 2;
                    sgPack |= extraFlag;
                }

                if (!internalSg.shouldRender(sgPack & 1, (sgPack & 0x13) != 18)) {
                    internalSg.skipToGroupEnd();
                    return unit;
                }

                FillModifier mainMod = SizeModifiers.FILL;
                UiModifier scopedMod = ComposeUtils.paddingValues(mainMod, scopeHelper);

                boolean onlySpecific = internalSg.changedInstance(items);
                boolean distinctSpecific = internalSg.changed(viewBuilder);
                Object customSpecific = internalSg.rememberedValue();

                // The single | makes both change checks run on each pass; the ItemsLambda is
                // rebuilt only when the list instance or builder changed or nothing is stored yet,
                // otherwise the stored one is reused.
                if (onlySpecific | distinctSpecific || customSpecific == Composers.EMPTY) {
                    customSpecific = new ItemsLambda(items, viewBuilder, (byte) 13);
                    internalSg.updateRememberedValue(customSpecific);
                }

                // The remembered lambda becomes the column's content, laid out inside the
                // full-size, inset-padded modifier.
                AppUtils.lazyColumn(0, 510, null, null, null, internalSg, null, (Identifier) customSpecific, null, scopedMod, null, false);
                return unit;
            }

            // Collector branch: first fills the collector, second is the render context, and the
            // column scope in arg0 is not read.
            case 2: {
                Identifier builderFunc = (Identifier) first;
                RenderContext wrappedBuilder = (RenderContext) second;
                ColumnLayoutScope builderWrapper = (ColumnLayoutScope) arg0;
                UiComposer composeImpl = (UiComposer) arg1;
                int internalMask = (Integer) arg2;

                if (!composeImpl.shouldRender(internalMask & 1, (internalMask & 0x11) != 16)) {
                    composeImpl.skipToGroupEnd();
                    return unit;
                }

                // One ItemCollector is kept across passes and emptied before builderFunc refills
                // it, so entries from an earlier pass do not pile up.
                Object newQueue = composeImpl.rememberedValue();

                if (newQueue == Composers.EMPTY) {
                    newQueue = new ItemCollector();
                    composeImpl.updateRememberedValue(newQueue);
                }

                ItemCollector queueBuilder = (ItemCollector) newQueue;
                queueBuilder.entries.clear();

                builderFunc.invoke(queueBuilder);
                queueBuilder.render(wrappedBuilder, composeImpl, 0);
                return unit;
            }

            // Forwards to the host's content slot with the captured arguments and flags 0 once the
            // skip check passes; arg0 is not read.
            case 3: {
                SlotHost stateHolder = (SlotHost) first;
                SlotArgs template = (SlotArgs) second;
                UiComposer rootState = (UiComposer) arg1;
                int rootMask = (Integer) arg2;

                if (!rootState.shouldRender(rootMask & 1, (rootMask & 0x11) != 16)) {
                    rootState.skipToGroupEnd();
                    return unit;
                }

                stateHolder.content.invoke(template, rootState, 0);
                return unit;
            }

            // Device list item: first holds the selection, second the actions, arg0 the item
            // scope, with the same flag handling as kind 1.
            case 4: {
                DeviceListState pageViewState = (DeviceListState) first;
                DeviceActions pageActions = (DeviceActions) second;
                ItemScope pagerOps = (ItemScope) arg0;
                UiComposer pagerCtx = (UiComposer) arg1;
                int pagerFlags = (Integer) arg2;
                pagerOps.getClass();

                if ((pagerFlags & 6) == 0) {
                    int newFlag = pagerCtx.changed(pagerOps) ? 4 : 2;
                    pagerFlags |= newFlag;
                }

                if (!pagerCtx.shouldRender(pagerFlags & 1, (pagerFlags & 0x13) != 18)) {
                    pagerCtx.skipToGroupEnd();
                    return unit;
                }

                CardItem pagerItem = CardItems.current();
                String pagerContentDesc = pagerItem.info.id;
                CardItem cardItem = pageViewState.selected;
                CardInfo cardInfo = cardItem == null ? null : cardItem.info;
                // The item is the target when its id equals the selected item's id; with no
                // selection, or a selection without info, null is passed to the comparison
                // instead.
                boolean isTarget = ObjectsUtil.areEqual(pagerContentDesc, cardInfo == null ? null : cardInfo.id);
                UiModifier pagerModifiers = ItemScope.itemModifier(pagerOps);

                boolean varSpecific = pagerCtx.changed(pageActions);
                boolean handleKind = pagerCtx.changedInstance(pagerItem);
                int flagsChanged = 0;
                Object rowFuncs = pagerCtx.rememberedValue();

                // SelectLambda is rebuilt when the actions or the current item instance change, so
                // the stored click handler follows the current actions and item.
                if (varSpecific | handleKind || rowFuncs == Composers.EMPTY) {
                    rowFuncs = new SelectLambda(pageActions, pagerItem, (byte) flagsChanged);
                    pagerCtx.updateRememberedValue(rowFuncs);
                }

                byte itemMask = 0;
                Object rendering = rowFuncs;
                // The renderer gets mask 0, the remembered lambda as its task, the scope's item
                // modifier and the selection flag.
                ElementRenderer.render(itemMask, pagerCtx, (Task) rendering, pagerModifiers, isTarget);
                return unit;
            }

            // Builds an offset modifier: first is the source task, second turns an offset task
            // into a modifier; the flags in arg2 are not read.
            case 5: {
                Task baseTask = (Task) first;
                Identifier lambdaFactory = (Identifier) second;
                UiModifier lambdaMod = (UiModifier) arg0;
                UiComposer payloadCtx = (UiComposer) arg1;
                int payloadFlags = (Integer) arg2;

                payloadCtx.startGroup(759876635);
                // The rememberedValue calls in this branch read stored slots in sequence, so their
                // order must stay fixed: derived state, animatable, launcher lambda, offset
                // lambda.
                Object saved = payloadCtx.rememberedValue();

                if (saved == Composers.EMPTY) {
                    saved = DerivedStates.derive(baseTask);
                    payloadCtx.updateRememberedValue(saved);
                }

                StateValue payloadState = (StateValue) saved;
                Object freshCache = payloadCtx.rememberedValue();

                // The animatable starts from the derived state's value at the moment it is first
                // created and is never rebuilt; later values reach it through the effect below,
                // which holds both the state and the animatable.
                if (freshCache == Composers.EMPTY) {
                    PackedOffset startOffset = (PackedOffset) payloadState.getValue();
                    long packedStart = startOffset.packed;
                    ValueConverter freshAnim = UiDefaults.OFFSET_CONVERTER;
                    PackedOffset freshClock = new PackedOffset(4333543705419175690L);
                    freshCache = new OffsetAnimatable(startOffset, freshAnim, freshClock, 8);
                    payloadCtx.updateRememberedValue(freshCache);
                }

                OffsetAnimatable payloadAnim = (OffsetAnimatable) freshCache;
                boolean animsChanged = payloadCtx.changedInstance(payloadAnim);
                Object currentConfig = payloadCtx.rememberedValue();

                if (animsChanged || currentConfig == Composers.EMPTY) {
                    currentConfig = new AnimateLambda(payloadState, payloadAnim, null, (byte) 7);
                    payloadCtx.updateRememberedValue(currentConfig);
                }

                // Keyed on the unit value, which is the same object on every pass.
                ComposeUtils.launchedEffect(payloadCtx, (ContextOperation) currentConfig, unit);

                AnimState payloadKey = payloadAnim.state;
                boolean contentChanged = payloadCtx.changed(payloadKey);
                Object triggerFuncs = payloadCtx.rememberedValue();
                byte hookFlags = 0;

                // OffsetLambda is rebuilt whenever the animatable's state object differs from the
                // one seen on the last pass.
                if (contentChanged || triggerFuncs == Composers.EMPTY) {
                    triggerFuncs = new OffsetLambda(payloadKey, (byte) hookFlags);
                    payloadCtx.updateRememberedValue(triggerFuncs);
                }

                Task currentTask = (Task) triggerFuncs;
                // lambdaFactory turns the offset task into the modifier that is returned once the
                // group is closed.
                UiModifier overlayComplete = (UiModifier) lambdaFactory.invoke(currentTask);
                payloadCtx.endGroup(false);

                return overlayComplete;
            }

            // Pane screen: captured pane state and actions, insets in arg0, then composer and
            // flags, with the same skip handling as kind 1.
            case 6: {
                PaneState variantOne = (PaneState) first;
                PaneActions variantTwo = (PaneActions) second;
                InsetPadding scopeHelper = (InsetPadding) arg0;
                UiComposer internalSg = (UiComposer) arg1;
                int sgPack = (Integer) arg2;
                scopeHelper.getClass();

                if ((sgPack & 6) == 0) {
                    int extraFlag = internalSg.changed(scopeHelper) ? 4 : 2;
                    sgPack |= extraFlag;
                }

                if (!internalSg.shouldRender(sgPack & 1, (sgPack & 0x13) != 18)) {
                    internalSg.skipToGroupEnd();
                    return unit;
                }

                UiComposer baseSg = internalSg;
                // Scrollable column filling the width and padded by the insets; the scroll state
                // comes from rememberScroll.
                UiModifier limitedMod = ComposeUtils.verticalScroll(EmptyModifier.INSTANCE, ComposeUtils.rememberScroll(internalSg), true);
                UiModifier zoomMod = SizeModifiers.fillWidth(limitedMod, 1.0f);

                UiModifier scopedMod = ComposeUtils.paddingValues(zoomMod, scopeHelper);
                ColumnAlignment varAlignment = TransferCurve.MID_ALIGN;
                ColumnPolicy layoutDecision = ColumnLayouts.measurePolicy(Arrangements.COLUMN_DEFAULT, varAlignment, baseSg, 48);

                int myShader = Long.hashCode(baseSg.compoundKey);
                LocalsMap messyColor = baseSg.currentLocals();
                UiModifier shadersMod = ModifierMaterializer.materialize(baseSg, scopedMod);

                baseSg.startNode();

                if (baseSg.inserting) {
                    baseSg.createNode(UiNodes.CONSTRUCTOR);
                } else {
                    baseSg.useNode();
                }

                Updaters.set(baseSg, NodeSetters.SET_POLICY, layoutDecision);
                Updaters.set(baseSg, NodeSetters.SET_LOCALS, messyColor);
                Updaters.set(baseSg, NodeSetters.SET_KEY_HASH, myShader);
                Updaters.afterKeyHash(baseSg);
                Updaters.set(baseSg, NodeSetters.SET_MODIFIER, shadersMod);

                UiModifier containerMod = ComposeUtils.paddingSymmetric(EmptyModifier.INSTANCE, 0.0f, 6.0f, 1);
                // The split area gets symmetric padding of 6 and a height limited to the range 0
                // to 1100.
                containerMod = SizeModifiers.limitHeight(containerMod, 0.0f, 1100.0f);

                // Both panes get a SlotLambda over the same state and actions, kind 0 for one and
                // kind 1 for the other, each wrapped as a composable lambda with its own key.
                PaneLayouts.splitPane(containerMod,
                        ComposeHelpers.composableLambda(1186280305, new SlotLambda(variantOne, variantTwo, (byte) 0), baseSg),
                        ComposeHelpers.composableLambda(-233043726, new SlotLambda(variantOne, variantTwo, (byte) 1), baseSg), baseSg, 438);

                // Closes the column node opened above.
                baseSg.endGroup(true);
                return unit;
            }

            // Font span applier: first is the target Spannable, second supplies the font host,
            // arg0 is the style, and arg1 and arg2 are the span start and end.
            case 7: {
                Spannable textBuilder = (Spannable) first;
                SpanApplier spanBuilder = (SpanApplier) second;
                SpanFontStyle baseFactory = (SpanFontStyle) arg0;
                int sequence = (Integer) arg1;
                int markers = (Integer) arg2;

                FontFamilySpec fontFamily = baseFactory.family;
                WeightSpec enlargedFont = baseFactory.weight;

                // Missing style parts get defaults before resolving: weight NORMAL, slant 0 and
                // synthesis 65535.
                if (enlargedFont == null) {
                    enlargedFont = WeightSpec.NORMAL;
                }

                WeightSpec weightVal = enlargedFont;
                SlantSpec slantVal = baseFactory.slant;
                int italicVal = 0;

                if (slantVal != null) {
                    italicVal = slantVal.value;
                }

                SynthesisSpec fatVal = baseFactory.synthesis;
                int densityVal = 65535;

                if (fatVal != null) {
                    densityVal = fatVal.value;
                }

                FontHost fontHost = (FontHost) spanBuilder.host;
                ResolveResult asyncFont = ((FontResolver) fontHost.resolver).resolve(fontFamily, weightVal, italicVal, densityVal);

                Object rawFont;

                // An immediate result is used as it is; otherwise a TypefaceLink wrapping the
                // pending result is pushed onto the host's cache chain ahead of the previous head,
                // and that link's typeface is used.
                if (asyncFont instanceof ImmediateResult) {
                    rawFont = ((ImmediateResult) asyncFont).value;
                } else {
                    TypefaceLink errorInjector = fontHost.cache;
                    TypefaceLink fontContainer = new TypefaceLink(asyncFont, errorInjector);
                    fontHost.cache = fontContainer;

                    rawFont = fontContainer.typeface;
                }

                Typeface finalType = (Typeface) rawFont;
                FontSpan customSpan = new FontSpan(finalType, (byte) 1);

                textBuilder.setSpan(customSpan, sequence, markers, 33);
                return unit;
            }

            // Pointer-input modifier: first is the gesture config, second the interaction channel;
            // arg0 and the flags are not read.
            default: {
                GestureConfig gestureState = (GestureConfig) first;
                InteractionChannel incomingSwiper = (InteractionChannel) second;
                UiModifier layoutMod = (UiModifier) arg0;
                UiComposer incomingCtx = (UiComposer) arg1;
                int incomingFlags = (Integer) arg2;

                incomingCtx.startGroup(-102778667);
                // Stored slots, in order: a coroutine scope, a mutable value starting at null,
                // then the latest gesture config through rememberUpdated.
                Object frameScopeCache = incomingCtx.rememberedValue();

                if (frameScopeCache == Composers.EMPTY) {
                    frameScopeCache = ComposeUtils.rememberScope(incomingCtx);
                    incomingCtx.updateRememberedValue(frameScopeCache);
                }

                TaskScope frameScope = (TaskScope) frameScopeCache;
                Object stateCache = incomingCtx.rememberedValue();

                if (stateCache == Composers.EMPTY) {
                    Object rawNull = null;
                    stateCache = SqlExecutor.mutableValueOf(rawNull);
                    incomingCtx.updateRememberedValue(stateCache);
                }

                MutableValue frameForceState = (MutableValue) stateCache;
                MutableValue forceState = SqlExecutor.rememberUpdated(gestureState, incomingCtx);

                boolean changedSwiper = incomingCtx.changed(incomingSwiper);
                Object scopeFuncs = incomingCtx.rememberedValue();

                // The effect lambda is rebuilt when the channel changes, and disposableEffect is
                // keyed on that same channel.
                if (changedSwiper || scopeFuncs == Composers.EMPTY) {
                    scopeFuncs = new EffectLambda(frameForceState, incomingSwiper, (byte) 27);
                    incomingCtx.updateRememberedValue(scopeFuncs);
                }

                UiComposer baseCtx = incomingCtx;
                ComposeUtils.disposableEffect(incomingSwiper, (Identifier) scopeFuncs, baseCtx);

                // The handler depends on the scope, the channel and the updated config holder, and
                // is rebuilt when any of them changed or nothing is stored yet.
                boolean changedFrame = incomingCtx.changedInstance(frameScope);
                boolean changedForce = incomingCtx.changed(incomingSwiper);
                boolean assembledChanged = changedFrame | changedForce;
                boolean changedForceState = incomingCtx.changed(forceState);
                boolean updateNeeded = assembledChanged | changedForceState;

                Object interactFuncs = incomingCtx.rememberedValue();

                if (updateNeeded || interactFuncs == Composers.EMPTY) {
                    interactFuncs = new GestureHandler(frameScope, frameForceState, incomingSwiper, forceState);
                    incomingCtx.updateRememberedValue(interactFuncs);
                }

                // The handler is attached with the channel as key on an empty base modifier, and
                // the result is what invoke returns.
                UiModifier interactMod = PointerModifiers.pointerInput(EmptyModifier.INSTANCE, incomingSwiper, (PointerInputEventHandler) interactFuncs);

                incomingCtx.endGroup(false);
                return interactMod;
            }
        }
    }
}
