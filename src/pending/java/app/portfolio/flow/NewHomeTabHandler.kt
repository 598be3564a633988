package app.portfolio.flow

import android.app.Activity
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.appcompat.widget.AppCompatTextView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.new_home.NewHomeFragment
import com.fenmetix.crypto.home.new_home.models.model.AdditionalDataModel
import app.analytics.UiUtils
import h.ResultListener
import li.NewsEventListener
import li.NftPriceChangeEvent

/**
 * Builds the custom tab views for the news pager. It also reloads trending news after a news
 * screen reports a changed reaction.
 */
class NewHomeTabHandler(private val fragment: NewHomeFragment) : NewsEventListener,
    ResultListener<ActivityResult> {
    override fun onResult(result: ActivityResult) {
        // Reloads only on RESULT_OK with the reaction-changed extra present. Every other result
        // leaves the list as it is.
        if (result.resultCode == Activity.RESULT_OK &&
            result.data != null && result.data!!.hasExtra("KEY_NEWS_REACTION_CHANGED")
        ) {
            fragment.viewModel.loadTrendingNews(true)
        }
    }

    override fun onConfigureTab(button: NftPriceChangeEvent, tabIndex: Int) {
        val title: String?;
        // Tabs 0 and 1 have fixed titles. Tab n from 2 upward maps to additional data item n - 2,
        // so tab 3 takes item 1. A null list yields a null title.
        val items = fragment.viewModel.additionalDataAliasLiveData.d() as List<AdditionalDataModel?>?
        when (tabIndex) {
            0 -> {
                title = fragment.getString(R.string.title_news);
            }

            1 -> {
                title = fragment.getString(R.string.title_insights);
            }

            else -> {
                title = items?.get(tabIndex - 2)?.title
            }
        }
        val view = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.view_tab_layout_bubble, null, false)
        // Fails fast and names the missing resource if the inflated layout has no tvTab view.
        val titleView = com.google.android.play.core.appupdate.b_2.r(view, R.id.tvTab) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: ${
                view.resources.getResourceName(R.id.tvTab)}")

        // The custom view is attached to the tab before the title text is set.
        val layout = view as FrameLayout
        layout.also {
            button.customView = it
        }.also {
            button.updateView()
        }
        if (tabIndex >= 2 && items != null) {
            items[tabIndex - 2]?.let {
                val itemTitle = it.title
                // All-caps is only ever turned off here, and only for titles that pass the NFT
                // check.
                if (itemTitle != null && to.l.v0(itemTitle, "NFT", true)) {
                    titleView.setAllCaps(false)
                }
            }
        }
        titleView.text = title
        layout.also {
            UiUtils.applyPadding(it, UiUtils.dpToPx(fragment, 12), null, UiUtils.dpToPx(fragment, 12), null, 10)
        }
    }
}
