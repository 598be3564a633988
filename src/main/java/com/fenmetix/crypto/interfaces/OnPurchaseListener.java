/*
 * Callback for a purchase outcome; failure carries an error message string.
 */
package com.fenmetix.crypto.interfaces;

public interface OnPurchaseListener {

    void onSuccess();

    void onFailed(String error);
}
