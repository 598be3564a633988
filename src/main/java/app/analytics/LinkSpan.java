/*
 * Clickable text span for one of two fixed web pages: type 1 picks the privacy page and any other
 * type the terms page. A click opens the stored URL through ExtensionsKt.openUrl, and drawing
 * shows the text in the given color without an underline.
 */
package app.analytics;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class LinkSpan extends ClickableSpan {

    public final int type;

    public final Context context;

    public final String url;

    public final int color;

    /**
     * The URL is chosen once here, so onClick needs no lookup; the switch arms in both methods
     * below act alike for every type.
     */
    public LinkSpan(Context context, int color, int type) {
        this.type = type;
        switch (type) {
            case 1:
                this.context = context;
                this.url = "https://company.example/privacy.html";
                this.color = color;
                return;
            default:
                this.context = context;
                this.url = "https://company.example/terms.html";
                this.color = color;
                return;
        }
    }

    @Override // android.text.style.ClickableSpan
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                String url = this.url;
                ExtensionsKt.openUrl(this.context, url, true);
                break;
            default:
                String url2 = this.url;
                ExtensionsKt.openUrl(this.context, url2, true);
                break;
        }
    }

    @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
    public final void updateDrawState(TextPaint paint) {
        switch (this.type) {
            case 0:
                super.updateDrawState(paint);
                paint.setColor(this.color);
                paint.setUnderlineText(false);
                break;
            default:
                super.updateDrawState(paint);
                paint.setColor(this.color);
                paint.setUnderlineText(false);
                break;
        }
    }
}
