/*
 * Runs the picture post-processing off the main thread and reports the result to the Camera
 * listener. doInBackground writes an upright, scaled copy of the given Uri to the session path,
 * through copyPicture for gallery picks or by re-encoding the captured image at quality 90
 * otherwise, and returns that path as a Uri, or null on failure. onPostExecute then calls
 * onFailure, or onStart followed by onSuccess, and closes the activity when it is a
 * CameraActivity.
 */
package com.fenmetix.crypto.util.camera;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.fenmetix.crypto.base.BaseKtActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CorrectOrientationAsyncTask extends AsyncTask<Uri, Void, Uri> {

    private BaseKtActivity mActivity;

    CorrectOrientationAsyncTask(BaseKtActivity activity) {
        mActivity = activity;
    }

    @Override
    protected Uri doInBackground(Uri... params) {
        Uri uri = params[0];
        try {
            // Gallery picks are copied into the session path, since the source Uri points
            // elsewhere.
            if (Camera.getInstance().getImageSource().equals(Camera.ImageSource.GALLERY)) {
                CameraUtils.copyPicture(mActivity, uri);
                return CameraUtils.getPictureUri(Camera.getInstance().getPicturePath());
            }
            Bitmap bitmap = CameraUtils.getCorrectlyOrientedImage(mActivity, uri);
            if (bitmap != null) {
                OutputStream outputStream = new FileOutputStream(Camera.getInstance().getPicturePath());
                switch (Camera.getInstance().getImageFormat()) {
                    case JPG:
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                        break;
                    case PNG:
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
                        break;
                    default:
                        break;
                }
                outputStream.close();
                bitmap.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (Camera.getInstance().getImageSource().equals(Camera.ImageSource.GALLERY)) {
                return null;
            }
            return CameraUtils.getPictureUri(Camera.getInstance().getPicturePath());
        }
        return CameraUtils.getPictureUri(Camera.getInstance().getPicturePath());
    }

    @Override
    protected void onPostExecute(Uri uri) {
        super.onPostExecute(uri);
        if (uri == null) {
            Camera.getInstance().getListener().onFailure();
        } else {
            Camera.getInstance().getListener().onStart();
            Camera.getInstance().getListener().onSuccess(uri);
        }

        // Only a CameraActivity host is finished; other BaseKtActivity hosts stay open.
        if (mActivity instanceof CameraActivity) {
            mActivity.finish();
        }
    }
}
