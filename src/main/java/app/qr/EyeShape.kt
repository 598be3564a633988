package app.qr

/**
 * How a QR code's finder eyes, version eyes and timing lines are highlighted (QrHighlighting takes
 * [DefaultEyeShape] for each): drawn in the code's own style, or [NoEyeShape], not highlighted.
 */
sealed interface EyeShape

/** The code's own style (QrHighlighting's default for every part). */
object DefaultEyeShape : EyeShape

/** Not highlighted. */
object NoEyeShape : EyeShape
