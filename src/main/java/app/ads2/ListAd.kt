/*
 * Describes a list ad placed among list rows. It exposes a zero-based slot and a LIST_AD item type
 * through ListAdPosition, and decides visibility from platform, pro status and hidden flag.
 */
package app.ads2

import android.graphics.drawable.GradientDrawable
import androidx.compose.runtime.Immutable
import price.ListItemType

@Immutable
data class ListAd(
    override val id: String,
    override val priority: Int,
    val userType: String?,
    override val title: String?,
    val subtitle: String?,
    val description: String?,
    val icon: String?,
    val link: String,
    val isAd: Boolean,
    val impressionUrl: String?,
    val buttonText: String?,
    val listPosition: Int,
    val fullImage: String?,
    val buttonBackgroundColor: String?,
    val buttonTextColor: String?,
    val backgroundColor: String?,
    val titleColor: String?,
    val subTitleColor: String?,
    val excludedPackages: List<String>,
    val bannerType: String?,
    val gradientColors: List<String>?,
    val direction: GradientDrawable.Orientation,
    val adPlatformType: AdPlatform,
    val adWebViewUrl: String?
) : AdConfigBase(), ListAdPosition {
    /**
     * listPosition counts from one, so listPosition 3 gives index 2.
     */
    override val position: Int
        get() = listPosition - 1

    override val type: ListItemType
        get() = ListItemType.LIST_AD

    /**
     * FenmeTix ads honour the hidden flag and userType; ads from any other platform show only to
     * non-pro users, whatever userType says.
     */
    fun isVisibleFor(isPro: Boolean, isHidden: Boolean) = if (adPlatformType == AdPlatform.FenmeTix) {
        // Example: userType "pro" with isPro false gives false, and "free" with isPro true gives
        // false; null or any other userType shows to everyone unless hidden.
        !isHidden && !(userType == "pro" && !isPro) && !(userType == "free" && isPro)
    } else {
        !isPro
    }
}
