/*
 * Keeps the holder's progress bar in step with page loads in the news web view, and blocks
 * navigation to two URL schemes.
 */
package app.news;

import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class NewsWebViewClient extends WebViewClient {
    public final NewsWebViewHolder holder;

    public NewsWebViewClient(NewsWebViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String host = request.getUrl().getScheme();
        // URLs with the market or medium scheme return true, so the WebView does not load them;
        // any other URL shows the bar and uses the default handling.
        if ((!("market".equals(host))) && (!("medium".equals(host)))) {
            holder.progressBar.setVisibility(View.VISIBLE);
            return super.shouldOverrideUrlLoading(view, request);
        }
        return true;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        holder.progressBar.setVisibility(View.GONE);
    }
}
