// The rest of app.ui.binding.CoinDetailBinding: the variant 0 constructor waits for ads.TopAdView
// (pending) and app.ui.binding.IncludedLayoutBinding (missing: in no file; the built ones of that name in
// app.portfolio.connection and defi are other layouts). It goes back into CoinDetailBinding once those
// compile. (The variant 1 constructor is in CoinDetailBinding since shui s31.)

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import com.fenmetix.crypto.ads.TopAdView;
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
