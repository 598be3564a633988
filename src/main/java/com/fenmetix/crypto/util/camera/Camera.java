/*
 * Keeps one shared picture-taking session as a static singleton: an activity, a listener, the
 * chosen image source and format, and the path where the finished picture goes. Callers first call
 * initialize, which makes or reuses the instance, swaps in the activity and listener and clears
 * the path; takePicture then builds a fresh path under the cache's images folder and starts
 * CameraActivity. The other classes in this package read the same instance through getInstance to
 * find the path, format, source and listener, so getInstance returns null until initialize has
 * run.
 */
package com.fenmetix.crypto.util.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.File;

public class Camera {

    private static Camera mCameraInstance;
    private ImageSource mImageSource = ImageSource.NATIVE_CAMERA;
    private CameraListener mListener;
    private String mPicturePath = null;
    private ImageFormat mImageFormat = ImageFormat.JPG;
    private Activity mActivity;

    private Camera(Activity activity, CameraListener cameraListener) {
        mActivity = activity;
        mListener = cameraListener;
    }

    /**
     * Resolves the app label through its resource id, so it relies on the label being declared as
     * a string resource.
     */
    public static String getApplicationName(Context context) {
        return context.getString(context.getApplicationInfo().labelRes);
    }

    public static Camera getInstance() {
        return mCameraInstance;
    }

    /**
     * The instance is made on the first call; later calls replace the activity and the listener.
     */
    private static Camera getInstance(Activity activity, CameraListener cameraListener) {
        if (mCameraInstance == null) {
            mCameraInstance = new Camera(activity, cameraListener);
        }
        mCameraInstance.mActivity = activity;
        mCameraInstance.setListener(cameraListener);
        return mCameraInstance;
    }

    public static void initialize(Activity activity, CameraListener cameraListener) {
        // Clearing the path stops a previous session's path from being used before takePicture
        // makes a new one.
        getInstance(activity, cameraListener).setPicturePath(null);
    }

    public void createPicturePath() {
        // mkdir makes only the last folder, which is enough because the cache directory already
        // exists.
        File tempDir = new File(mActivity.getApplicationContext().getCacheDir(), "images");
        if (!tempDir.exists()) {
            tempDir.mkdir();
        }
        // The name is the current time in milliseconds plus an extension picked from mImageFormat,
        // e.g. cache/images/<millis>.jpg for JPG.
        mPicturePath = tempDir + File.separator + String.valueOf(System.currentTimeMillis());
        switch (mImageFormat) {
            case JPG:
                mPicturePath += ".jpg";
                break;
            case PNG:
                mPicturePath += ".png";
                break;
            default:
                break;
        }
    }

    public ImageFormat getImageFormat() {
        return mImageFormat;
    }

    public ImageSource getImageSource() {
        return mImageSource;
    }

    public CameraListener getListener() {
        return mListener;
    }

    public String getPicturePath() {
        return mPicturePath;
    }

    /**
     * Set the format before takePicture, since createPicturePath picks the extension from it;
     * returning this lets calls chain.
     */
    public Camera setImageFormat(ImageFormat imageFormat) {
        mImageFormat = imageFormat;
        return this;
    }

    public void setImageSource(ImageSource imageSource) {
        mImageSource = imageSource;
    }

    public void setListener(CameraListener cameraListener) {
        mListener = cameraListener;
    }

    public Camera setPicturePath(String picturePath) {
        mPicturePath = picturePath;
        return this;
    }

    public void takePicture() {
        // The path is made before the activity starts so CameraActivity and CameraUtils find it
        // already set.
        createPicturePath();
        Intent startCustomCameraIntent = new Intent(mActivity, CameraActivity.class);
        mActivity.startActivity(startCustomCameraIntent);
    }

    public enum ImageFormat {
        PNG,
        JPG
    }

    /**
     * ImageSource types
     */
    public enum ImageSource {
        NATIVE_CAMERA,
        GALLERY
    }
}
