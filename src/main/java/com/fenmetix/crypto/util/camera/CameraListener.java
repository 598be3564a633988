/*
 * Receives the result of a picture request: onFailure alone when processing fails, or onStart then
 * onSuccess with the saved file's Uri.
 */
package com.fenmetix.crypto.util.camera;

import android.net.Uri;

public interface CameraListener {

    void onCancel();

    void onFailure();

    void onStart();

    void onSuccess(Uri uri);
}
