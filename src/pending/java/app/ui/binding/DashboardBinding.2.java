// The rest of app.ui.binding.DashboardBinding: the variant 6 constructor waits for
// portfolio_analytics.components.custom_view.DropDownDateRangeView and ChartPremiumView (pending), the
// variant 4 constructor for evaporate_text.EvaporateTextView and widgets.CustomViewPager (missing).
// They go back into DashboardBinding once those compile.

import androidx.cardview.widget.CardView;
import com.fenmetix.crypto.evaporate_text.EvaporateTextView;
import com.fenmetix.crypto.portfolio_analytics.components.custom_view.ChartPremiumView;
import com.fenmetix.crypto.portfolio_analytics.components.custom_view.DropDownDateRangeView;
import com.fenmetix.crypto.search_bar.CSSearchView;
import com.fenmetix.crypto.widgets.CurrencyActionView;
import com.fenmetix.crypto.widgets.CustomViewPager;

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

// after the variant 10 constructor:
    /**
     * The root slot takes the toolbar while the outer layout goes to topView; getRoot knows this
     * for variant 4.
     */
    public DashboardBinding(CoordinatorLayout fragmentDashboardMainLayout, CurrencyActionView fabDashboard,
                            ImageView mFirsViewAlphaMain, ConstraintLayout myToolBarMain, TabLayout tlButtonsMain,
                            EvaporateTextView tvAppBarGreetingsMain, EvaporateTextView tvAppBarLabelMain,
                            CustomViewPager vpDashboardMain, CSSearchView vSearchBarMain) {
        this.variant = 4;
        this.topView = fragmentDashboardMainLayout;
        this.headerView = fabDashboard;
        this.bodyView = mFirsViewAlphaMain;
        this.rootView = myToolBarMain;
        this.actionView = tlButtonsMain;
        this.footerView = tvAppBarGreetingsMain;
        this.sideView = tvAppBarLabelMain;
        this.extraView = vpDashboardMain;
        this.listView = vSearchBarMain;
    }

