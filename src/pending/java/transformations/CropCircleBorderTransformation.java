/*
 * A Glide transformation that crops a bitmap into a circle and strokes a colored ring on top. a()
 * checks the target size, replaces Integer.MIN_VALUE sizes with the bitmap's own, crops through
 * u8.C_2.b and masks the result to a circle in a new ARGB_8888 bitmap. It then draws the border.
 * equals, hashCode and the bytes written by b() depend only on border width and color, so two
 * instances with the same settings compare equal and write the same key.
 */
package transformations;

import H8.n_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.Glide;

import java.security.MessageDigest;

import l8.g_2;
import l8.o_2;

import analytics.events.C_2;

import text.BooleanStringUtils;

import u8.d_2;

public final class CropCircleBorderTransformation implements o_2 {
    public final int borderColor;
    public final int borderWidth;

    public CropCircleBorderTransformation(int borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    public final C_2 a(Context context, C_2 resource, int width, int height) {
        if (!n_2.i(width, height)) {
            throw new IllegalArgumentException(BooleanStringUtils.concat("Cannot apply transformation on width: ", width, " or height: ", " less than or equal to zero and not Target.SIZE_ORIGINAL", height));
        }
        o8.a_2 pool = Glide.get(context).a;
        Bitmap bitmap = (Bitmap) resource.get();
        // Integer.MIN_VALUE is the original-size marker mentioned in the error text. For example,
        // a 300x200 bitmap requested at that size keeps 300x200.
        if (width == Integer.MIN_VALUE) {
            width = bitmap.getWidth();
        }
        if (height == Integer.MIN_VALUE) {
            height = bitmap.getHeight();
        }
        context.getApplicationContext();
        // u8.C_2.b receives the pool and the target size, and its output is then masked to a
        // circle.
        Bitmap centerCrop = circleCrop(u8.C_2.b(pool, bitmap, width, height), width, height);
        centerCrop.setDensity(bitmap.getDensity());
        Paint paint = new Paint();
        paint.setColor(this.borderColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(this.borderWidth);
        paint.setAntiAlias(true);
        // A stroke is centered on its path, so subtracting half the border keeps the ring inside
        // the edge. With width 8 on a 200x200 bitmap the radius is 100 - 4 = 96, and the ring
        // reaches out to 100.
        new Canvas(centerCrop).drawCircle(width / 2.0f, height / 2.0f, (Math.max(width, height) / 2.0f) - (this.borderWidth / 2.0f), paint);
        if (!bitmap.equals(centerCrop)) {
            return d_2.b(centerCrop, pool);
        }
        return resource;
    }

    private static Bitmap circleCrop(Bitmap source, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Because the circle's radius is min(width, height)/2, a 300x200 bitmap gets radius 100
        // centered at (150,100). The new bitmap starts transparent, so the areas outside the
        // circle stay clear.
        new Canvas(result).drawCircle(width / 2.0f, height / 2.0f, Math.min(width, height) / 2.0f, paint);
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof CropCircleBorderTransformation) && ((CropCircleBorderTransformation) obj).borderWidth == this.borderWidth && ((CropCircleBorderTransformation) obj).borderColor == this.borderColor) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the two settings linearly. For example, width 4 and color 0 give 400 +
        // 882652245 + 10 = 882652655.
        return this.borderWidth * 100 + 882652245 + this.borderColor + 10;
    }

    @Override
    public final void b(MessageDigest messageDigest) {
        // A fixed key string is followed by width and color with a colon between them, so width 1
        // with color 23 differs from width 12 with color 3. The text is encoded with the charset
        // in g_2.a.
        messageDigest.update(("jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation.1" + this.borderWidth + ":" + this.borderColor).getBytes(g_2.a));
    }
}
