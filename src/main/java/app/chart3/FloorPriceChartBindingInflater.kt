/*
 * Inflates the floor price chart layout and builds a FragmentFloorPriceChartBinding from it by
 * looking up each child view by ID. The class is itself a function from LayoutInflater to the
 * binding, so the shared instance in its companion can be passed wherever such a function is
 * expected. invoke runs the lookups in a fixed order and stops at the first ID it cannot find,
 * throwing a NullPointerException that names the missing resource. Only the header flexbox, the
 * chart, the loading animation, the shimmer and the two text views reach the binding. The range
 * labels and indicator views are checked for presence and then dropped.
 */
package app.chart3

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.util.widgets.LineChartDisallowTouch
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.flexbox.FlexboxLayout
import androidx.viewbinding.ViewBindings
import app.ui.binding.FragmentFloorPriceChartBinding

/**
 * Implementing the function type lets callers run it as inflater(layoutInflater) or hand it to
 * code that expects a (LayoutInflater) -> FragmentFloorPriceChartBinding.
 */
internal class FloorPriceChartBindingInflater :
    (LayoutInflater) -> FragmentFloorPriceChartBinding {
    companion object {
        /**
         * One instance serves every call, because invoke keeps no state between calls.
         */
        val inflater = FloorPriceChartBindingInflater()
    }

    override fun invoke(layoutInflater: LayoutInflater): FragmentFloorPriceChartBinding {
        // With no parent and attachToRoot false, inflate returns the layout's own root, attached
        // to nothing, so the caller decides where the view goes.
        val rootView = layoutInflater.inflate(R.layout.fragment_floor_price_chart, null, false)
        // i holds the ID of the view being looked up so the error message can name it. It is
        // reassigned before each lookup, so a failure always names the view that was missing.
        var i = R.id.flexboxLayoutHeaderFloorPriceChart
        // A null result throws at once, so a binding is returned only when every ID below is
        // present in the layout.
        val layoutChartViewDateRange = ViewBindings.findChildViewById<FlexboxLayout>(rootView, i)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(
                i
            )}")
        
        i = R.id.lineChartFloorPrice
        val lineChartFloorPrice = ViewBindings.findChildViewById<LineChartDisallowTouch>(rootView, i)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(
                i
            )}")
        
        i = R.id.lottieFloorPriceChartViewLoading
        val lottieFloorPriceChartViewLoading = ViewBindings.findChildViewById<LottieAnimationView>(rootView, i)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(
                i
            )}")
        
        i = R.id.shimmerFloorPriceValue
        val shimmerFloorPriceValue = ViewBindings.findChildViewById<ShimmerFrameLayout>(rootView, i)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(
                i
            )}")
        
        // The range labels and indicators are only checked for presence
        i = R.id.tvRangeLabelFloorPriceChart
        // The result is not kept, so removing or renaming this label in the layout still makes
        // inflation fail here.
        ViewBindings.findChildViewById<AppCompatTextView>(rootView, i)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(
                i
            )}")
        
        i = R.id.tvRangeOneDayFloorPriceChart
        ViewBindings.findChildViewById<AppCompatTextView>(rootView, i)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(
                i
            )}")
        
        i = R.id.tvRangeOneMonthFloorPriceChart
        ViewBindings.findChildViewById<AppCompatTextView>(rootView, i)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(
                i
            )}")
        
        i = R.id.tvRangeOneWeekFloorPriceChart
        ViewBindings.findChildViewById<AppCompatTextView>(rootView, i)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(
                i
            )}")
        
        i = R.id.tvRangeOneYearFloorPriceChart
        ViewBindings.findChildViewById<AppCompatTextView>(rootView, i)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(
                i
            )}")
        
        i = R.id.tvRangeThreeMonthsFloorPriceChart
        ViewBindings.findChildViewById<AppCompatTextView>(rootView, i)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(
                i
            )}")
        
        i = R.id.tvRangeSixMonthsFloorPriceChart
        ViewBindings.findChildViewById<AppCompatTextView>(rootView, i)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(
                i
            )}")
        
        i = R.id.tvRangeAllFloorPriceChart
        ViewBindings.findChildViewById<AppCompatTextView>(rootView, i)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(
                i
            )}")
        
        i = R.id.tvFloorPriceDate
        val tvFloorPriceDate = ViewBindings.findChildViewById<AppCompatTextView>(rootView, i)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(
                i
            )}")
        
        i = R.id.tvFloorPriceValue
        val tvFloorPriceValue = ViewBindings.findChildViewById<AppCompatTextView>(rootView, i)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(
                i
            )}")
        
        // The four indicator views are required in the same way but are not passed to the binding.
        i = R.id.view_five_days_indicator
        ViewBindings.findChildViewById<View>(rootView, i)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(
                i
            )}")
        
        i = R.id.view_five_month_indicator
        ViewBindings.findChildViewById<View>(rootView, i)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(
                i
            )}")
        
        i = R.id.view_five_year_indicator
        ViewBindings.findChildViewById<View>(rootView, i)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(
                i
            )}")
        
        i = R.id.view_five_year_all_indicator
        ViewBindings.findChildViewById<View>(rootView, i)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(
                i
            )}")
        
        // The cast throws ClassCastException if the layout's root is not a ConstraintLayout. The
        // arguments must follow the binding constructor's order: root, header, chart, loading
        // animation, shimmer, date text, price text.
        return FragmentFloorPriceChartBinding(
rootView as ConstraintLayout, layoutChartViewDateRange,
			 lineChartFloorPrice,
			 lottieFloorPriceChartViewLoading,
			 shimmerFloorPriceValue,
			 tvFloorPriceDate,
			 tvFloorPriceValue)
    }
}
