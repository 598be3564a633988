package app.blur

import android.graphics.Bitmap
import android.graphics.Canvas

/**
 * Written from its caller (BlurController): the canvas the controller draws the root layout into,
 * backed by the downsampled bitmap that is then blurred.
 */
class BitmapCanvas(bitmap: Bitmap) : Canvas(bitmap)
