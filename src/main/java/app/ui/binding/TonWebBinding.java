/*
 * Keeps two TonWebView references from the constructor: rootView, which getRoot returns, and
 * webView, held separately. No lookup or check happens here.
 */
package app.ui.binding;

import android.view.View;

import com.fenmetix.crypto.portfolio.connection.ton_connect.TonWebView;

import androidx.viewbinding.ViewBinding;

/**
 * Simple binding with two {@link TonWebView}s.
 */
public final class TonWebBinding implements ViewBinding {
  public final TonWebView rootView;

  public final TonWebView webView;

  public TonWebBinding(TonWebView rootView, TonWebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
