/*
 * Coroutine exception handler bound to one WebViewAd: on an uncaught failure it cancels the ad's
 * pending timeout callback, clears the timeout fields and reports a load error.
 */
package ads.actions;

import android.os.Handler;


import com.fenmetix.crypto.ads.WebViewAd;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class WebViewAdExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final WebViewAd webAd;

    public WebViewAdExceptionHandler(CoroutineExceptionHandler.Key key, WebViewAd webAd) {
        super(key);
        this.webAd = webAd;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
        WebViewAd ad = this.webAd;
        Runnable task = ad.getTimeoutTask();
        // The timeout is removed first so it cannot run later on top of the error path reported
        // below.
        if (task != null) {
            Handler handler = ad.getTimeoutHandler();
            if (handler != null) {
                handler.removeCallbacks(task);
            }
        }

        ad.setTimeoutHandler(null);
        ad.setTimeoutTask(null);
        ad.onLoadError();
    }
}
