/*
 * Sets up a WebView with a transparent background that plays media without a user gesture, runs
 * JavaScript, allows file access, keeps DOM storage and prefers cached content over the network
 * (cache mode 1 is LOAD_CACHE_ELSE_NETWORK).
 */
package com.fenmetix.crypto.nft;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.LinkedHashMap;

public final class NFTWebView extends WebView {

    public NFTWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        new LinkedHashMap<>();
        setBackgroundColor(0);
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
        getSettings().setCacheMode(1);
        getSettings().setDomStorageEnabled(true);
    }
}
