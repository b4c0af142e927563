/*
 * Produces three indicator variants through composerImpl and two geometry helpers. Each entry
 * point merges caller and default arguments into a bit mask. It then builds either animated values
 * from one shared transition or a remembered progress source, caches a draw block in the
 * composer's slot, and passes that block with a sized modifier to xx.h. The helpers turn angles or
 * fractions into pixel points from the packed size that drawScope.d() returns: width as raw float
 * bits in the high 32 bits, height in the low 32. Each entry point ends by giving the scope from
 * composerImpl.u() a record of its arguments.
 */
package unnamed;

public abstract class ProgressIndicatorsKt {
    /**
     * linearEasing starts every keyframe track of the linear indicator, and circularEasing shapes
     * the rise to 0.87 in the circular one.
     */
    public static final qf0 linearEasing = km2.a;
    public static final qf0 circularEasing = km2.c;

    /**
     * Bit 0 of changed is read on its own. Each parameter in order (modifier, color, strokeWidth,
     * trackColor, strokeCap, spacing) owns a 3-bit field starting at bit 1, with masks 0xe, 0x70,
     * 0x380, 0x1c00, 0xe000 and 0x70000. The code writes the lower bit (2 << 3i) when a comparison
     * call returned false and the next bit (4 << 3i) when it returned true. Bits 1, 2 and 4 of
     * defaults mark modifier, color and strokeWidth as omitted.
     */
    public static final void indeterminateCircularIndicator(ll2 modifier, long color, float strokeWidth, long trackColor, int strokeCap, float spacing, q80 composer, int changed, int defaults) {
        sg1 composerImpl = (sg1) composer;
        composerImpl.e0(333154241);
        int modifierDefault = defaults & 1;
        int dirty;
        ll2 actualModifier;
        if (modifierDefault != 0) {
            // An omitted modifier gets both bits (6), so no comparison call is made for it.
            dirty = changed | 6;
            actualModifier = modifier;
        } else if ((changed & 6) == 0) {
            actualModifier = modifier;
            dirty = (composerImpl.g(modifier) ? 4 : 2) | changed;
        } else {
            actualModifier = modifier;
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= (defaults & 2) == 0 && composerImpl.f(color) ? 32 : 16;
        }
        int strokeWidthDefault = defaults & 4;
        if (strokeWidthDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= composerImpl.d(strokeWidth) ? 256 : 128;
        }
        // trackColor gets 0x400 when its field in changed is 0, and strokeCap and spacing always
        // get 0x6000 and 0x30000; none of these three is compared.
        int dirtyAll = ((changed & 0xc00) == 0 ? dirty | 0x400 : dirty) | 0x36000;
        // The second argument is false only when (dirtyAll & 0x12493) == 0x12492. For example, if
        // g, f and d all returned false, the fields hold 2, 16 and 128, which with 0x400, 0x2000
        // and 0x10000 equals 0x12492, giving false. If g(modifier) returned true, the field holds
        // 4, bit 1 is clear, and the result is true.
        if (composerImpl.S(dirtyAll & 1, (0x12493 & dirtyAll) != 74898)) {
            composerImpl.X();
            int dirtyResolved;
            // The caller's values stay in this branch; only the color field (when defaulted) and
            // the trackColor field are cleared, so the tests below read zero there.
            if ((changed & 1) != 0 && !composerImpl.A()) {
                composerImpl.V();
                dirtyResolved = ((defaults & 2) != 0 ? dirtyAll & ~0x70 : dirtyAll) & ~0x1c00;
            } else {
                if (modifierDefault != 0) {
                    actualModifier = il2.a;
                }
                if ((defaults & 2) != 0) {
                    color = z30.e(wi2.o0, composerImpl);
                    dirtyAll &= ~0x70;
                }
                if (strokeWidthDefault != 0) {
                    strokeWidth = 4.0F;
                }
                // Here trackColor, spacing and strokeCap are replaced whatever the caller passed,
                // and the trackColor field is cleared to match.
                trackColor = l30.f;
                dirtyResolved = dirtyAll & ~0x1c00;
                spacing = 4.0F;
                strokeCap = 1;
            }
            composerImpl.s();
            // strokePx feeds only the t54; xb3 still receives the unconverted strokeWidth.
            float strokePx = ((jn0) composerImpl.k(l90.h)).B(strokeWidth);
            t54 stroke = new t54(strokePx, 0.0F, strokeCap, 0, 26);
            cu1 transition = tw.T(null, composerImpl, 1);
            // globalRotation runs 0 to 1080 on wi2.I(6000, 2, n01.c), and additionalRotation runs
            // 0 to 360 on keyframes filled by h13(9); all three animated values share the
            // transition from tw.T.
            tj4 rotationSpec = wi2.I(6000, 2, n01.c);
            au1 globalRotation = tw.s(transition, 0.0F, 1080.0F, new zt1(rotationSpec), null, composerImpl, 4536, 8);
            h13 keyframesSetup = new h13((byte) 9);
            j22 rotationKeyframes = new j22();
            keyframesSetup.i(rotationKeyframes);
            k22 rotationKeyframesSpec = new k22(rotationKeyframes);
            au1 additionalRotation = tw.s(transition, 0.0F, 360.0F, new zt1(rotationKeyframesSpec), null, composerImpl, 4536, 8);
            j22 progressKeyframes = new j22();
            // progressKeyframes gets 6000 in its a field, then value 0.87 at 3000 with
            // circularEasing and 0.1 at 6000, while tw.s is given the range 0.1 to 0.87.
            progressKeyframes.a = 6000;
            progressKeyframes.a(0.87F, 3000).b = circularEasing;
            progressKeyframes.a(0.1F, 6000);
            k22 progressSpec = new k22(progressKeyframes);
            au1 progressAnimation = tw.s(transition, 0.1F, 0.87F, new zt1(progressSpec), null, composerImpl, 4536, 8);
            ll2 sizedModifier = dz3.i(ss3.b(actualModifier, true, new h13((byte) 10)), 40.0F);
            // Using | instead of || runs every comparison call on each pass except f(color). That
            // call runs only when the color field is 0 or has bit 0x40: field 0 gives 0 ^ 0x30 =
            // 48 > 32, field 0x10 gives 32 and counts as unchanged, and field 0x20 counts as
            // changed without any call.
            boolean invalid = composerImpl.g(progressAnimation) | (dirtyResolved & 0xe000) == 16384 | (0x70000 & dirtyResolved) == 131072 | (dirtyResolved & 0x380) == 256 | composerImpl.g(globalRotation)
                    | composerImpl.g(additionalRotation) | composerImpl.f(trackColor) | composerImpl.i(stroke) | ((dirtyResolved & 0x70 ^ 0x30) > 32 && composerImpl.f(color) || (dirtyResolved & 0x30) == 32);
            Object drawBlock = composerImpl.N();
            // A new xb3 is built and passed to m0 when any input differs or N() returned o80.a;
            // otherwise the object N() returned is reused.
            if (invalid || drawBlock == o80.a) {
                drawBlock = new xb3(progressAnimation, strokeCap, spacing, strokeWidth, globalRotation, additionalRotation, trackColor, stroke, color);
                composerImpl.m0(drawBlock);
            }
            xx.h(sizedModifier, (qf1) drawBlock, composerImpl, 0);
        } else {
            composerImpl.V();
        }
        eg3 scope = composerImpl.u();
        if (scope != null) {
            // yb3 receives the resolved modifier, color and strokeWidth, together with the
            // original changed and defaults, not the dirty masks.
            scope.d = new yb3(actualModifier, color, strokeWidth, trackColor, strokeCap, spacing, changed, defaults);
        }
    }

