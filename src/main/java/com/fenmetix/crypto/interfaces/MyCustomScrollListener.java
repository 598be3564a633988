/*
 * Callback contract reporting the first visible item, how many items are visible, and the scroll
 * direction.
 */
package com.fenmetix.crypto.interfaces;

public interface MyCustomScrollListener {
    void onScroll(int firstVisibleItem, int visibleItemCount, boolean isScrollingDown);
}
