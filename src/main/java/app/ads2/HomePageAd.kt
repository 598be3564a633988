/*
 * Describes one home-page ad card, sharing id, title and priority through AdConfigBase; @Immutable
 * lets Compose treat instances as stable.
 */
package app.ads2

import androidx.compose.runtime.Immutable

@Immutable
data class HomePageAd(
    override val id: String,
    override val title: String?,
    val subTitle: String?,
    val userType: String?,
    val isAd: Boolean,
    val image: String?,
    val adLink: String?,
    val isClosable: Boolean,
    val refreshRateHours: Int,
    val excludedPackages: List<String>,
    val adPlatformType: AdPlatform,
    override val priority: Int,
    val impressionUrl: String?,
    val adWebViewUrl: String?
) : AdConfigBase()
