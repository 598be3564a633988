/*
 * Draws a filled oval in the theme's badge color with up to three centered bold black letters as a
 * coin icon. The static factories trim the text, fill an IconParams and pass it to the
 * constructor, which copies the text and font size into fields and sets up the paints. Each draw
 * paints the oval through the inherited shape, then lays the text over it, centered in the current
 * bounds.
 */
package app.analytics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;

import com.fenmetix.crypto.R;

import icons.IconParams;

public final class CoinIconResolver extends ShapeDrawable {

    /**
     * Always -1 from the constructor, so getIntrinsicHeight reports no intrinsic height and draw
     * falls back to the bounds' height; width works the same way.
     */
    public final int height;

    public final int width;

    public final String text;

    public final int fontSize;

    /**
     * Paint for the letters only; the oval is filled by the inherited shape paint, which the
     * constructor sets to the background color.
     */
    public final Paint textPaint;

    public CoinIconResolver(IconParams builder) {
        // The shape must be a RectShape or a subclass such as OvalShape, which both factories
        // supply; any other type throws ClassCastException.
        super((RectShape) builder.shape);
        this.height = -1;
        this.width = -1;
        this.text = builder.text;
        int backgroundColor = builder.backgroundColor;
        this.fontSize = builder.fontSize;
        Paint paint = new Paint();
        this.textPaint = paint;
        paint.setColor(builder.textColor);
        paint.setAntiAlias(true);
        paint.setFakeBoldText(builder.bold);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(builder.typeface);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(0.0f);
        Paint borderPaint = new Paint();
        borderPaint.setColor(Color.rgb((int) (Color.red(backgroundColor) * 0.9f), (int) (Color.green(backgroundColor) * 0.9f), (int) (Color.blue(backgroundColor) * 0.9f)));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(0.0f);
        getPaint().setColor(backgroundColor);
    }

    /** The letter icon standing for a coin whose image can't be shown (TransactionDetailsViewHolder). */
    public static CoinIconResolver createPlaceholder(Context context, String text) {
        return createSmall(context, text);
    }

    /**
     * Keeps at most the first three characters, so "BITCOIN" becomes "BIT", and turns null into
     * empty text; createLarge does the same with a 12 dp font.
     */
    public static CoinIconResolver createSmall(Context context, String text) {
        if (text == null) {
            text = "";
        } else if (text.length() > 3) {
            text = text.substring(0, 3);
        }
        IconParams iconParams = new IconParams();
        iconParams.textColor = Color.BLACK;
        iconParams.fontSize = ExtensionsKt.dpToPixels(context, 9);
        iconParams.bold = true;
        iconParams.shape = new OvalShape();
        iconParams.backgroundColor = ExtensionsKt.resolveThemeColor(R.attr.badgeColor, context, true);
        iconParams.text = text;
        return new CoinIconResolver(iconParams);
    }

    public static CoinIconResolver createLarge(Context context, String text) {
        if (text == null) {
            text = "";
        } else if (text.length() > 3) {
            text = text.substring(0, 3);
        }
        IconParams iconParams = new IconParams();
        iconParams.textColor = Color.BLACK;
        iconParams.fontSize = ExtensionsKt.dpToPixels(context, 12);
        iconParams.bold = true;
        iconParams.shape = new OvalShape();
        iconParams.backgroundColor = ExtensionsKt.resolveThemeColor(R.attr.badgeColor, context, true);
        iconParams.text = text;
        return new CoinIconResolver(iconParams);
    }

    /**
     * Paints the oval first, then moves the origin to the bounds' corner so the text uses local
     * coordinates; restoring afterwards keeps later drawing unshifted.
     */
    @Override // android.graphics.drawable.ShapeDrawable, android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        int save = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        int width = this.width;
        if (width < 0) {
            width = bounds.width();
        }
        int height = this.height;
        if (height < 0) {
            height = bounds.height();
        }
        // A negative font size falls back to half the shorter side, e.g. 20 for 40 by 60 bounds.
        int size = this.fontSize;
        if (size < 0) {
            size = Math.min(width, height) / 2;
        }
        Paint paint = this.textPaint;
        paint.setTextSize(size);
        float descent = paint.descent();
        // Half the height minus the mean of ascent (negative) and descent centers the glyphs, plus
        // a size/12 nudge down: height 48, size 24, ascent -22, descent 6 give 24 + 8 + 2 = 34.
        canvas.drawText(this.text, width / 2.0f, (size / 12.0f) + ((height / 2.0f) - ((paint.ascent() + descent) / 2.0f)), paint);
        canvas.restoreToCount(save);
    }

    @Override // android.graphics.drawable.ShapeDrawable, android.graphics.drawable.Drawable
    public final int getIntrinsicHeight() {
        return this.height;
    }

    @Override // android.graphics.drawable.ShapeDrawable, android.graphics.drawable.Drawable
    public final int getIntrinsicWidth() {
        return this.width;
    }

    /**
     * -3 is PixelFormat.TRANSLUCENT; the area outside the oval is not painted.
     */
    @Override // android.graphics.drawable.ShapeDrawable, android.graphics.drawable.Drawable
    public final int getOpacity() {
        return -3;
    }

    /**
     * Alpha reaches only the letters; the oval's paint is left unchanged, and setColorFilter below
     * works the same way.
     */
    @Override // android.graphics.drawable.ShapeDrawable, android.graphics.drawable.Drawable
    public final void setAlpha(int alpha) {
        this.textPaint.setAlpha(alpha);
    }

    @Override // android.graphics.drawable.ShapeDrawable, android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
        this.textPaint.setColorFilter(colorFilter);
    }
}
