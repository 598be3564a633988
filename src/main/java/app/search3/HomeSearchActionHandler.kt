package app.search3

import android.content.Intent
import android.net.Uri
import android.view.View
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
 * One handler class serves several callbacks; kind picks the branch, and p1 is cast to the type
 * that branch expects, so a mismatched kind and payload throws ClassCastException.
 */
class HomeSearchActionHandler(
    val fragment: HomeSearchFragment,
    val kind: Int
) : (Any?) -> Unit { override fun invoke(p1: Any?) {
    when(kind) {
        // Kind 1 receives search results; the search event is sent only when the input is
        // non-empty, so clearing the box does not log an empty term.
        1 -> {
            val binding: PageBinding = fragment.binding
            val list = p1 as List<SearchItemDataModel>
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
            // Kinds 2 and 3 take a Boolean: 2 toggles the full progress container, 3 the spinner
            // inside the search bar.
            val visible = p1 as Boolean
            val progressContainer = binding.thirdView as FrameLayout
            progressContainer.visibility =
                if (visible) View.VISIBLE else View.GONE
        }

        3 -> {
            val binding: PageBinding = fragment.binding
            val visible = p1 as Boolean
            (binding.firstView as CSSearchView).setProgressBarVisibilityState(visible)
        }

        // Kind 4 receives an error message, shows it, and stops the search bar spinner so it never
        // stays running after a failure.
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
            ApiClient.instance.getIfValid(ad.impressionUrl)
        }

        // Kind 5 (the search ad's view) waits in HomeSearchActionHandler.2.kt

        else -> {
            // Any other kind is a list item tap; only SearchItemDataModel items are recorded and
            // opened.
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
                // The stored copy drops the trailing fields to null, false and empty strings so
                // history keeps only display and link data.
                val oldItem = SearchItemDataModel(
                    sec, item.id, item2, item.label, item.icon,
                    item.subIcon, item.link, item.showName,
                    item.showLabel, null, null, false, "", ""
                )
                val repo = vm.searchRepository
                // History holds at most 5 entries, newest first; a repeated id is moved to the
                // front instead of duplicated.
                val history = repo.getHistory().toMutableList()
                // Drop the oldest entry when the history is full
                if (history.size == 5) {
                    history.removeAt(history.size - 1)
                }
                val dup = history.indexOfFirst { it.id == oldItem.id }
                if (dup != -1) {
                    history.removeAt(dup)
                }
                history.add(0, oldItem)
                val json = repo.gson.toJson(history)
                // commit() writes synchronously so the next read of history sees this entry.
                AppPreferences.preferences.edit().putString("KEY_RECENT_SEARCHED_ITEMS", json).commit()
                val link = item.link
                if (link != null) {
                    val intent = Intent(fragment.requireContext(), HomeActivity::class.java)
                    val uri = Uri.parse(link)
                    intent.setData(uri)
                    intent.putExtra("navigate", false)
                    intent.putExtra("event_source", "main_search")
                    // Navigation is posted through the event bus as an Intent rather than started
                    // directly.
                    EventBus.getDefault().post(intent)
                }
            }
        }
    }
} }
