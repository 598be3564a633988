/*
 * Builds the view binding for the coin details screen. It inflates the layout without a parent,
 * looks up each required child by id in a fixed order, and returns a FragmentCoinDetailsBinding
 * holding the root and nine children. Being a function from LayoutInflater to the binding, the
 * single object can be passed wherever such a factory is expected. Lookups stop at the first view
 * that is missing, and its resource name goes into the thrown exception.
 */
package app.valdania.viewmodel

import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.fenmetix.crypto.R
import com.fenmetix.crypto.widgets.CurrencyActionView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.tabs.TabLayout
import androidx.viewbinding.ViewBindings
import databinding.FragmentCoinDetailsBinding

object CoinDetailsBindingInflater : (LayoutInflater) -> FragmentCoinDetailsBinding {

    override fun invoke(inflater: LayoutInflater): FragmentCoinDetailsBinding {
        // With no parent and attachToRoot false, the root's layout_ attributes are not turned into
        // layout params, and the caller must attach the returned root itself.
        val view = inflater.inflate(R.layout.fragment_coin_details, null, false)
        // Holds the id of the child being looked up, for the error message
        var id = R.id.action_coin_details_back
        // findChildViewById searches the root's descendants. The nullable cast lets a missing view
        // fall through to the error path, but a view of another class throws ClassCastException
        // here.
        val imageView = ViewBindings.findChildViewById<android.view.View>(view, R.id.action_coin_details_back) as AppCompatImageView?
        if (imageView != null) {
            id = R.id.action_coin_details_currency
            val currencyActionView = ViewBindings.findChildViewById<android.view.View>(view, R.id.action_coin_details_currency) as CurrencyActionView?
            if (currencyActionView != null) {
                id = R.id.action_coin_details_favorite
                val favoriteView = ViewBindings.findChildViewById<android.view.View>(view, R.id.action_coin_details_favorite) as AppCompatImageView?
                if (favoriteView != null) {
                    // The root is cast only after three lookups succeed. A layout root that is not
                    // a ConstraintLayout throws ClassCastException instead of the missing-view
                    // error.
                    val root = view as ConstraintLayout
                    id = R.id.image_coin_details_icon
                    val iconView = ViewBindings.findChildViewById<android.view.View>(view, R.id.image_coin_details_icon) as AppCompatImageView?
                    if (iconView != null) {
                        id = R.id.label_market_cap_name
                        val textView = ViewBindings.findChildViewById<android.view.View>(view, R.id.label_market_cap_name) as AppCompatTextView?
                        if (textView != null) {
                            id = R.id.shimmer_coin_detail_icon
                            val shimmerCoinDetailIcon = ViewBindings.findChildViewById<android.view.View>(view, R.id.shimmer_coin_detail_icon) as ShimmerFrameLayout?
                            if (shimmerCoinDetailIcon != null) {
                                id = R.id.shimmer_coin_detail_name
                                val shimmerCoinDetailName = ViewBindings.findChildViewById<android.view.View>(view, R.id.shimmer_coin_detail_name) as ShimmerFrameLayout?
                                if (shimmerCoinDetailName != null) {
                                    id = R.id.tab_layout_coin_details
                                    val tabLayout = ViewBindings.findChildViewById<android.view.View>(view, R.id.tab_layout_coin_details) as TabLayout?
                                    if (tabLayout != null) {
                                        id = R.id.view_pager_coin_details
                                        val viewPager = ViewBindings.findChildViewById<android.view.View>(view, R.id.view_pager_coin_details) as ViewPager2?
                                        if (viewPager != null) {
                                            // This is reached only when all nine children were
                                            // found, and the argument order must match the
                                            // binding's constructor.
                                            return FragmentCoinDetailsBinding(
                                                root, imageView, currencyActionView, favoriteView, iconView, textView,
                                                shimmerCoinDetailIcon, shimmerCoinDetailName, tabLayout, viewPager,
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the last value assigned, which belongs to the lookup that returned null.
        // For example, if the tab layout is missing, id is tab_layout_coin_details and the message
        // names it.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
