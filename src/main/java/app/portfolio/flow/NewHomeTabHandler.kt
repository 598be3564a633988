/*
 * Supplies the labels for the home news tabs and reacts to the result of a screen opened from the
 * news list. onConfigureTab builds a custom bubble view for each tab. The first two positions get
 * fixed titles, and later ones take titles from the view model's additional data items.
 * onActivityResult reloads the news when the returned intent reports a changed reaction.
 */
package app.portfolio.flow

import android.app.Activity
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.appcompat.widget.AppCompatTextView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.new_home.NewHomeFragment
import com.fenmetix.crypto.home.new_home.models.model.AdditionalDataModel
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.updatePadding
import androidx.viewbinding.ViewBindings
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import util.ResourceDimensionUtils

class NewHomeTabHandler(private val fragment: NewHomeFragment) : TabLayoutMediator.TabConfigurationStrategy,
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // A forced news reload happens only for a successful result whose intent carries the
        // reaction-changed extra. A cancelled result or a missing extra leaves the list as it is.
        if (result.resultCode == Activity.RESULT_OK &&
            result.data != null && result.data!!.hasExtra("KEY_NEWS_REACTION_CHANGED")
        ) {
            fragment.viewModel.loadNews(true)
        }
    }

    override fun onConfigureTab(button: TabLayout.Tab, tabIndex: Int) {
        val title: String?;
        val items = fragment.viewModel.additionalDataItems.value as List<AdditionalDataModel<*>?>?
        when (tabIndex) {
            0 -> {
                title = fragment.getString(R.string.title_news);
            }

            1 -> {
                title = fragment.getString(R.string.title_insights);
            }

            else -> {
                // Tabs from index 2 on map to the additional items shifted by two, so tab 4 takes
                // items[2]. A null list or a null item leaves the title null.
                title = items?.get(tabIndex - 2)?.title
            }
        }
        // The view is inflated with no parent, so the bubble stays unattached until it becomes the
        // tab's custom view below.
        val view = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.view_tab_layout_bubble, null, false)
        val titleView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvTab)
            ?: throw NullPointerException("Missing required view with ID: ${
                view.resources.getResourceName(R.id.tvTab)}")

        val layout = view as FrameLayout
        layout.also {
            button.customView = it
        }
        if (tabIndex >= 2 && items != null) {
            items[tabIndex - 2]?.let {
                val itemTitle = it.title
                // A title containing NFT in any letter case turns off all-caps on the label, so it
                // shows with its own casing.
                if (itemTitle != null && itemTitle.contains("NFT", true)) {
                    titleView.setAllCaps(false)
                }
            }
        }
        titleView.text = title
        layout.also {
            it.updatePadding(left = ResourceDimensionUtils.dpToPx(fragment.requireContext(), 12), right = ResourceDimensionUtils.dpToPx(fragment.requireContext(), 12))
        }
    }
}
