/*
 * Replaces the WebView's default video poster with a blank 1×1 ARGB bitmap, created fresh on each
 * call.
 */
package ads.actions;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;

public final class BlankPosterChromeClient extends WebChromeClient {
    @Override
    public final Bitmap getDefaultVideoPoster() {
        Bitmap result = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        return result;
    }
}
