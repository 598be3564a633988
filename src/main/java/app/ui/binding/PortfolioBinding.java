/*
 * One binding shape reused by three layouts. Each constructor stamps type 0, 1 or 2 and puts that
 * layout's widgets into the same set of fields, whatever their names say. getRoot reads the type
 * to pick the root: the pull-to-refresh layout for type 0, the LinearLayout panel for type 1, and
 * the root field otherwise. Callers must read each field by the meaning its type gives it, casting
 * the View and Object fields to the widget class that type stores.
 */
package app.ui.binding;

import android.view.View;
import com.fenmetix.crypto.widgets.ShadowContainer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.widget.NestedScrollView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.usergoal.custom_view.ExitPricesLayout;
import com.fenmetix.crypto.util.widgets.ProfitLossTextView;
import com.simform.refresh.SSPullToRefreshLayout;

public final class PortfolioBinding implements ViewBinding {
    // Which layout variant this binding was created for.
    public final int type;
    /**
     * The card fields are Object because their content changes by type: CardBinding objects for
     * type 0, ConstraintLayouts for type 1 and text views for type 2.
     */
    public final Object cardOne;
    public final Object cardThree;
    public final Object cardTwo;
    public final View frameContainer;
    public final View refreshLayout;
    public final View scrollView;
    public final View secondRefreshLayout;
    public final View imageLeft;
    public final View imageRight;
    public final View shadowContainer;
    /**
     * root is a ConstraintLayout in all three constructors, and titleText, subtitleText and
     * valueText are text views in all three, so these fields need no cast.
     */
    public final ConstraintLayout root;
    public final View listPanel;
    public final View recyclerTop;
    public final View recyclerBottom;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView valueText;

    /**
     * Type 0: the pull-to-refresh layout in refreshLayout is what getRoot returns. The second
     * pull-to-refresh layout, scroll view, frame and two recycler views fill the fields whose
     * names match them.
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

    @Override
    public View getRoot() {
        // Type 0 returns refreshLayout and type 1 returns listPanel, each after a class check;
        // type 2 and every other value return root, which needs no cast.
        switch (this.type) {
            case 0:
                return (SSPullToRefreshLayout) this.refreshLayout;
            case 1:
                return (LinearLayout) this.listPanel;
            default:
                return this.root;
        }
    }

    /**
     * Type 1: the LinearLayout in listPanel is the root and the button sits in refreshLayout. A
     * Group goes in scrollView, ConstraintLayouts fill root, secondRefreshLayout, shadowContainer,
     * the cards and frameContainer, and recyclerTop and recyclerBottom hold text views.
     */
    public PortfolioBinding(
            LinearLayout listPanel,
            AppCompatButton refreshLayout,
            ConstraintLayout root,
            ConstraintLayout secondRefreshLayout,
            ConstraintLayout shadowContainer,
            ConstraintLayout cardOne,
            ConstraintLayout cardTwo,
            ConstraintLayout cardThree,
            ConstraintLayout frameContainer,
            Group scrollView,
            AppCompatImageView imageLeft,
            AppCompatImageView imageRight,
            AppCompatTextView titleText,
            AppCompatTextView subtitleText,
            AppCompatTextView valueText,
            AppCompatTextView recyclerTop,
            AppCompatTextView recyclerBottom
    ) {
        this.type = 1;
        this.listPanel = listPanel;
        this.refreshLayout = refreshLayout;
        this.root = root;
        this.secondRefreshLayout = secondRefreshLayout;
        this.shadowContainer = shadowContainer;
        this.cardOne = cardOne;
        this.cardTwo = cardTwo;
        this.cardThree = cardThree;
        this.frameContainer = frameContainer;
        this.scrollView = scrollView;
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.recyclerTop = recyclerTop;
        this.recyclerBottom = recyclerBottom;
    }

    /**
     * Type 2: root is the root view and refreshLayout holds an exit-prices layout.
     * secondRefreshLayout, imageLeft and imageRight hold profit-loss text views, and recyclerTop
     * and recyclerBottom hold ConstraintLayouts.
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
}