    /**
     * Fields here follow the order progress, modifier, color, strokeWidth, trackColor, strokeCap,
     * spacing (0xe through 0x380000). progress is compared with i and modifier with g. With no
     * defaults mask, color, trackColor, strokeWidth, spacing and strokeCap are all overwritten
     * whenever the defaults branch runs.
     */
    public static final void circularIndicator(ff1 progress, ll2 modifier, long color, float strokeWidth, long trackColor, int strokeCap, float spacing, q80 composer, int changed) {
        sg1 composerImpl = (sg1) composer;
        composerImpl.e0(-1798883595);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.i(progress) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.g(modifier) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            // color is marked 128 with no comparison call.
            dirty |= 0x80;
        }
        // strokeWidth and trackColor are filled without calls: 0x2c00 when trackColor's field in
        // changed is 0, otherwise only 0xc00. 0x1b0000 fills strokeCap and spacing.
        int dirtyAll = ((changed & 0x6000) == 0 ? dirty | 0x2c00 : dirty | 0xc00) | 0x1b0000;
        // These carry the resolved color, stroke width and track color to wb3 from both the
        // rendering branch and the skip branch.
        float finalStrokeWidth;
        long finalTrackColor;
        long finalColor;
        // Same test as above over seven fields: false only when (dirtyAll & 0x92493) == 0x92492.
        if (composerImpl.S(dirtyAll & 1, (0x92493 & dirtyAll) != 599186)) {
            composerImpl.X();
            int dirtyResolved;
            if ((changed & 1) != 0 && !composerImpl.A()) {
                composerImpl.V();
                dirtyResolved = dirtyAll & ~0xe380;
            } else {
                color = z30.e(wi2.o0, composerImpl);
                trackColor = z30.e(wi2.p0, composerImpl);
                dirtyResolved = dirtyAll & ~0xe380;
                strokeWidth = 4.0F;
                spacing = 4.0F;
                strokeCap = 1;
            }
            composerImpl.s();
            // progressChanged is 1 only when the progress field holds 4, which is written when
            // i(progress) returned true. A field of 2, or 6 from a caller that set both bits,
            // keeps the stored ao0.
            int progressChanged = (dirtyResolved & 0xe) == 4 ? 1 : 0;
            Object remembered = composerImpl.N();
            uy4 empty = o80.a;
            if (progressChanged != 0 || remembered == empty) {
                remembered = new ao0(progress, (byte) 10);
                composerImpl.m0(remembered);
            }
            // Both the jh block and the vb3 draw block are rebuilt when g reports this remembered
            // ao0 as different.
            ff1 progressProvider = (ff1) remembered;
            jn0 density = (jn0) composerImpl.k(l90.h);
            t54 stroke = new t54(density.B(strokeWidth), 0.0F, strokeCap, 0, 26);
            boolean providerChanged = composerImpl.g(progressProvider);
            Object semanticsBlock = composerImpl.N();
            if (providerChanged || semanticsBlock == empty) {
                semanticsBlock = new jh(progressProvider, (byte) 4);
                composerImpl.m0(semanticsBlock);
            }
            ll2 sizedModifier = dz3.i(ss3.b(modifier, true, (qf1) semanticsBlock), 40.0F);
            boolean invalid = composerImpl.g(progressProvider) | (dirtyResolved & 0x70000) == 131072 | (0x380000 & dirtyResolved) == 1048576 | (dirtyResolved & 0x1c00) == 2048
                    | composerImpl.f(trackColor) | composerImpl.i(stroke) | composerImpl.f(color);
            Object drawBlock = composerImpl.N();
            if (!invalid && drawBlock != empty) {
                finalStrokeWidth = strokeWidth;
                finalColor = color;
                finalTrackColor = trackColor;
            } else {
                vb3 newDrawBlock = new vb3(progressProvider, strokeCap, spacing, finalStrokeWidth = strokeWidth, finalTrackColor = trackColor, stroke, finalColor = color);
                composerImpl.m0(newDrawBlock);
                drawBlock = newDrawBlock;
            }
            xx.h(sizedModifier, (qf1) drawBlock, composerImpl, 0);
        } else {
            composerImpl.V();
            finalColor = color;
            finalStrokeWidth = strokeWidth;
            finalTrackColor = trackColor;
        }
        eg3 scope = composerImpl.u();
        if (scope != null) {
            scope.d = new wb3(progress, modifier, finalColor, finalStrokeWidth, finalTrackColor, strokeCap, spacing, changed);
        }
    }

    /**
     * Only modifier is compared. 0x6c90 fills the color, trackColor, strokeCap and spacing fields
     * (0x10, 0x80, 0xc00, 0x6000) without calls, and the defaults branch replaces all four
     * whatever was passed.
     */
    public static final void indeterminateLinearIndicator(ll2 modifier, long color, long trackColor, int strokeCap, float spacing, q80 composer, int changed) {
        Float one = 1.0F;
        Float zero = 0.0F;
        sg1 composerImpl = (sg1) composer;
        composerImpl.e0(567589233);
        int dirty = changed | (composerImpl.g(modifier) ? 4 : 2) | 0x6c90;
        // Because 0x6c90 always sets bits 4, 7, 10 and 13, the argument is false only when bit 0
        // is clear and g(modifier) returned false, for example changed 0 giving 0x2492.
        if (composerImpl.S(dirty & 1, (dirty & 0x2493) != 9362)) {
            composerImpl.X();
            if ((changed & 1) != 0 && !composerImpl.A()) {
                composerImpl.V();
            } else {
                color = z30.e(wi2.o0, composerImpl);
                trackColor = z30.e(wi2.p0, composerImpl);
                strokeCap = 1;
                spacing = 4.0F;
            }
            composerImpl.s();
            cu1 transition = tw.T(null, composerImpl, 1);
            // Four 0-to-1 tracks share the transition and a 1750 duration field, each rising over
            // a shifted window: 0 to 1000, 250 to 1250, 650 to 1500 and 900 to 1750. Every first
            // keyframe takes linearEasing, reused through the value of the assignment on the next
            // line.
            j22 firstKeyframes = new j22();
            firstKeyframes.a = 1750;
            qf0 easing = (qf0) (firstKeyframes.a(zero, 0).b = linearEasing);
            firstKeyframes.a(one, 1000);
            k22 firstSpec = new k22(firstKeyframes);
            au1 firstProgress = tw.s(transition, 0.0F, 1.0F, new zt1(firstSpec), null, composerImpl, 4536, 8);
            j22 secondKeyframes = new j22();
            secondKeyframes.a = 1750;
            secondKeyframes.a(zero, 250).b = easing;
            secondKeyframes.a(one, 1250);
            k22 secondSpec = new k22(secondKeyframes);
            au1 secondProgress = tw.s(transition, 0.0F, 1.0F, new zt1(secondSpec), null, composerImpl, 4536, 8);
            j22 thirdKeyframes = new j22();
            thirdKeyframes.a = 1750;
            thirdKeyframes.a(zero, 650).b = easing;
            thirdKeyframes.a(one, 1500);
            k22 thirdSpec = new k22(thirdKeyframes);
            au1 thirdProgress = tw.s(transition, 0.0F, 1.0F, new zt1(thirdSpec), null, composerImpl, 4536, 8);
            j22 fourthKeyframes = new j22();
            fourthKeyframes.a = 1750;
            fourthKeyframes.a(zero, 900).b = easing;
            fourthKeyframes.a(one, 1750);
            k22 fourthSpec = new k22(fourthKeyframes);
            au1 fourthProgress = tw.s(transition, 0.0F, 1.0F, new zt1(fourthSpec), null, composerImpl, 4536, 8);
            ll2 sizedModifier = dz3.j(ss3.b(modifier.d(p2.b), true, new h13((byte) 10)), 240.0F, 4.0F);
            // Every comparison call runs on each pass, because only | is used.
            boolean invalid = composerImpl.g(firstProgress) | composerImpl.f(trackColor) | composerImpl.g(secondProgress) | composerImpl.f(color) | composerImpl.g(thirdProgress) | composerImpl.g(fourthProgress);
            Object drawBlock = composerImpl.N();
            if (invalid || drawBlock == o80.a) {
                tb3 newDrawBlock = new tb3(strokeCap, spacing, firstProgress, trackColor, secondProgress, color, thirdProgress, fourthProgress);
                composerImpl.m0(newDrawBlock);
                drawBlock = newDrawBlock;
            }
            xx.h(sizedModifier, (qf1) drawBlock, composerImpl, 0);
        } else {
            composerImpl.V();
        }
        eg3 scope = composerImpl.u();
        if (scope != null) {
            scope.d = new ub3(modifier, color, trackColor, strokeCap, spacing, changed);
        }
    }

    /**
     * Only the width (high half of drawScope.d()) is read, so the arc box is a square of side
     * width minus stroke.a, inset by half of stroke.a on both axes. For stroke.a = 8 and width
     * 100, inset is 4 and diameter 92, so the box spans 4 to 96. The angles pass through
     * unchanged.
     */
    public static final void drawCircularIndicator(wy0 drawScope, float startAngle, float sweepAngle, long color, t54 stroke) {
        float inset = stroke.a / 2.0F;
        float diameter = Float.intBitsToFloat((int) (drawScope.d() >> 32)) - 2.0F * inset;
        // Offset and size are each two floats packed into one long
        wy0.o0(drawScope, color, startAngle, sweepAngle, (long) Float.floatToRawIntBits(inset) << 32 | Float.floatToRawIntBits(inset) & 0xffffffffL,
                (long) Float.floatToRawIntBits(diameter) << 32 | Float.floatToRawIntBits(diameter) & 0xffffffffL, 0.0F, stroke, 832);
    }

    /**
     * Fractions run along the width and are mirrored for any direction other than i42.Ltr. For
     * example, start 0.2 and end 0.5 on width 200 give 40 to 100 for Ltr and 100 to 160 otherwise.
     * The line sits at half the height.
     */
    public static final void drawLinearIndicator(wy0 drawScope, float startFraction, float endFraction, long color, float strokeWidth, int strokeCap) {
        float width = Float.intBitsToFloat((int) (drawScope.d() >> 32));
        float height = Float.intBitsToFloat((int) (drawScope.d() & 0xffffffffL));
        float centerY = height / 2.0F;
        int ltr;
        if (drawScope.getLayoutDirection() == i42.Ltr) {
            ltr = 1;
        } else {
            ltr = 0;
        }
        float barStart = (ltr != 0 ? startFraction : 1.0F - endFraction) * width;
        float barEnd = (ltr != 0 ? endFraction : 1.0F - startFraction) * width;
        // Clamping applies only to a non-zero strokeCap in a box no taller than it is wide. A
        // taller box or strokeCap 0 falls through to the unclamped call below, which always passes
        // cap 0.
        if (strokeCap != 0 && !(height > width)) {
            // Keep rounded or square caps inside the bounds
            float capInset = strokeWidth / 2.0F;
            // Example: width 200 and strokeWidth 8 give limits 4 and 196, so fractions 0 and 1
            // become 4 and 196. endLimit ends up holding the clamped end point.
            float endLimit = width - capInset;
            if (barStart < capInset) {
                barStart = capInset;
            }
            if (barStart > endLimit) {
                barStart = endLimit;
            }
            if (barEnd < capInset) {
                barEnd = capInset;
            }
            if (!(barEnd > endLimit)) {
                endLimit = barEnd;
            }
            // A zero-length span skips the call in this branch; the unclamped call below has no
            // such check.
            if (Math.abs(endFraction - startFraction) > 0.0F) {
                wy0.T(drawScope, color, (long) Float.floatToRawIntBits(barStart) << 32 | Float.floatToRawIntBits(centerY) & 0xffffffffL,
                        (long) Float.floatToRawIntBits(endLimit) << 32 | Float.floatToRawIntBits(centerY) & 0xffffffffL, strokeWidth, strokeCap,
                        480);
            }
            return;
        }
        wy0.T(drawScope, color, (long) Float.floatToRawIntBits(barStart) << 32 | Float.floatToRawIntBits(centerY) & 0xffffffffL,
                (long) Float.floatToRawIntBits(barEnd) << 32 | Float.floatToRawIntBits(centerY) & 0xffffffffL, strokeWidth, 0, 496);
    }
}
