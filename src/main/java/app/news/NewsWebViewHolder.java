/*
 * Holds one news web view row and sets up its MyWebView once, when the holder is created.
 * NewsWebViewClient later shows and hides the progress bar through this holder.
 */
package app.news;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.EventDispatcher;

import com.fenmetix.crypto.widgets.MyWebView;
import com.fenmetix.crypto.R;

public final class NewsWebViewHolder extends RecyclerView.ViewHolder {
    public final NewsWebViewAdapter adapter;
    public final ProgressBar progressBar;
    public final MyWebView webView;

    public NewsWebViewHolder(NewsWebViewAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        this.webView = (MyWebView) view.findViewById(R.id.webView);
        webView.setOnTouchListener(new TouchRouter(this, 0));
        webView.setOnScrollChangedCallback(new EventDispatcher(this, 3));
        // Background 0 is transparent, cache mode 2 is WebSettings.LOAD_NO_CACHE, and layer type 2
        // is View.LAYER_TYPE_HARDWARE.
        webView.setBackgroundColor(0);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(2);
        webView.setLayerType(2, null);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new NewsWebViewClient(this));
    }
}
