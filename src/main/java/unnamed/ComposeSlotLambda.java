/*
 * Implements one three-argument callback whose behaviour is fixed by a byte chosen at
 * construction. invoke switches on that byte and runs one of 29 numbered bodies, and any other
 * value falls to a default branch. Most bodies are composable content: they take the composer from
 * the second argument and an Integer of change flags from the third, then either emit UI (text,
 * icons, boxes, spacers, nested column and row nodes) or skip the group. Slots 1 to 3 are layout
 * measurers that take a measure context, a measurable and constraints and return a layout result.
 * Slot 4 returns a colour animation spring, and every other branch returns the shared unit value.
 */
package unnamed;

import com.materialkolor.ktx.ColorKt;

/**
 * Composable content and layout lambdas, one per slot value.
 */
public final class ComposeSlotLambda implements SlotFunction {
    /**
     * Set once by the constructor and read on every invoke; because it is final, one instance
     * always runs the same branch.
     */
    public final byte slot;

    /**
     * Stores the byte as given with no range check, so a value outside 0 to 28 shows up only at
     * invoke time, as the default branch that draws nothing.
     */
    public ComposeSlotLambda(byte b) {
        this.slot = b;
    }

    /**
     * What each argument means depends on the slot. Content slots use obj2 as the composer, obj3
     * as boxed Integer flags, and obj as their parameter when they have one. Slots 1 to 3 cast the
     * three arguments to a measure context, a measurable and constraints. A wrong type for the
     * chosen slot throws ClassCastException, and a null obj3 in a content slot throws on unboxing.
     */
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        byte b = this.slot;
        // Factory handed to createNode whenever the composer is inserting; every column and row
        // node emitted in this method uses it.
        NodeFactory function2 = UiNode.FACTORY;
        // Base modifier that the chained padding, size and background helpers start from in slots
        // 6, 11, 15, 16, 17 and 24.
        EmptyModifier emptyModifier = EmptyModifier.INSTANCE;
        // Returned by every branch that breaks out of the switch instead of returning a result of
        // its own.
        UnitValue unit = UnitValue.INSTANCE;
        switch (b) {
            case 0: {
                UiComposer composer = (UiComposer) obj2;
                int flags = ((Integer) obj3).intValue();
                // changed is false only when bit 0x10 is set and bit 0x01 is clear. For example,
                // flags 16 gives 16 & 0x11 = 16, so changed is false, while 17 gives 17 and 0
                // gives 0, both true. The low bit and this value go to shouldCompose, whose answer
                // chooses between emitting and skipToEnd.
                boolean changed = (flags & 0x11) != 16;
                if (composer.shouldCompose(flags & 1, changed)) {
                    // Starts from full width and adds 44 of padding on one side through
                    // sidePadding.
                    SourceFile padded = PaddingModifiers.sidePadding(SizeModifiers.FILL_MAX_WIDTH, 0.0f, 44.0f, 0.0f, 0.0f, 13);
                    HorizontalAlign alignment = TransferCurve.MID_ALIGN;
                    // The policy, key hash, locals and materialized modifier are all computed
                    // before startNode because the node setters below need all four.
                    ColumnPolicy policy = ColumnPolicies.columnPolicy(Arrangements.TOP, alignment, composer, 48);
                    int keyHash = Long.hashCode(composer.compoundKeyHash);
                    LocalsMap locals = composer.currentLocals();
                    SourceFile materialized = ModifierMaterializer.materialize(composer, padded);
                    // Opens the column node. A new node is built through the factory while
                    // inserting, otherwise the existing node is reused, and the same setters run
                    // in both cases.
                    composer.startNode();
                    if (composer.inserting) {
                        composer.createNode(function2);
                    } else {
                        composer.useNode();
                    }
                    // Setters run in a fixed order: measure policy, locals, composite key followed
                    // by flushKeyUpdate, then the modifier; the outer nodes in slots 7 and 15 keep
                    // the same order.
                    NodeUpdater.set(composer, NodeProperties.MEASURE_POLICY, policy);
                    NodeUpdater.set(composer, NodeProperties.LOCALS, locals);
                    Integer keyHashValue = keyHash;
                    NodeUpdater.set(composer, NodeProperties.COMPOSITE_KEY, keyHashValue);
                    NodeUpdater.flushKeyUpdate(composer);
                    NodeUpdater.set(composer, NodeProperties.MODIFIER, materialized);
                    // The image and text become children of the column because they are emitted
                    // between startNode and the endGroup(true) below.
                    Images.image(UiResources.painter(2131165546, composer), StringResources.get(2131820579, composer), null, null, null, 0.0f, null, composer, 8, 124);
                    Texts.text(StringResources.get(2131820920, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                    // Pairs with the startNode above to close the column node.
                    composer.endGroup(true);
                } else {
                    // Skip path: nothing is emitted and the composer moves past this group.
                    composer.skipToEnd();
                }
                break;
            }
            case 1: {
                // Measures with the width offset by twice the inset and reports the width without it.
                MeasureContext context = (MeasureContext) obj;
                MeasurableNode measurable = (MeasurableNode) obj2;
                ConstraintsBox constraints = (ConstraintsBox) obj3;
                // The inset is 10 converted to pixels by the context, so its pixel value depends
                // on that context.
                int inset = context.toPx(10.0f);
                long value = constraints.value;
                int doubleInset = inset * 2;
                // Only the first component of the offset is non-zero, so the vertical constraints
                // pass through unshifted.
                DrawContext placed = measurable.measure(ConstraintsUtil.offset(doubleInset, 0, value));
                int height = placed.height;
                // Example: if toPx returns 25, doubleInset is 50, and a child measured 300 wide is
                // reported 250 wide with its height unchanged. The placement receives the child,
                // the single inset and selector byte 1, where slot 2 passes 0.
                return context.layout(placed.width - doubleInset, height, EmptyMaps.EMPTY, new InsetPlacement(placed, inset, (byte) 1));
            }
            case 2: {
                // Measures with the height offset by twice the inset and reports the height without it.
                MeasureContext context = (MeasureContext) obj;
                MeasurableNode measurable = (MeasurableNode) obj2;
                ConstraintsBox constraints = (ConstraintsBox) obj3;
                int inset = context.toPx(10.0f);
                long value = constraints.value;
                int doubleInset = inset * 2;
                // Vertical counterpart of slot 1: the offset goes into the second component and
                // the first stays 0.
                DrawContext placed = measurable.measure(ConstraintsUtil.offset(0, doubleInset, value));
                // Example: if toPx returns 25, doubleInset is 50, so a child measured 200 high is
                // reported 150 high with its width unchanged.
                return context.layout(placed.width, placed.height - doubleInset, EmptyMaps.EMPTY, new InsetPlacement(placed, inset, (byte) 0));
            }
            case 3: {
                MeasureContext context = (MeasureContext) obj;
                // Measures the child with the incoming constraints unchanged and reports exactly
                // its measured size.
                DrawContext placed = ((MeasurableNode) obj2).measure(((ConstraintsBox) obj3).value);
                // Unlike slots 1 and 2, this calls layoutWithExtras, adding a ByteKey built from
                // 28 and a NodePlacement with selector byte 2 next to the empty map.
                return context.layoutWithExtras(placed.width, placed.height, EmptyMaps.EMPTY, new ByteKey((byte) 28), new NodePlacement(placed, (byte) 2));
            }
            case 4: {
                UiComposer composer = (UiComposer) obj2;
                // startGroup with this fixed key and endGroup(false) bracket the lookup, so the
                // group is balanced before the early return.
                composer.startGroup(-1885765762);
                SpringConfig defaultColorSpring = ColorKt.getDefaultColorSpring();
                composer.endGroup(false);
                // Returns the spring itself instead of the unit value; obj and obj3 are not read
                // in this slot.
                return defaultColorSpring;
            }
            case 5: {
                UiComposer composer = (UiComposer) obj2;
                int flags = ((Integer) obj3).intValue();
                boolean changed = (flags & 0x11) != 16;
                // Same flag test as slot 0; when composing, emits a single text from a string
                // resource with every styling argument left at its default.
                if (composer.shouldCompose(flags & 1, changed)) {
                    Texts.text(StringResources.get(2131820607, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToEnd();
                }
                break;
            }
            case 6: {
                ColorSwatch swatch = (ColorSwatch) obj;
                UiComposer composer = (UiComposer) obj2;
                int flags = ((Integer) obj3).intValue();
                // When bits 0x2 and 0x4 are both clear, the swatch's change state is filled in by
                // asking the composer: 4 if it changed, 2 if not. Flags that already carry either
                // bit are kept as given.
                if ((flags & 6) == 0) {
                    flags |= composer.changed(swatch) ? 4 : 2;
                }
                // changed is false only when bits 0x10 and 0x02 are set and 0x01 is clear.
                // Example: flags 16 with an unchanged swatch becomes 18, and 18 & 0x13 = 18, so
                // changed is false; with a changed swatch it becomes 20, and 20 & 0x13 = 16, so
                // changed is true.
                boolean changed = (flags & 0x13) != 18;
                if (composer.shouldCompose(flags & 1, changed)) {
                    // Modifier is built inside out: row padding from Dimens, full width, row
                    // height from Dimens, then a rectangular background in the swatch colour. The
                    // box has no content of its own.
                    Boxes.box(WidgetComposables.background(SizeModifiers.height(SizeModifiers.fillWidth(PaddingModifiers.symmetricPaddingWithDefaults(emptyModifier, 0.0f, Dimens.ROW_PADDING, 1), 1.0f), Dimens.ROW_HEIGHT), swatch.color, WidgetComposables.RECT_SHAPE), composer, 0);
                } else {
                    composer.skipToEnd();
                }
                break;
            }
            case 7: {
                UiComposer composer = (UiComposer) obj2;
                int flags = ((Integer) obj3).intValue();
                boolean changed = (flags & 0x11) != 16;
                if (composer.shouldCompose(flags & 1, changed)) {
                    EmptyModifier modifier = EmptyModifier.INSTANCE;
                    // Outer column: full width with symmetric 16 and 28 padding, top arrangement
                    // and start-side alignment.
                    SourceFile padded = SizeModifiers.fillWidth(PaddingModifiers.symmetricPadding(modifier, 16.0f, 28.0f), 1.0f);
                    VerticalArrangement top = Arrangements.TOP;
                    HorizontalAlign start = TransferCurve.SHORT_ALIGN;
                    ColumnPolicy policy = ColumnPolicies.columnPolicy(top, start, composer, 0);
                    int keyHash = Long.hashCode(composer.compoundKeyHash);
                    LocalsMap locals = composer.currentLocals();
                    SourceFile materialized = ModifierMaterializer.materialize(composer, padded);
                    composer.startNode();
                    if (composer.inserting) {
                        composer.createNode(function2);
                    } else {
                        composer.useNode();
                    }
                    // The setters are held in locals because the nested row and column below reuse
                    // them.
                    NodeSetter measurePolicy = NodeProperties.MEASURE_POLICY;
                    NodeUpdater.set(composer, measurePolicy, policy);
                    NodeSetter localsSetter = NodeProperties.LOCALS;
                    NodeUpdater.set(composer, localsSetter, locals);
                    Integer keyHashValue = keyHash;
                    NodeSetter compositeKey = NodeProperties.COMPOSITE_KEY;
                    NodeUpdater.set(composer, compositeKey, keyHashValue);
                    NodeUpdater.flushKeyUpdate(composer);
                    NodeSetter modifierSetter = NodeProperties.MODIFIER;
                    NodeUpdater.set(composer, modifierSetter, materialized);
                    VerticalAlign centerVertically = TransferCurve.MIDDLE_ALIGN;
                    // Row nested in the column and centred vertically; its modifier is the plain
                    // base modifier.
                    RowPolicy rowPolicy = RowPolicies.rowPolicy(Arrangements.START, centerVertically, composer, 48);
                    int rowKeyHash = Long.hashCode(composer.compoundKeyHash);
                    LocalsMap rowLocals = composer.currentLocals();
                    SourceFile rowModifier = ModifierMaterializer.materialize(composer, modifier);
                    composer.startNode();
                    if (composer.inserting) {
                        composer.createNode(function2);
                    } else {
                        composer.useNode();
                    }
                    NodeUpdater.set(composer, measurePolicy, rowPolicy);
                    NodeUpdater.set(composer, localsSetter, rowLocals);
                    // Nested nodes set the key through NodeKeys.setCompositeKey, using the hash
                    // read just before their startNode, instead of the set-then-flushKeyUpdate
                    // pair used on the outer node.
                    NodeKeys.setCompositeKey(rowKeyHash, composer, compositeKey, composer);
                    NodeUpdater.set(composer, modifierSetter, rowModifier);
                    // The icon is the row's first child, with 16 of padding on one side. Its
                    // content description uses the same string resource as the title text below.
                    Logger2.painterIcon(UiResources.painter(2131165372, composer), StringResources.get(2131820634, composer), PaddingModifiers.sidePadding(modifier, 0.0f, 0.0f, 16.0f, 0.0f, 11), 0L, composer, 392, 8);
                    // Second child of the row: a column holding the title and subtitle texts.
                    ColumnPolicy textPolicy = ColumnPolicies.columnPolicy(top, start, composer, 0);
                    int textKeyHash = Long.hashCode(composer.compoundKeyHash);
                    LocalsMap textLocals = composer.currentLocals();
                    SourceFile textModifier = ModifierMaterializer.materialize(composer, modifier);
                    composer.startNode();
                    if (composer.inserting) {
                        composer.createNode(function2);
                    } else {
                        composer.useNode();
                    }
                    NodeUpdater.set(composer, measurePolicy, textPolicy);
                    NodeUpdater.set(composer, localsSetter, textLocals);
                    NodeKeys.setCompositeKey(textKeyHash, composer, compositeKey, composer);
                    NodeUpdater.set(composer, modifierSetter, textModifier);
                    String title = StringResources.get(2131820634, composer);
                    LocalKey typography = TypographyLocal.KEY;
                    // The title uses the emphasis style and the subtitle below uses the small
                    // style, both read from the typography local at this point.
                    Texts.text(title, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, ((TextStyles) composer.read(typography)).emphasis, composer, 0, 0, 131070);
                    Texts.text(StringResources.get(2131820635, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, ((TextStyles) composer.read(typography)).small, composer, 0, 0, 131070);
                    // The three endGroup(true) calls close the inner column, then the row, then
                    // the outer column, matching the three startNode calls in reverse.
                    composer.endGroup(true);
                    composer.endGroup(true);
                    composer.endGroup(true);
                } else {
                    composer.skipToEnd();
                }
                break;
            }
            case 8: {
                UiComposer composer = (UiComposer) obj2;
                int flags = ((Integer) obj3).intValue();
                boolean changed = (flags & 0x11) != 16;
                // Same flag test as slot 0; emits one plain text, the same string resource as
                // slots 20 and 25.
                if (composer.shouldCompose(flags & 1, changed)) {
                    Texts.text(StringResources.get(2131820606, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToEnd();
                }
                break;
            }
            case 9: {
                UiComposer composer = (UiComposer) obj2;
                int flags = ((Integer) obj3).intValue();
                boolean changed = (flags & 0x11) != 16;
                if (composer.shouldCompose(flags & 1, changed)) {
                    // No node is opened in this slot, so the default icon and the text are emitted
                    // one after the other into the composer's current group.
                    Logger2.vectorIcon(IconCatalog.defaultIcon(), StringResources.get(2131820572, composer), null, 0L, composer, 0, 12);
                    Texts.text(StringResources.get(2131820571, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToEnd();
                }
                break;
            }
            case 10: {
                UiComposer composer = (UiComposer) obj2;
                int flags = ((Integer) obj3).intValue();
                boolean changed = (flags & 0x11) != 16;
                if (composer.shouldCompose(flags & 1, changed)) {
                    // Same flag test as slot 0; one plain text with default styling.
                    Texts.text(StringResources.get(2131820646, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToEnd();
                }
                break;
            }
            case 11: {
                UiComposer composer = (UiComposer) obj2;
                int flags = ((Integer) obj3).intValue();
                boolean changed = (flags & 0x11) != 16;
                if (composer.shouldCompose(flags & 1, changed)) {
                    // Indicator sized to the label font size minus 4.
                    float size = TextUnits.valueOf(((TextStyles) composer.read(TypographyLocal.KEY)).label.spanStyle.fontSize) - 4.0f;
                    // Two chained sidePadding calls add 10 and then 2 on the sides their own
                    // arguments choose. Width and height then both take the computed size, so the
                    // indicator is square; for example, a label font size of 14 gives a 10 by 10
                    // indicator.
                    ProgressIndicatorsKt.CircularIndicator(SizeModifiers.height(SizeModifiers.width(PaddingModifiers.sidePadding(PaddingModifiers.sidePadding(emptyModifier, 10.0f, 0.0f, 0.0f, 0.0f, 14), 0.0f, 0.0f, 0.0f, 2.0f, 7), size), size), 0L, 0.0f, 0L, 0, 0.0f, composer, 0, 62);
                } else {
                    composer.skipToEnd();
                }
                break;
            }
            case 12: {
                UiComposer composer = (UiComposer) obj2;
                int flags = ((Integer) obj3).intValue();
                boolean changed = (flags & 0x11) != 16;
                if (composer.shouldCompose(flags & 1, changed)) {
                    // One plain text with default styling, under the usual slot 0 flag test.
                    Texts.text(StringResources.get(2131820918, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToEnd();
                }
                break;
            }
            case 13: {
                VectorIcon icon = (VectorIcon) obj;
                UiComposer composer = (UiComposer) obj2;
                int flags = ((Integer) obj3).intValue();
                // Same parameter check as slot 6, applied to the icon.
                if ((flags & 6) == 0) {
                    flags |= composer.changed(icon) ? 4 : 2;
                }
                boolean changed = (flags & 0x13) != 18;
                if (composer.shouldCompose(flags & 1, changed)) {
                    // flags & 0xe keeps bits 0x2, 0x4 and 0x8, including the change state resolved
                    // above, and passes them to vectorIcon as its flags.
                    Logger2.vectorIcon(icon, StringResources.get(2131820632, composer), null, 0L, composer, flags & 0xe, 12);
                } else {
                    composer.skipToEnd();
                }
                break;
            }
            case 14: {
                VectorIcon icon = (VectorIcon) obj;
                UiComposer composer = (UiComposer) obj2;
                int flags = ((Integer) obj3).intValue();
                if ((flags & 6) == 0) {
                    flags |= composer.changed(icon) ? 4 : 2;
                }
                boolean changed = (flags & 0x13) != 18;
                if (composer.shouldCompose(flags & 1, changed)) {
                    // Identical body to slot 13, with the same content description resource and
                    // the same forwarded flag bits.
                    Logger2.vectorIcon(icon, StringResources.get(2131820632, composer), null, 0L, composer, flags & 0xe, 12);
                } else {
                    composer.skipToEnd();
                }
                break;
            }
            case 15: {
                UiComposer composer = (UiComposer) obj2;
                int flags = ((Integer) obj3).intValue();
                boolean changed = (flags & 0x11) != 16;
                if (composer.shouldCompose(flags & 1, changed)) {
                    // Loading placeholder: two lines beside a block, then a full-width bar.
                    SourceFile padded = PaddingModifiers.symmetricPadding(emptyModifier, 16.0f, 16.0f);
                    VerticalArrangement top = Arrangements.TOP;
                    HorizontalAlign start = TransferCurve.SHORT_ALIGN;
                    // Outer column with 16 of padding on both axes, top arrangement and start-side
                    // alignment.
                    ColumnPolicy policy = ColumnPolicies.columnPolicy(top, start, composer, 0);
                    int keyHash = Long.hashCode(composer.compoundKeyHash);
                    LocalsMap locals = composer.currentLocals();
                    SourceFile materialized = ModifierMaterializer.materialize(composer, padded);
                    composer.startNode();
                    if (composer.inserting) {
                        composer.createNode(function2);
                    } else {
                        composer.useNode();
                    }
                    NodeSetter measurePolicy = NodeProperties.MEASURE_POLICY;
                    NodeUpdater.set(composer, measurePolicy, policy);
                    NodeSetter localsSetter = NodeProperties.LOCALS;
                    NodeUpdater.set(composer, localsSetter, locals);
                    Integer keyHashValue = keyHash;
                    NodeSetter compositeKey = NodeProperties.COMPOSITE_KEY;
                    NodeUpdater.set(composer, compositeKey, keyHashValue);
                    NodeUpdater.flushKeyUpdate(composer);
                    NodeSetter modifierSetter = NodeProperties.MODIFIER;
                    NodeUpdater.set(composer, modifierSetter, materialized);
                    VerticalAlign centerVertically = TransferCurve.MIDDLE_ALIGN;
                    // Row holding a weighted column of two text-line bars, a spacer and a rounded
                    // block.
                    RowPolicy rowPolicy = RowPolicies.rowPolicy(Arrangements.START, centerVertically, composer, 48);
                    int rowKeyHash = Long.hashCode(composer.compoundKeyHash);
                    LocalsMap rowLocals = composer.currentLocals();
                    SourceFile rowModifier = ModifierMaterializer.materialize(composer, emptyModifier);
                    composer.startNode();
                    if (composer.inserting) {
                        composer.createNode(function2);
                    } else {
                        composer.useNode();
                    }
                    NodeUpdater.set(composer, measurePolicy, rowPolicy);
                    NodeUpdater.set(composer, localsSetter, rowLocals);
                    NodeKeys.setCompositeKey(rowKeyHash, composer, compositeKey, composer);
                    NodeUpdater.set(composer, modifierSetter, rowModifier);
                    // This weight is the inner column's whole modifier; the block beside it has a
                    // fixed 50 by 30 size instead.
                    WeightModifier weight = new WeightModifier(1.0f, true);
                    ColumnPolicy innerPolicy = ColumnPolicies.columnPolicy(top, start, composer, 0);
                    int innerKeyHash = Long.hashCode(composer.compoundKeyHash);
                    LocalsMap innerLocals = composer.currentLocals();
                    SourceFile innerModifier = ModifierMaterializer.materialize(composer, weight);
                    composer.startNode();
                    if (composer.inserting) {
                        composer.createNode(function2);
                    } else {
                        composer.useNode();
                    }
                    NodeUpdater.set(composer, measurePolicy, innerPolicy);
                    NodeUpdater.set(composer, localsSetter, innerLocals);
                    NodeKeys.setCompositeKey(innerKeyHash, composer, compositeKey, composer);
                    NodeUpdater.set(composer, modifierSetter, innerModifier);
                    // Each bar is built in the same order: height, then a fraction of the width,
                    // then a rounded clip, then the placeholder effect. This bar is 16 high at 0.6
                    // width, and the next is 12 high at 0.4 width, with an 8 spacer between them.
                    Boxes.box(PlaceholderEffects.placeholder(ElementRenderer.clip(SizeModifiers.fillWidth(SizeModifiers.height(emptyModifier, 16.0f), 0.6f), RoundedShapes.of(4.0f))), composer, 0);
                    Spacers.spacer(composer, SizeModifiers.height(emptyModifier, 8.0f));
                    Boxes.box(PlaceholderEffects.placeholder(ElementRenderer.clip(SizeModifiers.fillWidth(SizeModifiers.height(emptyModifier, 12.0f), 0.4f), RoundedShapes.of(4.0f))), composer, 0);
                    // Closes the inner column, so the spacer and block that follow are children of
                    // the row.
                    composer.endGroup(true);
                    // This spacer is sized by 8 of padding on every side, not by an explicit size.
                    Spacers.spacer(composer, PaddingModifiers.uniformPadding(emptyModifier, 8.0f));
                    Boxes.box(PlaceholderEffects.placeholder(ElementRenderer.clip(SizeModifiers.size(emptyModifier, 50.0f, 30.0f), RoundedShapes.of(16.0f))), composer, 0);
                    // Closes the row; the 16-high spacer and the full-width 24-high bar that
                    // follow are children of the outer column.
                    composer.endGroup(true);
                    Spacers.spacer(composer, SizeModifiers.height(emptyModifier, 16.0f));
                    Boxes.box(PlaceholderEffects.placeholder(ElementRenderer.clip(SizeModifiers.fillWidth(SizeModifiers.height(emptyModifier, 24.0f), 1.0f), RoundedShapes.of(12.0f))), composer, 0);
                    // Closes the outer column opened at the start of this slot.
                    composer.endGroup(true);
                } else {
                    composer.skipToEnd();
                }
                break;
            }
            case 16: {
                UiComposer composer = (UiComposer) obj2;
                int flags = ((Integer) obj3).intValue();
                boolean changed = (flags & 0x11) != 16;
                if (composer.shouldCompose(flags & 1, changed)) {
                    // The height is zero after 1 of padding on every side, so the spacer's extent
                    // comes only from that padding.
                    Spacers.spacer(composer, SizeModifiers.height(PaddingModifiers.uniformPadding(emptyModifier, 1.0f), 0.0f));
                } else {
                    composer.skipToEnd();
                }
                break;
            }
            case 17: {
                UiComposer composer = (UiComposer) obj2;
                int flags = ((Integer) obj3).intValue();
                boolean changed = (flags & 0x11) != 16;
                if (composer.shouldCompose(flags & 1, changed)) {
                    // Spacer with 42 of padding on every side and no explicit size.
                    Spacers.spacer(composer, PaddingModifiers.uniformPadding(emptyModifier, 42.0f));
                } else {
                    composer.skipToEnd();
                }
                break;
            }
            case 18: {
                UiComposer composer = (UiComposer) obj2;
                int flags = ((Integer) obj3).intValue();
                boolean changed = (flags & 0x11) != 16;
                if (composer.shouldCompose(flags & 1, changed)) {
                    // One plain text with default styling, under the slot 0 flag test.
                    Texts.text(StringResources.get(2131820899, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToEnd();
                }
                break;
            }
            case 19: {
                UiComposer composer = (UiComposer) obj2;
                int flags = ((Integer) obj3).intValue();
                boolean changed = (flags & 0x11) != 16;
                if (composer.shouldCompose(flags & 1, changed)) {
                    // Unlike the other plain-text slots, this passes the palette's muted colour as
                    // the colour argument, and its final mask differs from theirs.
                    Texts.text(StringResources.get(2131820630, composer), null, ((Palette) composer.read(PaletteLocal.KEY)).mutedColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262138);
                } else {
                    composer.skipToEnd();
                }
                break;
            }
            case 20: {
                UiComposer composer = (UiComposer) obj2;
                int flags = ((Integer) obj3).intValue();
                boolean changed = (flags & 0x11) != 16;
                if (composer.shouldCompose(flags & 1, changed)) {
                    // Same string resource as slots 8 and 25.
                    Texts.text(StringResources.get(2131820606, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToEnd();
                }
                break;
            }
            case 21: {
                UiComposer composer = (UiComposer) obj2;
                int flags = ((Integer) obj3).intValue();
                boolean changed = (flags & 0x11) != 16;
                if (composer.shouldCompose(flags & 1, changed)) {
                    Texts.text(StringResources.get(2131820901, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToEnd();
                }
                break;
            }
            case 22: {
                UiComposer composer = (UiComposer) obj2;
                int flags = ((Integer) obj3).intValue();
                boolean changed = (flags & 0x11) != 16;
                if (composer.shouldCompose(flags & 1, changed)) {
                    // Same string resource as slot 26.
                    Texts.text(StringResources.get(2131820645, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToEnd();
                }
                break;
            }
            case 23: {
                UiComposer composer = (UiComposer) obj2;
                int flags = ((Integer) obj3).intValue();
                boolean changed = (flags & 0x11) != 16;
                if (composer.shouldCompose(flags & 1, changed)) {
                    Texts.text(StringResources.get(2131820913, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToEnd();
                }
                break;
            }
            case 24: {
                UiComposer composer = (UiComposer) obj2;
                int flags = ((Integer) obj3).intValue();
                boolean changed = (flags & 0x11) != 16;
                if (composer.shouldCompose(flags & 1, changed)) {
                    // The icon comes from UiResources at 18 square with no content description,
                    // followed by an 8-wide spacer and a small-style text. As in slot 9, no node
                    // is opened, so the three are emitted in sequence.
                    Logger2.vectorIcon(UiResources.iconVector(), null, SizeModifiers.squareSize(emptyModifier, 18.0f), 0L, composer, 432, 8);
                    Spacers.spacer(composer, SizeModifiers.width(emptyModifier, 8.0f));
                    Texts.text(StringResources.get(2131820686, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, ((TextStyles) composer.read(TypographyLocal.KEY)).small, composer, 0, 0, 131070);
                } else {
                    composer.skipToEnd();
                }
                break;
            }
            case 25: {
                UiComposer composer = (UiComposer) obj2;
                int flags = ((Integer) obj3).intValue();
                boolean changed = (flags & 0x11) != 16;
                if (composer.shouldCompose(flags & 1, changed)) {
                    // Same string resource as slots 8 and 20.
                    Texts.text(StringResources.get(2131820606, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToEnd();
                }
                break;
            }
            case 26: {
                UiComposer composer = (UiComposer) obj2;
                int flags = ((Integer) obj3).intValue();
                boolean changed = (flags & 0x11) != 16;
                if (composer.shouldCompose(flags & 1, changed)) {
                    Texts.text(StringResources.get(2131820645, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToEnd();
                }
                break;
            }
            case 27: {
                ContentArgs args = (ContentArgs) obj;
                UiComposer composer = (UiComposer) obj2;
                int flags = ((Integer) obj3).intValue();
                // Same parameter check as slot 6, applied to the args object; the resolved flags
                // are not forwarded afterwards.
                if ((flags & 6) == 0) {
                    flags |= composer.changed(args) ? 4 : 2;
                }
                boolean changed = (flags & 0x13) != 18;
                if (composer.shouldCompose(flags & 1, changed)) {
                    // Builds content from the label and value, then renders it with the label and
                    // the theme's tint.
                    ContentRenderer.render(ContentRenderer.build(args.label, args.value), args.label, null, args.theme.tint, composer, 0, 4);
                } else {
                    composer.skipToEnd();
                }
                break;
            }
            case 28: {
                ContentArgs args = (ContentArgs) obj;
                UiComposer composer = (UiComposer) obj2;
                int flags = ((Integer) obj3).intValue();
                if ((flags & 6) == 0) {
                    flags |= composer.changed(args) ? 4 : 2;
                }
                boolean changed = (flags & 0x13) != 18;
                if (composer.shouldCompose(flags & 1, changed)) {
                    // Passes the value, the label and the theme's accent to ContentCards.show,
                    // leaving the next three arguments null.
                    ContentCards.show(args.value, args.label, args.theme.accent, null, null, null, composer, 0);
                } else {
                    composer.skipToEnd();
                }
                break;
            }
            // Reached for any slot outside 0 to 28, including negative bytes. It draws nothing and
            // calls skipToEnd only when shouldCompose answers no.
            default: {
                UiComposer composer = (UiComposer) obj2;
                int flags = ((Integer) obj3).intValue();
                boolean changed = (flags & 0x11) != 16;
                if (!composer.shouldCompose(flags & 1, changed)) {
                    composer.skipToEnd();
                }
                break;
            }
        }
        // Every break lands here, while slots 1 to 4 return earlier with their own results.
        return unit;
    }
}
