/*
 * Displays the page named by the launching intent's EXTRA_URL extra in a WebView, with a close
 * image bound to a CloseClickListener for this activity. onCreate assigns the webView field before
 * configuring it, and finish applies slide animations on exit.
 */
package com.fenmetix.crypto.interstitial_ad;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.fenmetix.crypto.portfolio.R;
import android.webkit.WebViewClient;

import com.fenmetix.crypto.base.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

import listeners.CloseClickListener;

public final class InterstitialAdActivity extends BaseActivity {

    public final static int DEFAULT_VALUE = 0;

    public WebView webView;

    @Override
    public final void finish() {
        super.finish();
        // Called after super.finish() so these slide animations replace the default exit
        // transition.
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interstitial_ad);
        ((ImageView) findViewById(R.id.action_close)).setOnClickListener(new CloseClickListener(this));
        View findViewById = findViewById(R.id.web_view);
        // Throws if the layout lacks a web_view view, before the field is assigned.
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.web_view)");
        WebView webView = (WebView) findViewById;
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        WebView webView2 = this.webView;
        if (webView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        // Zero is a fully transparent ARGB colour, so the layout shows through until the page
        // paints.
        webView2.setBackgroundColor(DEFAULT_VALUE);
        WebView webView3 = this.webView;
        if (webView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        // A plain WebViewClient keeps link navigation inside this WebView rather than opening
        // another app.
        webView3.setWebViewClient(new WebViewClient());
        WebView webView4 = this.webView;
        if (webView4 != null) {
            String stringExtra = getIntent().getStringExtra("EXTRA_URL");
            // A missing extra loads an empty string instead of passing null.
            webView4.loadUrl(stringExtra == null ? "" : stringExtra);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
    }
}
