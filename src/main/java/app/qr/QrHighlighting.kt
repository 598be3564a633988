/*
 * Holds QR highlight shapes and alpha; later shapes default to the earlier one.
 */
package app.qr

data class QrHighlighting(
    val cornerEyes: EyeShape = DefaultEyeShape,
    val versionEyes: EyeShape = cornerEyes,
    val timingLines: EyeShape = versionEyes,
    val alpha: Float = 0.75f,
)
