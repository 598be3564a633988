/*
 * Holds the views of three different layouts in one class, and variant records which constructor
 * filled it. Variant 1 holds charts, a flexbox and a Lottie view. Variant 2 is a ConstraintLayout
 * with groups and text rows. Variant 0 adds a list, a pull-to-refresh layout, an ad view and
 * nested bindings. Each field is typed broadly, as View or Object, so that it can take whatever
 * each variant puts in that slot, and readers must cast to the class their variant stored. getRoot
 * uses variant to pick which stored view counts as the root.
 */
package app.ui.binding;

import android.view.View;
import com.simform.refresh.SSPullToRefreshLayout;
import com.fenmetix.crypto.coin_details.coin_overview.TopAdView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.AppCompatButton;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.airbnb.lottie.LottieAnimationView;
import com.fenmetix.crypto.coin_details.chart.view.CoinCandleChartDisallowTouch;
import com.fenmetix.crypto.coin_details.chart.view.CoinLineChartDisallowTouch;
import com.fenmetix.crypto.util.UnderlinedTextView;
import com.github.mikephil.charting.charts.BarChart;
import com.google.android.flexbox.FlexboxLayout;

public final class CoinDetailBinding implements androidx.viewbinding.ViewBinding {
    // Which layout variant this binding wraps
    public final int variant;
    /**
     * Returned by getRoot for variant 1. In variant 2 it holds a ConstraintLayout, and in variant
     * 0 a plain View.
     */
    public final View containerView;
    public final AppCompatImageView imageView;
    /**
     * Typed View because variant 1 stores an AppCompatImageView here. getRoot casts it to
     * ConstraintLayout only for variants 0 and 2, and both of those pass a ConstraintLayout.
     */
    public final View rootView;
    public final View barChart;
    public final View candleChart;
    public final View arrowIcon;
    public final View starIcon;
    public final AppCompatTextView titleView;
    public final AppCompatTextView subtitleView;
    public final AppCompatTextView valueView;
    public final View groupView;
    /**
     * Object rather than View, since variant 0 stores an IncludedLayoutBinding here. Variant 1
     * stores a FlexboxLayout and variant 2 an AppCompatImageView.
     */
    public final Object sectionOne;
    public final View lineChart;
    /**
     * Object for the same reason as sectionOne: variant 0 passes an IncludedLayoutBinding, variant
     * 1 a FrameLayout and variant 2 an UnderlinedTextView.
     */
    public final Object sectionTwo;
    public final View frameTwo;
    public final View lineChartTwo;
    /**
     * LottieAnimationView, which variants 0 and 1 pass, extends AppCompatImageView. That lets this
     * one type also take variant 2's plain image view.
     */
    public final AppCompatImageView lottieView;
    public final AppCompatTextView footerText;

    /**
     * Builds variant 1. Its first argument becomes the view getRoot returns, while the rootView
     * field receives an image view.
     */
    public CoinDetailBinding(View containerView, AppCompatImageView imageView, AppCompatImageView rootView, BarChart barChart, CoinCandleChartDisallowTouch candleChart, AppCompatImageView arrowIcon, AppCompatImageView starIcon, AppCompatTextView titleView, AppCompatTextView subtitleView, AppCompatTextView valueView, RelativeLayout groupView, FlexboxLayout sectionOne, CoinLineChartDisallowTouch lineChart, FrameLayout sectionTwo, FrameLayout frameTwo, CoinLineChartDisallowTouch lineChartTwo, LottieAnimationView lottieView, AppCompatTextView footerText) {
        this.variant = 1;
        this.containerView = containerView;
        this.imageView = imageView;
        this.rootView = rootView;
        this.barChart = barChart;
        this.candleChart = candleChart;
        this.arrowIcon = arrowIcon;
        this.starIcon = starIcon;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.valueView = valueView;
        this.groupView = groupView;
        this.sectionOne = sectionOne;
        this.lineChart = lineChart;
        this.sectionTwo = sectionTwo;
        this.frameTwo = frameTwo;
        this.lineChartTwo = lineChartTwo;
        this.lottieView = lottieView;
        this.footerText = footerText;
    }

    /**
     * Builds variant 2, rooted at the first argument. Here groupView and starIcon both receive
     * constraint Groups, and arrowIcon receives a nested ConstraintLayout.
     */
    public CoinDetailBinding(ConstraintLayout rootView, ConstraintLayout arrowIcon, Group groupView, Group starIcon, AppCompatImageView imageView, AppCompatTextView titleView, AppCompatImageView sectionOne, AppCompatImageView lottieView, AppCompatImageView lineChart, ConstraintLayout containerView, AppCompatTextView subtitleView, AppCompatTextView valueView, AppCompatTextView footerText, AppCompatTextView barChart, AppCompatTextView candleChart, UnderlinedTextView sectionTwo, AppCompatTextView frameTwo, AppCompatTextView lineChartTwo) {
        this.variant = 2;
        this.rootView = rootView;
        this.arrowIcon = arrowIcon;
        this.groupView = groupView;
        this.starIcon = starIcon;
        this.imageView = imageView;
        this.titleView = titleView;
        this.sectionOne = sectionOne;
        this.lottieView = lottieView;
        this.lineChart = lineChart;
        this.containerView = containerView;
        this.subtitleView = subtitleView;
        this.valueView = valueView;
        this.footerText = footerText;
        this.barChart = barChart;
        this.candleChart = candleChart;
        this.sectionTwo = sectionTwo;
        this.frameTwo = frameTwo;
        this.lineChartTwo = lineChartTwo;
    }

    /**
     * Builds variant 0. sectionOne and sectionTwo receive nested bindings, lineChart a
     * RecyclerView, frameTwo a pull-to-refresh layout and lineChartTwo a TopAdView. All three
     * constructors take eighteen arguments and are told apart only by parameter types, so a call
     * with bare nulls where the types differ can be ambiguous.
     */
    public CoinDetailBinding(ConstraintLayout rootView, AppCompatTextView titleView, AppCompatTextView subtitleView, AppCompatTextView valueView, AppCompatTextView footerText, AppCompatTextView barChart, AppCompatTextView candleChart, AppCompatButton arrowIcon, AppCompatButton starIcon, Group groupView, AppCompatImageView imageView, IncludedLayoutBinding sectionOne, LottieAnimationView lottieView, RecyclerView lineChart, View containerView, IncludedLayoutBinding sectionTwo, SSPullToRefreshLayout frameTwo, TopAdView lineChartTwo) {
        this.variant = 0;
        this.rootView = rootView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.valueView = valueView;
        this.footerText = footerText;
        this.barChart = barChart;
        this.candleChart = candleChart;
        this.arrowIcon = arrowIcon;
        this.starIcon = starIcon;
        this.groupView = groupView;
        this.imageView = imageView;
        this.sectionOne = sectionOne;
        this.lottieView = lottieView;
        this.lineChart = lineChart;
        this.containerView = containerView;
        this.sectionTwo = sectionTwo;
        this.frameTwo = frameTwo;
        this.lineChartTwo = lineChartTwo;
    }

    @Override
    public final View getRoot() {
        // Only the constructors set variant, to 0, 1 or 2, so default serves variant 2. Its cast
        // succeeds because that constructor takes a ConstraintLayout root.
        switch (variant) {
            case 0:
                return (ConstraintLayout) rootView;
            case 1:
                return containerView;
            default:
                return (ConstraintLayout) rootView;
        }
    }
}
