/*
 * Turns a picked or captured image into a smaller, upright bitmap and writes it to the session's
 * picture path. copyPicture reads the path and format from the Camera singleton, so
 * Camera.initialize and takePicture must have run first. It decodes through
 * getCorrectlyOrientedImage, which opens the Uri through the content resolver, shrinks the bitmap
 * so its longer side is at most 480 pixels and turns it by the EXIF orientation. getPictureUri
 * turns a stored path back into a Uri for the listener.
 */
package com.fenmetix.crypto.util.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CameraUtils {

    /**
     * Upper bound in pixels for the longer side after scaling; images already within it keep their
     * size.
     */
    private static final int MAX_IMAGE_SIZE = 480;

    public static void copyPicture(Context context, Uri imagePath) throws IOException {
        String outputFilePath = Camera.getInstance().getPicturePath();
        Bitmap bitmap = getCorrectlyOrientedImage(context, imagePath);
        OutputStream outputStream = new FileOutputStream(outputFilePath);
        switch (Camera.getInstance().getImageFormat()) {
            case JPG:
                // Written at quality 100; the quality argument has no effect for PNG, which is
                // lossless.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                break;
            case PNG:
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                break;
            default:
                break;
        }
        outputStream.close();
        // recycle frees the pixel memory, so the bitmap must not be used after this.
        bitmap.recycle();
    }

    public static Bitmap getCorrectlyOrientedImage(Context context, Uri photoUri) throws IOException {
        // The descriptor is closed when decoding and reading EXIF are done, also if they throw.
        ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(photoUri, "r");
        Bitmap image;
        int rotation = 0;
        try {
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            Bitmap decoded = BitmapFactory.decodeFileDescriptor(fileDescriptor);
            if (decoded == null) {
                throw new IOException("Unable to decode image");
            }
            image = getScaledBitmap(decoded);
            ExifInterface exifInterface;
            // Below Android N, ExifInterface has no FileDescriptor constructor, so the Uri's path
            // is read as a file path instead, which suits file Uris.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                exifInterface = new ExifInterface(photoUri.getPath());
            } else {
                exifInterface = new ExifInterface(fileDescriptor);
            }
            // A missing tag defaults to 1, normal; flip orientations and any value other than the
            // three rotations leave rotation at 0.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } finally {
            parcelFileDescriptor.close();
        }
        // Rotating after scaling keeps the work on at most 480 by 480 pixels; for 90 and 270 the
        // new bitmap's width and height are swapped.
        if (rotation != 0) {
            int w = image.getWidth();
            int h = image.getHeight();
            Matrix mtx = new Matrix();
            mtx.preRotate(rotation);
            image = Bitmap.createBitmap(image, 0, 0, w, h, mtx, false);
        }
        return image;
    }

    public static Uri getPictureUri(String picturePath) {
        if (!picturePath.startsWith("http://") && !picturePath.startsWith("https://") && !picturePath.startsWith("file://")) {
            picturePath = "file://" + picturePath;
        }
        return Uri.parse(picturePath);
    }

    public static Bitmap getScaledBitmap(Bitmap bitmap, int width, int height) {
        Bitmap scaledBitmap;
        try {
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        } catch (OutOfMemoryError outOfMemoryError) {
            scaledBitmap = bitmap;
        }
        return scaledBitmap;
    }

    public static Bitmap getScaledBitmap(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        // Example: 1920x1080 gives ratio 1.777..., so width 480 and height (int)(480 / 1.777...) =
        // 270; a 1080x1920 portrait gives width (int)(0.5625 * 480) = 270 and height 480. Squares
        // above 480 take the else branch and become 480x480.
        double aspectRatio = (double) (width) / height;
        if (width > MAX_IMAGE_SIZE || height > MAX_IMAGE_SIZE) {
            if (width > height) {
                width = MAX_IMAGE_SIZE;
                height = (int) (MAX_IMAGE_SIZE / aspectRatio);
            } else {
                width = (int) (aspectRatio * MAX_IMAGE_SIZE);
                height = MAX_IMAGE_SIZE;
            }
        }
        return getScaledBitmap(image, width, height);
    }
}
