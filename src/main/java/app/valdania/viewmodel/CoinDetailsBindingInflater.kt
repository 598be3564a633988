package app.valdania.viewmodel

import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.fenmetix.crypto.widgets.CurrencyActionView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.tabs.TabLayout
import androidx.viewbinding.ViewBindings
import databinding.FragmentCoinDetailsBinding

object CoinDetailsBindingInflater : (LayoutInflater) -> FragmentCoinDetailsBinding {

    /**
     * Inflates without a parent and resolves the required children in a fixed order. The first one
     * missing throws with its resource name.
     */
    override fun invoke(inflater: LayoutInflater): FragmentCoinDetailsBinding {
        val view = inflater.inflate(2131558578, null, false)
        // Holds the id of the child being looked up, for the error message
        var id = 2131361892
        val imageView = ViewBindings.findChildViewById<android.view.View>(view, 2131361892) as AppCompatImageView?
        if (imageView != null) {
            id = 2131361929
            val currencyActionView = ViewBindings.findChildViewById<android.view.View>(view, 2131361929) as CurrencyActionView?
            if (currencyActionView != null) {
                id = 2131361949
                val favoriteView = ViewBindings.findChildViewById<android.view.View>(view, 2131361949) as AppCompatImageView?
                if (favoriteView != null) {
                    // The inflated root itself must be a ConstraintLayout, or the cast throws.
                    val root = view as ConstraintLayout
                    id = 2131363008
                    val iconView = ViewBindings.findChildViewById<android.view.View>(view, 2131363008) as AppCompatImageView?
                    if (iconView != null) {
                        id = 2131363843
                        val textView = ViewBindings.findChildViewById<android.view.View>(view, 2131363843) as AppCompatTextView?
                        if (textView != null) {
                            id = 2131364791
                            val shimmerCoinDetailIcon = ViewBindings.findChildViewById<android.view.View>(view, 2131364791) as ShimmerFrameLayout?
                            if (shimmerCoinDetailIcon != null) {
                                id = 2131364792
                                val shimmerCoinDetailName = ViewBindings.findChildViewById<android.view.View>(view, 2131364792) as ShimmerFrameLayout?
                                if (shimmerCoinDetailName != null) {
                                    id = 2131364984
                                    val tabLayout = ViewBindings.findChildViewById<android.view.View>(view, 2131364984) as TabLayout?
                                    if (tabLayout != null) {
                                        id = 2131366019
                                        val viewPager = ViewBindings.findChildViewById<android.view.View>(view, 2131366019) as ViewPager2?
                                        if (viewPager != null) {
                                            // This is reached only when all nine children were
                                            // found.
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
        // id still holds the last lookup, which is the one that returned null.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
