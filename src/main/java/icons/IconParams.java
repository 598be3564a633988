package icons;

import android.graphics.Typeface;
import android.graphics.drawable.shapes.Shape;

/**
 * What app.analytics.CoinIconResolver draws: its shape, text and colours (the members its
 * factories set). A negative font size lets the drawable size the text from its bounds.
 */
public final class IconParams {
    public Shape shape;
    public String text = "";
    public int backgroundColor;
    public int textColor;
    public int fontSize = -1;
    public boolean bold;
    public Typeface typeface;
}
