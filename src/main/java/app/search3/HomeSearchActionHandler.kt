/*
 * Acts as a single callback whose behaviour is fixed by the kind given at construction, so one
 * class serves several observers of the search screen. Kinds 1 to 4 update the fragment's views:
 * the result list, the progress container, the search bar's progress bar and an error toast. Kinds
 * 0 and 5 record an ad impression and bind or hide the search ad. Any other kind treats its
 * argument as a picked suggestion, logs it, moves it to the front of the stored history and posts
 * a navigation intent on the EventBus.
 */
package app.search3

import android.content.Intent
import android.net.Uri
import android.view.View
import android.graphics.Color
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import ads.AdTextLayoutListener
import ads.actions.SearchAdClickListener
import app.ads2.AdPlatform
import app.analytics.hideView
import app.analytics.isPackageInstalled
import app.analytics.setCompoundDrawablesTint
import app.analytics.showView
import app.image.ImageLoader
import app.ui.binding.SearchAdBinding
import com.fenmetix.crypto.ads.SearchAdView
import display.DisplayUtils
import extensions.setConstraintBias
import listeners.AdVisibleListener
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import app.analytics.ListItem
import app.ads2.ListAd
import net.api.ApiClient
import org.greenrobot.eventbus.EventBus
import app.ui.ToastUtils
import android.widget.FrameLayout
import app.ui.binding.PageBinding
import com.fenmetix.crypto.search_bar.CSSearchView
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.new_home.search.HomeSearchFragment
import home.model.SearchItemDataModel

/**
 * The argument's type depends on kind and is cast without checks, so a value of another type
 * throws ClassCastException.
 */
