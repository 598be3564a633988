// The rest of app.ui.binding.DashboardBinding: the variant 6 constructor waits for
// portfolio_analytics.components.custom_view.DropDownDateRangeView and ChartPremiumView (pending). It
// goes back into DashboardBinding once those compile. (The variant 4 constructor is in DashboardBinding
// since shui s31.)

import androidx.cardview.widget.CardView;
import com.fenmetix.crypto.portfolio_analytics.components.custom_view.ChartPremiumView;
import com.fenmetix.crypto.portfolio_analytics.components.custom_view.DropDownDateRangeView;

// after the variant 8 constructor:
    public DashboardBinding(ConstraintLayout root, DropDownDateRangeView filterDateRangeView, Guideline chartEndGuideline,
                            AppCompatImageView chartMinTimestampTextView, AppCompatImageView mainCurrencyTextView,
                            CardView mainView, ChartPremiumView portfolioChartView, RecyclerView recyclerView,
                            AppCompatTextView tvDate) {
        this.variant = 6;
        this.rootView = root;
        this.topView = filterDateRangeView;
        this.headerView = chartEndGuideline;
        this.actionView = chartMinTimestampTextView;
        this.bodyView = mainCurrencyTextView;
        this.footerView = mainView;
        this.sideView = portfolioChartView;
        this.listView = recyclerView;
        this.extraView = tvDate;
    }
