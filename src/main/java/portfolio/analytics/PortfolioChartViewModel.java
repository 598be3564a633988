/*
 * Holds the analytics model and selection type for a portfolio chart and supplies a static line
 * style for its data sets.
 */
package portfolio.analytics;

import androidx.lifecycle.MutableLiveData;

import app.holders.BaseViewModel;

import com.github.mikephil.charting.data.LineDataSet;

import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel;
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType;

public final class PortfolioChartViewModel extends BaseViewModel {

    public final MutableLiveData<PortfolioAnalyticsModel<?>> liveData = new MutableLiveData<>();
    public PortfolioAnalyticsModel<?> analytics;
    public PortfolioSelectionType selectionType = PortfolioSelectionType.MY_PORTFOLIOS;

    /**
     * Hides value labels and both highlight lines and fills under a 2-wide line. With mode LINEAR,
     * the 0.05 cubic intensity has no effect unless the mode is switched to CUBIC_BEZIER.
     */
    public static void configureChart(LineDataSet lineDataSet) {
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setLineWidth(2f);
        lineDataSet.setCubicIntensity(0.05f);
        lineDataSet.setMode(LineDataSet.Mode.LINEAR);
        lineDataSet.setDrawHorizontalHighlightIndicator(false);
        lineDataSet.setDrawVerticalHighlightIndicator(false);
    }
}