class HomeSearchActionHandler(
    val fragment: HomeSearchFragment,
    val kind: Int
) : (Any?) -> Unit { override fun invoke(p1: Any?) {
    when(kind) {
        1 -> {
            val binding: PageBinding = fragment.binding
            val list = p1 as List<SearchItemDataModel>
            // The search term is only logged when the bar holds text, so clearing the bar still
            // updates the list but sends no event.
            if ((binding.firstView as CSSearchView).getInput().length > 0) {
                val binding1 = fragment.binding
                val input = (binding1.firstView as CSSearchView).getInput()
                AnalyticsTracker.dispatchEvent(
                    "home_searched",
                    false, true, false,
                    AnalyticsParam("search_term", input)
                )
            }
            fragment.adapter.submitItems(list)
        }

        2 -> {
            val binding: PageBinding = fragment.binding
            val visible = p1 as Boolean
            // The third view is cast to a FrameLayout, and GONE rather than INVISIBLE frees its
            // space when hidden.
            val progressContainer = binding.thirdView as FrameLayout
            progressContainer.visibility =
                if (visible) View.VISIBLE else View.GONE
        }

        3 -> {
            val binding: PageBinding = fragment.binding
            val visible = p1 as Boolean
            (binding.firstView as CSSearchView).setProgressBarVisibilityState(visible)
        }

        // Showing the message also turns the search bar's progress bar off.
        4 -> {
            val s = p1 as String
            ToastUtils.showToast(fragment.requireContext(), s)
            val binding: PageBinding = fragment.binding
            (binding.firstView as CSSearchView).setProgressBarVisibilityState(false)
        }

        0 -> {
            val ad = p1 as ListAd
            fragment.viewModel()
            AnalyticsTracker.trackAdImpression("search_ad", ad.link)
            // The ad link is tracked first, then the impression URL is requested through
            // getIfValid.
            ApiClient.instance.getIfValid(ad.impressionUrl)
        }

        5 -> {
            val binding: PageBinding = fragment.binding
            // A null ad falls through to hideView below, as does an ad that isVisibleFor rejects.
            val ad = p1 as ListAd?
            val adView = binding.fourthView as SearchAdView
            if (ad != null) {
                val premium = AppPreferences.isPremium()
                val packages = ad.excludedPackages
                // True if any excluded package is installed; an empty list gives false.
                val excludedInstalled = packages.any { pkg ->
                    adView.context.packageManager.isPackageInstalled(pkg)
                }
                if (ad.isVisibleFor(premium, excludedInstalled)) {
                    adView.showView()
                    val platform = ad.adPlatformType
                    val adBinding: SearchAdBinding = adView.binding
                    // Every platform except FenmeTix gets a visibility listener; FenmeTix clears
                    // it so a recycled view keeps no stale listener.
                    if (platform != AdPlatform.FenmeTix) {
                        adBinding.adContainer.setOnVisibleListener(AdVisibleListener(26, adView, ad))
                    } else {
                        adBinding.adContainer.setOnVisibleListener(null)
                    }
                    // For one platform the description text is left to AdTextLayoutListener, run
                    // on a global layout pass; every other platform gets the text set directly.
                    if (platform == AdPlatform.Coinzilla) {
                        adBinding.labelAdDescription.viewTreeObserver
                            .addOnGlobalLayoutListener(AdTextLayoutListener(2, adView, ad))
                    } else {
                        adBinding.labelAdDescription.text = ad.description
                    }
                    adBinding.labelAdTitle.text = ad.title
                    val image: AppCompatImageView = adBinding.imageAd
                    if (ad.icon != null) {
                        image.visibility = View.VISIBLE
                        ImageLoader.loadImage(ad.icon, image)
                    } else {
                        image.visibility = View.GONE
                    }
                    val titleColor = ad.titleColor
                    if (titleColor != null) {
                        // Colors arrive without a leading #, so "FF0000" becomes "#FF0000";
                        // Color.parseColor throws IllegalArgumentException on a malformed value,
                        // and a null color leaves the view's current color.
                        adBinding.labelAdTitle.setTextColor(Color.parseColor("#$titleColor"))
                    }
                    val descriptionColor = ad.subTitleColor
                    if (descriptionColor != null) {
                        adBinding.labelAdDescription.setTextColor(Color.parseColor("#$descriptionColor"))
                    }
                    val backgroundColor = ad.backgroundColor
                    if (backgroundColor != null) {
                        adBinding.adContainer.setBackgroundColor(Color.parseColor("#$backgroundColor"))
                    }
                    val actionAd: AppCompatButton = adBinding.actionAd
                    val actionText = ad.buttonText
                    // The button and the label's bias follow the same test: with button text the
                    // sponsored label gets bias 1.0, without it 0.0.
                    actionAd.visibility = if (actionText != null) View.VISIBLE else View.GONE
                    val labelSponsored: View = adBinding.tvAdMore
                    labelSponsored.setConstraintBias(if (actionText != null) 1.0f else 0.0f)
                    if (actionText != null) {
                        val actionTextColor = ad.buttonTextColor
                        if (actionTextColor != null) {
                            actionAd.setTextColor(Color.parseColor("#$actionTextColor"))
                        }
                        val actionBackgroundColor = ad.buttonBackgroundColor
                        if (actionBackgroundColor != null) {
                            // Horizontal padding of 8 dp, converted to pixels, is set only when a
                            // button background color is given; that color is passed to
                            // setCompoundDrawablesTint.
                            val padding = DisplayUtils.dpToPx(actionAd.context, 8)
                            actionAd.setPadding(padding, 0, padding, 0)
                            actionAd.setCompoundDrawablesTint(Color.parseColor("#$actionBackgroundColor"))
                        }
                        actionAd.text = actionText
                        // With a button, only the button takes clicks, with mode 0; without one
                        // the whole ad view takes clicks, with mode 1.
                        actionAd.setOnClickListener(SearchAdClickListener(ad, adView, 0))
                    } else {
                        adView.setOnClickListener(SearchAdClickListener(ad, adView, 1))
                    }
                    // The sponsored label shows only for entries flagged isAd.
                    labelSponsored.visibility = if (ad.isAd) View.VISIBLE else View.GONE
                    // Returning here skips hideView, which every other path reaches.
                    return
                }
            }
            adView.hideView()
        }

        else -> {
            // Any other kind expects a ListItem; an item that is not a SearchItemDataModel passes
            // the cast and is then ignored.
            p1 as ListItem
            if (p1 is SearchItemDataModel) {
                val item = p1
                val sec = item.section
                val item2 = item.name
                AnalyticsTracker.dispatchEvent(
                    "search_suggestion_selected",
                    true, true, false,
                    AnalyticsParam("section", sec),
                    AnalyticsParam("item", item2)
                )
                val vm = fragment.viewModel()
                // The stored copy keeps the identity, display and link fields and resets the rest
                // to null, false and empty strings.
                val oldItem = SearchItemDataModel(
                    sec, item.id, item2, item.label, item.icon,
                    item.subIcon, item.link, item.showName,
                    item.showLabel, null, null, false, "", ""
                )
                val repo = vm.searchRepository
                val history = repo.getHistory().toMutableList()
                // Drop the oldest entry when the history is full
                if (history.size == 5) {
                    history.removeAt(history.size - 1)
                }
                // Trimming runs before duplicate removal and only at exactly 5 entries: picking
                // the third of five leaves four after trim, removal and insert, while re-picking
                // the last one still gives five.
                val dup = history.indexOfFirst { it.id == oldItem.id }
                if (dup != -1) {
                    history.removeAt(dup)
                }
                // Index 0 holds the newest entry, which is why the trim drops the last index.
                history.add(0, oldItem)
                val json = repo.gson.toJson(history)
                // commit() writes synchronously on the calling thread; recentSearches rewrites the
                // same key.
                AppPreferences.preferences.edit().putString("KEY_RECENT_SEARCHED_ITEMS", json).commit()
                val link = item.link
                if (link != null) {
                    val intent = Intent(fragment.requireContext(), HomeActivity::class.java)
                    val uri = Uri.parse(link)
                    intent.setData(uri)
                    intent.putExtra("navigate", false)
                    intent.putExtra("event_source", "main_search")
                    // The intent is posted on the EventBus rather than started here, with
                    // navigate=false and a main_search source; items without a link are only
                    // stored in history.
                    EventBus.getDefault().post(intent)
                }
            }
        }
    }
} }
