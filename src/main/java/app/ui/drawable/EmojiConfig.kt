/*
 * Holds one emoji and its mutable offset, scale, rotation and alpha, all starting at 0.
 */
package app.ui.drawable

class EmojiConfig(val mainEmoji: String) {
    var offsetX: Float = 0f
    var offsetY: Float = 0f
    var scaleX: Float = 0f
    var scaleY: Float = 0f
    var rotation: Float = 0f
    var alpha: Float = 0f
}
