/*
 * Declares drawing primitives that take positions and sizes as packed longs, plus static helpers
 * that fill in default arguments before delegating. Most helpers read a bit mask and replace the
 * flagged arguments with fixed defaults, such as alpha 1, offset 0, the scope's center or
 * Color.DEFAULT. Each then makes one call to a primitive. Size and center defaults come from the
 * draw context's packed size.
 */
package unnamed;

public interface DrawScope extends Continuation2 {
    DrawContext getDrawContext();

    void drawArc(long color, float startAngle, float sweepAngle, long topLeft, long size, float alpha, DrawStyle style);

    void drawCircle(long color, float radius, long center, DrawStyle style);

    void drawImage(Brush brush, ImageBitmap image, float alpha, DrawStyle style, int blendMode);

    void drawImageAt(Brush brush, long color, float alpha, DrawStyle style);

    void drawPath(Path path, long srcOffset, long srcSize, long dstSize, float alpha, Paint paint, int filterQuality);

    void drawPoints(long color, long start, long end, float strokeWidth, int cap);

    void drawRect(long color, long topLeft, long size, long cornerRadius, DrawStyle style);

    void drawRoundRect(long color, long topLeft, long size, float alpha, int blendMode);

    /**
     * The center is derived from the same packed size that getSize returns.
     */
    default long getCenter() {
        return SqlExecutor.centerOf(this.getDrawContext().packedSize());
    }

    TaskScope getLayoutDirection();

    default long getSize() {
        return this.getDrawContext().packedSize();
    }

    // In the helpers below, each set bit of mask replaces the matching argument with its default.
    static void drawImageAtDefaults(DrawScope scope, Brush brush, long color, float alpha, DrawStyle style, int mask) {
        scope.drawImageAt(brush, color, (mask & 4) != 0 ? 1.0F : alpha, (mask & 8) != 0 ? Color.DEFAULT : style);
    }

    /**
     * topLeft defaults to 0, and size defaults to the drawing size minus topLeft, so the shape
     * fills the rest of the area. Alpha is always passed as 1.
     */
    static void drawArcDefaults(MeasureScope scope, Stroke stroke, long topLeft, long size, long cornerRadius, DrawStyle style, int mask) {
        if ((mask & 2) != 0) {
            topLeft = 0L;
        }

        if ((mask & 4) != 0) {
            size = offsetDifference(scope.drawParams.getSize(), topLeft);
        }

        scope.drawArc(stroke, topLeft, size, cornerRadius, 1.0F, (mask & 32) != 0 ? Color.DEFAULT : style);
    }

    /**
     * Subtracts two packed float pairs component by component. The high 32 bits hold the first
     * float and the low 32 bits the second. Example: (100, 50) minus (10, 5) gives (90, 45).
     */
    static long offsetDifference(long def, long other) {
        float width = Float.intBitsToFloat((int)(def >> 32)) - Float.intBitsToFloat((int)(other >> 32));
        float height = Float.intBitsToFloat((int)(def & 4294967295L)) - Float.intBitsToFloat((int)(other & 4294967295L));
        return (long) Float.floatToRawIntBits(width) << 32 | Float.floatToRawIntBits(height) & 4294967295L;
    }

    static void drawCircleDefaults(DrawScope scope, long color, float radius, long center, DrawStyle style, int mask) {
        // Bit 4 centers the circle on the scope and bit 16 selects Color.DEFAULT as the style. The
        // radius has no default here.
        center = (mask & 4) != 0 ? scope.getCenter() : center;
        style = (mask & 16) != 0 ? Color.DEFAULT : style;
        scope.drawCircle(color, radius, center, style);
    }

    static void drawPathDefaults(DrawScope scope, Path path, long srcSize, long dstSize, float alpha, Paint paint, int filterQuality, int mask) {
        dstSize = (mask & 16) != 0 ? srcSize : dstSize;
        // srcOffset is always 0. Bit 16 makes the destination size equal the source size, bit 32
        // sets alpha to 1, and bit 512 sets filterQuality to 1.
        scope.drawPath(path, 0L, srcSize, dstSize, (mask & 32) != 0 ? 1.0F : alpha, paint, (mask & 512) != 0 ? 1 : filterQuality);
    }

    static void drawPointsDefaults(DrawScope scope, long color, long start, long end, float strokeWidth, int cap, int mask) {
        // Only the cap has a default: bit 16 sets it to 0.
        cap = (mask & 16) != 0 ? 0 : cap;
        scope.drawPoints(color, start, end, strokeWidth, cap);
    }

    static void drawImageRectDefaults(MeasureScope scope, ImageBitmap image, long topLeft, long size, float alpha, DrawStyle style, int mask) {
        if ((mask & 2) != 0) {
            topLeft = 0L;
        }

        if ((mask & 4) != 0) {
            // As in the arc helper, the default size runs from topLeft to the far edge of the
            // drawing area.
            size = offsetDifference(scope.drawParams.getSize(), topLeft);
        }

        if ((mask & 8) != 0) {
            alpha = 1.0F;
        }

        style = (mask & 16) != 0 ? Color.DEFAULT : style;
        scope.drawImageRect(image, topLeft, size, alpha, style);
    }

    static void drawImageWithFilter(DrawScope scope, Brush brush, ImageBitmap image, float alpha, DrawStyle style, int mask) {
        if ((mask & 4) != 0) {
            alpha = 1.0F;
        }

        if ((mask & 8) != 0) {
            style = Color.DEFAULT;
        }

        // Bit 32 selects blend mode 3; otherwise 0 is passed.
        scope.drawImage(brush, image, alpha, style, (mask & 32) != 0 ? 3 : 0);
    }

    static void drawRectDefaults(DrawScope scope, long color, long topLeft, long size, long cornerRadius, DrawStyle style, int mask) {
        // Only topLeft has a default here; style is passed through unchanged.
        topLeft = (mask & 2) != 0 ? 0L : topLeft;
        scope.drawRect(color, topLeft, size, cornerRadius, style);
    }

    static void drawRoundRectDefaults(DrawScope scope, long color, long size, float alpha, int mask) {
        // Subtracting 0 leaves the full draw size, so bit 4 covers the whole area starting from
        // offset 0.
        size = (mask & 4) != 0 ? offsetDifference(scope.getSize(), 0L) : size;
        scope.drawRoundRect(color, 0L, size, (mask & 8) != 0 ? 1.0F : alpha, (mask & 64) != 0 ? 3 : 0);
    }

    static void drawContentIntoLayer(MeasureScope scope, Path path, Paint paint) {
        DrawParams params = scope.drawParams;
        // Draws straight onto the target canvas rather than through the interface primitives,
        // using a paint built from Color.DEFAULT at alpha 1 around the given paint.
        params.target.canvas.drawPath(path, params.createPaint(null, Color.DEFAULT, 1.0F, paint, 3, 1));
    }

    static void drawArcDefaults(DrawScope scope, long color, float startAngle, float sweepAngle, long topLeft, long size, float alpha, DrawStyle style, int mask) {
        // Only alpha has a default (bit 64); every other argument passes through unchanged.
        alpha = (mask & 64) != 0 ? 1.0F : alpha;
        scope.drawArc(color, startAngle, sweepAngle, topLeft, size, alpha, style);
    }
}
