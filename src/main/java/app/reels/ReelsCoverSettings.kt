package app.reels

import android.graphics.drawable.Drawable

/**
 * Customization options for story cover views.
 *
 * @property width Width of the cover view element.
 * @property height Height of the cover view element.
 * @property text Text configurations for the cover view.
 * @property textColor Text color of the cover label.
 * @property backgroundColor Background color for the cover view.
 * @property impressionIcon Impression counter icon.
 * @property likeIcon Like counter icon.
 * @property minLikeCountToShowIcon Minimum like count to show the likeIcon.
 * @property minImpressionCountToShowIcon Minimum impression count to show the impressionIcon.
 * @property cornerRadius Customizes the corner radius.
 * @property typeIndicatorVisibility Whether the story type indicator is shown on the cover.
 */
data class ReelsCoverSettings(
    val height: Int,
    val width: Int,
    val backgroundColor: Int,
    val thematicIconLabel: String?,
    val cornerRadius: Int,
    val text: ReelsTextSettings,
    val impressionIcon: Drawable?,
    val likeIcon: Drawable?,
    val textColor: Int,
    val minImpressionCountToShowIcon: Int,
    val minLikeCountToShowIcon: Int,
    val typeIndicatorVisibility: Boolean,
)
