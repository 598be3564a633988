/*
 * Callback reporting that loading coins finished or failed, with no payload.
 */
package com.fenmetix.crypto.interfaces;

public interface OnCoinsLoadedListener {
    void onLoaded();

    void onError();
}
