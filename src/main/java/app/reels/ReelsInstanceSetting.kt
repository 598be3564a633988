/*
 * Groups density, bar and base cover settings into one value.
 */
package app.reels

import app.badge.Density

data class ReelsInstanceSetting(
    val view: Density?,
    val bar: ReelsBarSetting,
    val baseCover: ReelsCoverSettings,
)
