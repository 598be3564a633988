package com.fenmetix.crypto.interstitial_ad;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.fenmetix.crypto.portfolio.R;
import com.walletconnect.io6;
import com.walletconnect.pq5;
import com.walletconnect.pr5;
import com.walletconnect.xh0;

public final class InterstitialAdActivity extends xh0 {

    public final static int DEFAULT_VALUE = 0;

    public WebView webView;

    @Override
    public final void finish() {
        super.finish();
        // Set right after finish() so this animation replaces the default closing transition.
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interstitial_ad);
        ((ImageView) findViewById(R.id.action_close)).setOnClickListener(new io6(this, 18));
        View findViewById = findViewById(R.id.web_view);
        pr5.f(findViewById, "findViewById(R.id.web_view)");
        WebView webView = (WebView) findViewById;
        this.webView = webView;
        // Enabled before loadUrl so scripts run from the first page load.
        webView.getSettings().setJavaScriptEnabled(true);
        WebView webView2 = this.webView;
        if (webView2 == null) {
            pr5.p("webView");
            throw null;
        }
        // A color of 0 is fully transparent, so the layout behind shows until the page paints.
        webView2.setBackgroundColor(DEFAULT_VALUE);
        WebView webView3 = this.webView;
        if (webView3 == null) {
            pr5.p("webView");
            throw null;
        }
        webView3.setWebViewClient(new pq5(this));
        WebView webView4 = this.webView;
        if (webView4 != null) {
            String stringExtra = getIntent().getStringExtra("EXTRA_URL");
            // A missing EXTRA_URL loads an empty string instead of passing null.
            webView4.loadUrl(stringExtra == null ? "" : stringExtra);
        } else {
            pr5.p("webView");
            throw null;
        }
    }
}
