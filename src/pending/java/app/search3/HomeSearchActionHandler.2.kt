// The rest of HomeSearchActionHandler: kind 5 (the search ad's view; kind 0, its impression, is back in it, sweep2 s41). The search
// page's ad view is there since shared_ui s32 (HomeSearchFragment binds the first commit's PageBinding variant 8, whose
// fourthView is a com.fenmetix.crypto.ads.SearchAdView; ads.actions.SearchAdClickListener is built too), but the kinds
// still wait for app.ui.binding.AdViewBinding (SearchAdView holds a SearchAdBinding; ads.AdTextLayoutListener, built
// since s33, reads its labelAdDescription), listeners.AdVisibleListener, app.ads2.AdPlatform and app.analytics.isPackageInstalled,
// and nothing built sends them a ListAd (the search view model has no ad).
// They go back into HomeSearchActionHandler's when (kind) as those join, then this file is deleted.

import android.graphics.Color
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import ads.AdTextLayoutListener
import ads.actions.SearchAdClickListener
import app.ads2.AdPlatform
import app.ads2.ListAd
import app.analytics.hideView
import app.analytics.isPackageInstalled
import app.analytics.setCompoundDrawablesTint
import app.analytics.setConstraintBias
import app.analytics.showView
import app.image.ImageLoader
import app.ui.binding.AdViewBinding
import app.ui.binding.PageBinding
import app.util.ToastUtils
import com.fenmetix.crypto.ads.SearchAdView
import listeners.AdVisibleListener

// before else:
        // Kind 5 binds the search ad; a null ad or one not visible for this user falls through to
        // hideView at the end.
        5 -> {
            val binding: PageBinding = fragment.binding
            val ad = p1 as ListAd?
            val adView = binding.fourthView as SearchAdView
            if (ad != null) {
                val premium = AppPreferences.isPremium()
                val packages = ad.excludedPackages
                // The ad is suppressed when any of its excluded packages is installed on the
                // device.
                val excludedInstalled = packages.any { pkg ->
                    isPackageInstalled(adView.context.packageManager, pkg)
                }
                if (ad.isVisibleFor(premium, excludedInstalled)) {
                    adView.showView()
                    val platform = ad.platform
                    val adBinding: AdViewBinding = adView.binding
                    // Every platform except FenmeTix gets a visibility listener; FenmeTix clears
                    // it so a recycled view keeps no stale listener.
                    if (platform != AdPlatform.FenmeTix) {
                        adBinding.container.setOnVisibleListener(AdVisibleListener(26, adView, ad))
                    } else {
                        adBinding.container.setOnVisibleListener(null)
                    }
                    // Coinzilla descriptions are set after layout by the listener; other platforms
                    // set the text directly.
                    if (platform == AdPlatform.Coinzilla) {
                        adBinding.labelDescription.viewTreeObserver
                            .addOnGlobalLayoutListener(AdTextLayoutListener(2, adView, ad))
                    } else {
                        adBinding.labelDescription.text = ad.description
                    }
                    adBinding.labelTitle.text = ad.title
                    val image: AppCompatImageView = adBinding.imageAd
                    if (ad.imageUrl != null) {
                        image.visibility = View.VISIBLE
                        ImageLoader.loadImage(ad.imageUrl, null, image, null, null, 1)
                    } else {
                        image.visibility = View.GONE
                    }
                    val titleColor = ad.titleColor
                    if (titleColor != null) {
                        // Colors arrive without the leading '#', e.g. "FF0000" becomes "#FF0000";
                        // parseColor throws on a malformed value.
                        adBinding.labelTitle.setTextColor(Color.parseColor("#$titleColor"))
                    }
                    val descriptionColor = ad.descriptionColor
                    if (descriptionColor != null) {
                        adBinding.labelDescription.setTextColor(Color.parseColor("#$descriptionColor"))
                    }
                    val backgroundColor = ad.backgroundColor
                    if (backgroundColor != null) {
                        adBinding.container.setBackgroundColor(Color.parseColor("#$backgroundColor"))
                    }
                    val actionAd: AppCompatButton = adBinding.actionAd
                    val actionText = ad.actionText
                    actionAd.visibility = if (actionText != null) View.VISIBLE else View.GONE
                    val labelSponsored: View = adBinding.labelSponsored
                    // The sponsored label sits at bias 1.0 when an action button is shown and 0.0
                    // otherwise.
                    labelSponsored.setConstraintBias(if (actionText != null) 1.0f else 0.0f)
                    if (actionText != null) {
                        val actionTextColor = ad.actionTextColor
                        if (actionTextColor != null) {
                            actionAd.setTextColor(Color.parseColor("#$actionTextColor"))
                        }
                        val actionBackgroundColor = ad.actionBackgroundColor
                        if (actionBackgroundColor != null) {
                            val padding = ToastUtils.dpToPx(actionAd.context, 8)
                            actionAd.setPadding(padding, 0, padding, 0)
                            actionAd.setCompoundDrawablesTint(Color.parseColor("#$actionBackgroundColor"))
                        }
                        actionAd.text = actionText
                        // With action text only the button is clickable; without it the whole ad
                        // view takes the click.
                        actionAd.setOnClickListener(SearchAdClickListener(ad, adView, 0))
                    } else {
                        adView.setOnClickListener(SearchAdClickListener(ad, adView, 1))
                    }
                    labelSponsored.visibility = if (ad.isSponsored) View.VISIBLE else View.GONE
                    // Return skips the hideView call below, which only runs for ads not shown.
                    return
                }
            }
            adView.hideView()
        }

