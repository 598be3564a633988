// The rest of app.ui.binding.PortfolioBinding: the variant 0 constructor waits for CardBinding
// (missing: in no file, and no built or pending file makes one). It goes back into PortfolioBinding
// once that compiles. (The variant 2 constructor, with usergoal.custom_view.ExitPricesLayout, is in
// PortfolioBinding since shui s31.)

import android.widget.FrameLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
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
