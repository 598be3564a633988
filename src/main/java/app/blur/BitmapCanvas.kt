package app.blur

import android.graphics.Bitmap
import android.graphics.Canvas

/**
 * The canvas BlurController draws the root layout into,
 * backed by the downsampled bitmap that is then blurred.
 */
class BitmapCanvas(bitmap: Bitmap) : Canvas(bitmap)
