/*
 * Stateless singleton that forwards Canvas drawing calls added in API 29. These cover wide-gamut
 * long colors, blend-mode fills, double rounded rectangles, RenderNode drawing with Z ordering,
 * and text runs from precomputed MeasuredText.
 */
package app.compat;

import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.RenderNode;
import android.graphics.text.MeasuredText;

public final class CanvasApiHelper {
    public static final CanvasApiHelper INSTANCE = new CanvasApiHelper();

    public final void drawColorLong(Canvas canvas, long colorLong) {
        canvas.drawColor(colorLong);
    }

    public final void drawColorWithBlendMode(Canvas canvas, int color, BlendMode blendMode) {
        canvas.drawColor(color, blendMode);
    }

    public final void drawColorLongWithBlendMode(Canvas canvas, long colorLong, BlendMode blendMode) {
        canvas.drawColor(colorLong, blendMode);
    }

    public final void drawDoubleRoundRectFloats(Canvas canvas, RectF outer, float innerRx, float innerRy, RectF inner, float outerRx, float outerRy, Paint paint) {
        // Canvas reads these arguments by position. The two floats after outer are outer's corner
        // radii and the two after inner are inner's, whatever the parameter names say.
        canvas.drawDoubleRoundRect(outer, innerRx, innerRy, inner, outerRx, outerRy, paint);
    }

    public final void drawDoubleRoundRectArrays(Canvas canvas, RectF outer, float[] innerRadii, RectF inner, float[] outerRadii, Paint paint) {
        // Each radii array holds eight values, an x and y pair for each corner.
        canvas.drawDoubleRoundRect(outer, innerRadii, inner, outerRadii, paint);
    }

    public final void drawRenderNodeOnCanvas(Canvas canvas, RenderNode renderNode) {
        canvas.drawRenderNode(renderNode);
    }

    public final void enableCanvasZ(Canvas canvas) {
        // Must be balanced by disableCanvasZ once the Z-ordered render nodes are drawn.
        canvas.enableZ();
    }

    public final void disableCanvasZ(Canvas canvas) {
        canvas.disableZ();
    }

    public final void drawMeasuredTextRun(Canvas canvas, MeasuredText measuredText, int start, int end, int contextStart, int contextEnd, float x, float y, boolean isRtl, Paint paint) {
        // start and end index into the measured text, while contextStart and contextEnd bound the
        // surrounding text used for shaping. isRtl sets the run's direction.
        canvas.drawTextRun(measuredText, start, end, contextStart, contextEnd, x, y, isRtl, paint);
    }
}
