/*
 * Declares a drawing surface with calls to draw shapes, images and paths, to clip, and to
 * transform (save, restore, translate, rotate, transform). Most draw calls take a Paint, but
 * drawRect takes an int mode instead.
 */
package unnamed;

public interface CanvasOps {
    /**
     * Spreads the bounds' left, top, right and bottom into drawRect with mode fixed at 1, so
     * callers with a RectBounds need no Paint.
     */
    static void fillRect(CanvasOps canvasOps, RectBounds bounds) {
        canvasOps.drawRect(bounds.left, bounds.top, bounds.right, bounds.bottom, 1);
    }

    void clipPath(Brush path);

    void drawArc(float left, float top, float right, float bottom, float startAngle, float sweepAngle, Paint paint);

    /**
     * The center comes as one long rather than two floats, so callers and implementations must
     * pack and unpack it the same way.
     */
    void drawCircle(float radius, long center, Paint paint);

    void drawColor(long color, long blendMode, Paint paint);

    void drawImage(ImageBitmap imageBitmap, Paint paint);

    void drawImageRect(ImageBitmap imageBitmap, long srcOffset, long srcSize, long dstSize, Paint paint);

    void drawOval(float left, float top, float right, float bottom, float xRadius, float yRadius, Paint paint);

    void drawPath(Brush path, Paint paint);

    void drawRect(float left, float top, float right, float bottom, int mode);

    void drawRectBounds(RectBounds rect, Paint paint);

    void drawRoundRect(float left, float top, float right, float bottom, Paint paint);

    void flush();

    void moveTo(float x, float y);

    void reset();

    void restore();

    void rotate(float degrees);

    void save();

    void transform(float[] values);

    void translate(float dx, float dy);
}
