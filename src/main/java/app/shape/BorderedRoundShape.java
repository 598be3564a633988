/*
 * Builds a rounded square ring for a cell of side f: an outer rounded square with a rounded square
 * cut out of it, inset by a border of width times f/7. Width is always 1 and all four corner flags
 * are always true, so all instances are equal. The fixed 0.4 corner fraction appears in equals,
 * hashCode and toString.
 */
package app.shape;

import android.graphics.Path;
import android.graphics.RectF;

import app.qr2.Neighbors;
import text.BooleanStringUtils;



public final class BorderedRoundShape implements ShapeVariant {
    public final float width;
    public final boolean topLeftRound = true;
    public final boolean bottomLeftRound = true;
    public final boolean topRightRound = true;
    public final boolean bottomRightRound = true;

    public BorderedRoundShape() {
        this.width = 1.0f;
    }

    @Override // app.shape.Shape
    public final Path createPath(float f, Neighbors neighbors) {
        // Example for f=70: border is 10, innerRadius is (70-40)*0.4=12 and outerRadius is 28. A
        // negative width is clamped to 0, which gives no border.
        float border = Math.max(this.width, 0.0f) * (f / 7.0f);
        // The inner rectangle's side is f-2*border (50 when f is 70), but its radius is computed
        // from f-4*border, so the inner corners are tighter than the outer ones.
        float innerRadius = (f - (4 * border)) * 0.4f;
        float outerRadius = 0.4f * f;
        Path path = new Path();
        RectF rectF = new RectF(0.0f, 0.0f, f, f);
        float outerTopLeftX = this.topLeftRound ? outerRadius : 0.0f;
        float outerTopLeftY = this.topLeftRound ? outerRadius : 0.0f;
        float outerTopRightX = this.topRightRound ? outerRadius : 0.0f;
        float outerTopRightY = this.topRightRound ? outerRadius : 0.0f;
        float outerBottomRightX = this.bottomRightRound ? outerRadius : 0.0f;
        float outerBottomRightY = this.bottomRightRound ? outerRadius : 0.0f;
        float outerBottomLeftX = this.bottomLeftRound ? outerRadius : 0.0f;
        // The last slot of the radii array reuses outerRadius as the bottom-left Y radius, so it
        // is zeroed only after every other slot has read it.
        if (!this.bottomLeftRound) {
            outerRadius = 0.0f;
        }
        // addRoundRect takes eight radii, an x/y pair per corner, in the order top-left,
        // top-right, bottom-right, bottom-left.
        path.addRoundRect(rectF, new float[]{outerTopLeftX, outerTopLeftY, outerTopRightX, outerTopRightY, outerBottomRightX, outerBottomRightY, outerBottomLeftX, outerRadius}, Path.Direction.CW);
        float innerEdge = f - border;
        RectF rectF2 = new RectF(border, border, innerEdge, innerEdge);
        float innerTopLeftX = this.topLeftRound ? innerRadius : 0.0f;
        float innerTopLeftY = this.topLeftRound ? innerRadius : 0.0f;
        float innerTopRightX = this.topRightRound ? innerRadius : 0.0f;
        float innerTopRightY = this.topRightRound ? innerRadius : 0.0f;
        float innerBottomRightX = this.bottomRightRound ? innerRadius : 0.0f;
        float innerBottomRightY = this.bottomRightRound ? innerRadius : 0.0f;
        float innerBottomLeftX = this.bottomLeftRound ? innerRadius : 0.0f;
        // innerRadius is zeroed last for the same reason: it fills the bottom-left Y slot below.
        if (!this.bottomLeftRound) {
            innerRadius = 0.0f;
        }
        Path path2 = new Path();
        // The inner square is wound opposite to the outer one; the hole itself comes from the
        // DIFFERENCE op below.
        path2.addRoundRect(rectF2, new float[]{innerTopLeftX, innerTopLeftY, innerTopRightX, innerTopRightY, innerBottomRightX, innerBottomRightY, innerBottomLeftX, innerRadius}, Path.Direction.CCW);
        // The outer path is copied first, so the result is a new path and path is left unchanged.
        Path path3 = new Path(path);
        path3.op(path2, Path.Op.DIFFERENCE);
        return path3;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof BorderedRoundShape)) {
                return false;
            }
            BorderedRoundShape borderedRoundShape = (BorderedRoundShape) obj;
            borderedRoundShape.getClass();
            // The first test compares a constant with itself and is always equal, so equality
            // rests on width and the four corner flags.
            if (!Float.valueOf(0.4f).equals(Float.valueOf(0.4f)) || !Float.valueOf(this.width).equals(Float.valueOf(borderedRoundShape.width)) || this.topLeftRound != borderedRoundShape.topLeftRound || this.bottomLeftRound != borderedRoundShape.bottomLeftRound || this.topRightRound != borderedRoundShape.topRightRound || this.bottomRightRound != borderedRoundShape.bottomRightRound) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash folds the constant 0.4f in first and then width, so the four flags add only 0
        // or 1 at each step.
        int widthHash = (Float.floatToIntBits(0.4f) * 31 + Float.floatToIntBits(this.width)) * 31;
        int topLeftHash = (widthHash + (this.topLeftRound ? 1 : 0)) * 31;
        int bottomLeftHash = (topLeftHash + (this.bottomLeftRound ? 1 : 0)) * 31;
        int topRightHash = (bottomLeftHash + (this.topRightRound ? 1 : 0)) * 31;
        return topRightHash + (this.bottomRightRound ? 1 : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("RoundCorners(corner=0.4, width=");
        sb.append(this.width);
        sb.append(", topLeft=");
        sb.append(this.topLeftRound);
        sb.append(", bottomLeft=");
        sb.append(this.bottomLeftRound);
        sb.append(", topRight=");
        sb.append(this.topRightRound);
        sb.append(", bottomRight=");
        return BooleanStringUtils.appendBoolean(sb, this.bottomRightRound, ')');
    }
}
