package app.home

import android.graphics.Color
import android.view.View
import ads.actions.TopAdClickListener
import app.ads2.CoinScreen
import app.ads2.TopAd
import app.analytics.AppPreferences
import app.analytics.isPackageInstalled
import com.fenmetix.crypto.coin_details.coin_overview.TopAdView

/**
 * Shows [topAd] on the screen [screen] names (NewHomeEventHandler kind 4 with the home, CoinOverviewHandler with the
 * coin page): shown when the user's plan and
 * the installed apps allow it and its positions name this screen (or none); its title, colours and action, whose tap
 * reports the ad and opens its link (ads.actions.TopAdClickListener). Otherwise (no ad, or not for this screen) the view is hidden.
 */
fun TopAdView.bindAd(topAd: TopAd?, screen: CoinScreen) {
    val excluded = topAd?.excludedPackages?.any { context.packageManager.isPackageInstalled(it) } ?: false
    val isPro = AppPreferences.isProUser()
    val forUser = topAd != null && !excluded && !(topAd.userType == "pro" && !isPro) && !(topAd.userType == "free" && isPro)
    if (topAd == null || !forUser || !(topAd.position.isEmpty() || topAd.position.contains(screen.type))) {
        visibility = View.GONE
        return
    }
    visibility = View.VISIBLE
    binding.labelTopAdTitle.text = topAd.text
    if (topAd.backgroundColor.isNotEmpty()) setBackgroundColor(Color.parseColor(hex(topAd.backgroundColor)))
    if (topAd.titleColor.isNotEmpty()) binding.labelTopAdTitle.setTextColor(Color.parseColor(hex(topAd.titleColor)))
    binding.actionTopAd.visibility = if (topAd.adText.isNullOrEmpty()) View.GONE else View.VISIBLE
    binding.actionTopAd.text = topAd.adText
    if (topAd.buttonTextColor.isNotEmpty()) binding.actionTopAd.setTextColor(Color.parseColor(hex(topAd.buttonTextColor)))
    binding.actionTopAd.setOnClickListener(TopAdClickListener(this, topAd, 0))
}

/** The config's colours come with or without the leading "#". */
private fun hex(color: String) = if (color.startsWith("#")) color else "#$color"
