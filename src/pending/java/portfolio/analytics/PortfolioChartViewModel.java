package portfolio.analytics;

import androidx.lifecycle.N_2;

import app.holders.BaseViewModel;

import chartdata.LineChartMode;
import chartdata.LineDataSet;

import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel;
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType;

/**
 * Holds chart analytics for the current portfolio selection.
 */
public final class PortfolioChartViewModel extends BaseViewModel {

    public final N_2 liveData = new N_2();
    public PortfolioAnalyticsModel analytics;
    public PortfolioSelectionType selectionType = PortfolioSelectionType.MY_PORTFOLIOS;

    /**
     * Styles a line series: filled area, no value labels, no highlight lines, 2-unit width,
     * straight segments.
     */
    public static void configureChart(LineDataSet lineDataSet) {
        lineDataSet.drawValues = false;
        lineDataSet.drawFilled = true;
        lineDataSet.setLineWidth(2f);
        // Cubic intensity takes no effect while mode is LINEAR.
        lineDataSet.setCubicIntensity(0.05f);
        lineDataSet.mode = LineChartMode.LINEAR;
        lineDataSet.drawHorizontalHighlight = false;
        lineDataSet.drawVerticalHighlight = false;
    }
}
