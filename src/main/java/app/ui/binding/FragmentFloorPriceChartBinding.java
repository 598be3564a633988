/*
 * Holds the floor-price chart page's views as public final fields, each set once by the
 * constructor and never reassigned. The class does no lookups of its own, so each field is exactly
 * the object its caller passed, null included. getRoot hands the constraint root to whoever
 * attaches the page.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.fenmetix.crypto.util.widgets.LineChartDisallowTouch;
import com.google.android.flexbox.FlexboxLayout;

/**
 * The NFT collection's floor-price chart page (app.chart3.FloorPriceChartBindingInflater builds it from
 * fragment_floor_price_chart; FloorPriceChartCallback and NFTFloorPriceChartFragment read its views).
 */
public final class FragmentFloorPriceChartBinding implements ViewBinding {
    /**
     * Public as well as returned by getRoot, so callers can reach the root either way.
     */
    public final ConstraintLayout rootView;
    /** The row of range labels (24h ... All). */
    public final FlexboxLayout layoutChartViewDateRange;
    public final LineChartDisallowTouch lineChartFloorPrice;
    public final LottieAnimationView lottieFloorPriceChartViewLoading;
    public final ShimmerFrameLayout shimmerFloorPriceValue;
    public final AppCompatTextView tvFloorPriceDate;
    public final AppCompatTextView tvFloorPriceValue;

    /**
     * Stores each argument unchanged in the field of the same name. No argument is checked, so a
     * null reaches its field as is.
     */
    public FragmentFloorPriceChartBinding(ConstraintLayout rootView, FlexboxLayout layoutChartViewDateRange,
            LineChartDisallowTouch lineChartFloorPrice, LottieAnimationView lottieFloorPriceChartViewLoading,
            ShimmerFrameLayout shimmerFloorPriceValue, AppCompatTextView tvFloorPriceDate,
            AppCompatTextView tvFloorPriceValue) {
        this.rootView = rootView;
        this.layoutChartViewDateRange = layoutChartViewDateRange;
        this.lineChartFloorPrice = lineChartFloorPrice;
        this.lottieFloorPriceChartViewLoading = lottieFloorPriceChartViewLoading;
        this.shimmerFloorPriceValue = shimmerFloorPriceValue;
        this.tvFloorPriceDate = tvFloorPriceDate;
        this.tvFloorPriceValue = tvFloorPriceValue;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
