package databinding;

import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of view_coin_chart, merged into CoinChartView: ChartCallback, AxisMinimumProvider and
 * the chart lambdas read lineChart, imageView, layoutCandleChartValues, imageFenmetixLogoChart and
 * the two chart containers, typed as plain views as they cast them.
 */
public final class CoinChartBinding implements ViewBinding {
    private final View rootView;
    /** The coin's line (a CoinLineChartDisallowTouch). */
    public final View lineChart;
    /** The full-screen icon: disabled until a chart is shown. */
    public final AppCompatImageView imageView;
    /** The selected point's time and price (a RelativeLayout), hidden until a point is touched. */
    public final View layoutCandleChartValues;
    public final AppCompatTextView tvChartValueTime;
    public final AppCompatTextView tvChartValuePrice;
    public final AppCompatImageView imageFenmetixLogoChart;
    /** The chart's frame (a FrameLayout) and its faded copy shown over it while a new range loads. */
    public final View lineChartCoinChartContainer;
    public final View lineChartCoinChartContainerWithAlpha;
    public final RadioGroup rangeGroup;
    public final AppCompatTextView tvChartEmpty;

    public CoinChartBinding(View rootView, View lineChart, AppCompatImageView imageView, View layoutCandleChartValues,
            AppCompatTextView tvChartValueTime, AppCompatTextView tvChartValuePrice,
            AppCompatImageView imageFenmetixLogoChart, View lineChartCoinChartContainer,
            View lineChartCoinChartContainerWithAlpha, RadioGroup rangeGroup, AppCompatTextView tvChartEmpty) {
        this.rootView = rootView;
        this.lineChart = lineChart;
        this.imageView = imageView;
        this.layoutCandleChartValues = layoutCandleChartValues;
        this.tvChartValueTime = tvChartValueTime;
        this.tvChartValuePrice = tvChartValuePrice;
        this.imageFenmetixLogoChart = imageFenmetixLogoChart;
        this.lineChartCoinChartContainer = lineChartCoinChartContainer;
        this.lineChartCoinChartContainerWithAlpha = lineChartCoinChartContainerWithAlpha;
        this.rangeGroup = rangeGroup;
        this.tvChartEmpty = tvChartEmpty;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
