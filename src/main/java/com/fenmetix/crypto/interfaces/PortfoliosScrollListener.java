/*
 * Callback that receives the vertical scroll amount dy as an int.
 */
package com.fenmetix.crypto.interfaces;

public interface PortfoliosScrollListener {
    void onScroll(int dy);
}
