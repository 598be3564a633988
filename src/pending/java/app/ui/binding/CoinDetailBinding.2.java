// The rest of app.ui.binding.CoinDetailBinding: the variant 0 constructor waits for ads.TopAdView
// (pending) and IncludedLayoutBinding (missing), the variant 1 constructor for
// coin_details.chart.view.CoinCandleChartDisallowTouch and CoinLineChartDisallowTouch (missing). They go
// back into CoinDetailBinding once those compile.

import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import com.fenmetix.crypto.ads.TopAdView;
import com.fenmetix.crypto.coin_details.chart.view.CoinCandleChartDisallowTouch;
import com.fenmetix.crypto.coin_details.chart.view.CoinLineChartDisallowTouch;
import com.github.mikephil.charting.charts.BarChart;
import com.google.android.flexbox.FlexboxLayout;
import com.simform.refresh.SSPullToRefreshLayout;

// after the field footerText:
    /**
     * Variant 0: the root is a ConstraintLayout, and sectionOne and sectionTwo are nested bindings
     * rather than views.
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

    /**
     * Variant 1: rootView is an image view here, so the real root is containerView instead.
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

