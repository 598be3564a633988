// The rest of app.ui.binding.PortfolioBinding: the variant 0 constructor waits for CardBinding
// (missing), the variant 2 constructor for usergoal.custom_view.ExitPricesLayout (pending). They go
// back into PortfolioBinding once those compile.

import android.widget.FrameLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.fenmetix.crypto.usergoal.custom_view.ExitPricesLayout;
import com.fenmetix.crypto.util.widgets.ProfitLossTextView;
import com.fenmetix.crypto.widgets.ShadowContainer;

// after the fields:
    /**
     * Variant 0: the root is the pull-to-refresh layout passed as refreshLayout.
     */
    public PortfolioBinding(
            SSPullToRefreshLayout refreshLayout,
            AppCompatImageView imageLeft,
            AppCompatImageView imageRight,
            ShadowContainer shadowContainer,
            ConstraintLayout root,
            LinearLayout listPanel,
            CardBinding cardOne,
            CardBinding cardTwo,
            CardBinding cardThree,
            FrameLayout frameContainer,
            NestedScrollView scrollView,
            SSPullToRefreshLayout secondRefreshLayout,
            RecyclerView recyclerTop,
            RecyclerView recyclerBottom,
            AppCompatTextView titleText,
            AppCompatTextView subtitleText,
            AppCompatTextView valueText
    ) {
        this.type = 0;
        this.refreshLayout = refreshLayout;
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
        this.shadowContainer = shadowContainer;
        this.root = root;
        this.listPanel = listPanel;
        this.cardOne = cardOne;
        this.cardTwo = cardTwo;
        this.cardThree = cardThree;
        this.frameContainer = frameContainer;
        this.scrollView = scrollView;
        this.secondRefreshLayout = secondRefreshLayout;
        this.recyclerTop = recyclerTop;
        this.recyclerBottom = recyclerBottom;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
    }

// after the variant 1 constructor:
    /**
     * Variant 2 uses type 2, which getRoot sends to the default branch, so root must be the outer
     * ConstraintLayout.
     */
    public PortfolioBinding(
            ConstraintLayout root,
            ExitPricesLayout refreshLayout,
            ProfitLossTextView secondRefreshLayout,
            ProfitLossTextView imageLeft,
            ProfitLossTextView imageRight,
            AppCompatTextView titleText,
            AppCompatTextView subtitleText,
            AppCompatTextView valueText,
            AppCompatTextView shadowContainer,
            AppCompatTextView listPanel,
            AppCompatTextView cardOne,
            AppCompatTextView cardTwo,
            AppCompatTextView cardThree,
            AppCompatTextView frameContainer,
            AppCompatTextView scrollView,
            ConstraintLayout recyclerTop,
            ConstraintLayout recyclerBottom
    ) {
        this.type = 2;
        this.root = root;
        this.refreshLayout = refreshLayout;
        this.secondRefreshLayout = secondRefreshLayout;
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.shadowContainer = shadowContainer;
        this.listPanel = listPanel;
        this.cardOne = cardOne;
        this.cardTwo = cardTwo;
        this.cardThree = cardThree;
        this.frameContainer = frameContainer;
        this.scrollView = scrollView;
        this.recyclerTop = recyclerTop;
        this.recyclerBottom = recyclerBottom;
    }
