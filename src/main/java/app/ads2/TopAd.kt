/*
 * Describes a top banner ad with text, link and colours. Unlike list ads, position is a list of
 * strings, not a slot number.
 */
package app.ads2

import androidx.compose.runtime.Immutable

@Immutable
data class TopAd(
    override val id: String,
    override val priority: Int,
    val userType: String,
    val text: String,
    val adLink: String,
    val adText: String?,
    val buttonTextColor: String,
    val backgroundColor: String,
    val titleColor: String,
    val isAd: Boolean,
    val position: List<String>,
    val impressionUrl: String,
    val excludedPackages: List<String>,
    val adPlatformType: AdPlatform
) : AdConfigBase()
