/*
 * One binding class shared by many layouts: six positional View slots plus rootView and a type
 * code. Each constructor and factory fixes which view goes into which slot and stamps the type.
 * The static factories inflate or bind a given layout, fill the slots by findViewById, and put
 * views the slots cannot hold into extra named fields. getRoot then uses the type to pick and cast
 * the field holding the layout's root, so a caller must read slots by the meaning its type gives
 * them, not by their names.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.util.widgets.ProfitLossTextView;
import com.fenmetix.crypto.widgets.ShadowContainer;

public final class DashboardBinding2 implements ViewBinding {
    // Which layout variant this binding was created for.
    public final int type;
    /**
     * primaryView through senaryView hold different views for each type; for type 18 it is
     * primaryView, not rootView, that getRoot returns.
     */
    public final View primaryView;
    public final View secondaryView;
    public final View rootView;
    public final View tertiaryView;
    public final View quaternaryView;
    public final View quinaryView;
    public final View senaryView;
    /** The coin holdings row's progress bar (type 21, inflate(inflater, parent)). */
    public View septenaryView;
    /** The portfolio-analytics screen's scroll view of its section buttons (CoinOverviewRunnable kind 6 centres the checked one in it). */
    public View svAnalyticsSection;
    /** The portfolio-analytics screen's views (type 6, inflate): secondaryView, tertiaryView and quinaryView under their names. */
    public com.fenmetix.crypto.portfolio_v2.selection_view.PortfolioSelectionView portfolioSelectionView;
    /**
     * Filled only by inflate(inflater) in this class; on other bindings they stay null unless a
     * caller assigns them, since they are public and not final.
     */
    public android.widget.RadioGroup rgAnalyticsSection;
    public androidx.viewpager2.widget.ViewPager2 vpPortfolioCharts;
    public com.fenmetix.crypto.portfolio_v2.selection_view.PortfolioSelectionView networkSelectionView;
    /** The carousel coin card's logo (type 16, bind: view_carousel). */
    public View ivCarouselCoin;

    /**
     * The portfolio-analytics screen (activity_portfolio_analytics, PortfolioAnalyticsActivity), type 6: primaryView is
     * the root, secondaryView the portfolio selector, tertiaryView the section buttons, quinaryView the toolbar.
     */
    public static DashboardBinding2 inflate(android.view.LayoutInflater inflater) {
        // Inflated with a null parent, so no parent supplies layout parameters; the cast assumes
        // the layout's root is a ViewGroup.
        ViewGroup root = (ViewGroup) inflater.inflate(com.fenmetix.crypto.R.layout.activity_portfolio_analytics, null, false);
        com.fenmetix.crypto.portfolio_v2.selection_view.PortfolioSelectionView selection = root.findViewById(com.fenmetix.crypto.R.id.portfolio_selection_analytics);
        android.widget.RadioGroup sections = root.findViewById(com.fenmetix.crypto.R.id.rg_analytics_section);
        // Uses the all-View constructor. The root fills both rootView and primaryView, the
        // selector goes to secondaryView, the sections to tertiaryView and the toolbar to
        // quinaryView, while quaternaryView and senaryView are null. Type 6 makes getRoot return
        // rootView uncast.
        DashboardBinding2 binding = new DashboardBinding2(root, root, selection, sections, null,
                root.findViewById(com.fenmetix.crypto.R.id.toolbar_portfolio_analytics), null, 6);
        // The selector and section group are stored again under named fields, so callers can reach
        // them by name; the pager, network selector and scroll view are kept only in named fields.
        binding.portfolioSelectionView = selection;
        binding.rgAnalyticsSection = sections;
        binding.vpPortfolioCharts = root.findViewById(com.fenmetix.crypto.R.id.vp_portfolio_charts);
        binding.networkSelectionView = root.findViewById(com.fenmetix.crypto.R.id.network_selection_analytics);
        binding.svAnalyticsSection = root.findViewById(com.fenmetix.crypto.R.id.sv_analytics_section);
        return binding;
    }

    /**
     * General constructor: each argument goes to the slot of the same name and the caller chooses
     * the type. Every factory in this class builds through it.
     */
    public DashboardBinding2(
            ViewGroup rootView,
            View primaryView,
            View secondaryView,
            View tertiaryView,
            View quaternaryView,
            View quinaryView,
            View senaryView,
            int type
    ) {
        this.type = type;
        this.rootView = rootView;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.tertiaryView = tertiaryView;
        this.quaternaryView = quaternaryView;
        this.quinaryView = quinaryView;
        this.senaryView = senaryView;
    }

    /**
     * Parameters are listed out of slot order, with senaryView before quaternaryView, so
     * positional callers must follow this order, not the field order.
     */
    public DashboardBinding2(
            ViewGroup rootView,
            AppCompatImageView primaryView,
            View secondaryView,
            View tertiaryView,
            AppCompatTextView senaryView,
            AppCompatTextView quaternaryView,
            AppCompatTextView quinaryView,
            int type
    ) {
        this.type = type;
        this.rootView = rootView;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.tertiaryView = tertiaryView;
        this.senaryView = senaryView;
        this.quaternaryView = quaternaryView;
        this.quinaryView = quinaryView;
    }

    /**
     * senaryView comes third here. The overloads differ only in declared types, so the static
     * types of the arguments decide which constructor Java picks.
     */
    public DashboardBinding2(
            ViewGroup rootView,
            AppCompatImageView primaryView,
            AppCompatTextView senaryView,
            AppCompatTextView secondaryView,
            AppCompatTextView tertiaryView,
            AppCompatTextView quaternaryView,
            View quinaryView,
            int type
    ) {
        this.type = type;
        this.rootView = rootView;
        this.primaryView = primaryView;
        this.senaryView = senaryView;
        this.secondaryView = secondaryView;
        this.tertiaryView = tertiaryView;
        this.quaternaryView = quaternaryView;
        this.quinaryView = quinaryView;
    }

    /**
     * Needs a ConstraintLayout root; senaryView is the fourth parameter and the caller passes the
     * type.
     */
    public DashboardBinding2(
            ConstraintLayout rootView,
            AppCompatImageView primaryView,
            View secondaryView,
            AppCompatTextView senaryView,
            AppCompatTextView tertiaryView,
            AppCompatTextView quaternaryView,
            AppCompatTextView quinaryView,
            int type
    ) {
        this.type = type;
        this.rootView = rootView;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.senaryView = senaryView;
        this.tertiaryView = tertiaryView;
        this.quaternaryView = quaternaryView;
        this.quinaryView = quinaryView;
    }

    /**
     * This overload takes no type parameter and always stamps 19, whose getRoot branch casts
     * rootView to LinearLayout, matching the root parameter.
     */
    public DashboardBinding2(
            LinearLayout rootView,
            ImageView secondaryView,
            LinearLayout tertiaryView,
            TextView quaternaryView,
            AppCompatImageView primaryView,
            LinearLayout quinaryView,
            TextView senaryView
    ) {
        this.type = 19;
        this.rootView = rootView;
        this.secondaryView = secondaryView;
        this.tertiaryView = tertiaryView;
        this.quaternaryView = quaternaryView;
        this.primaryView = primaryView;
        this.quinaryView = quinaryView;
        this.senaryView = senaryView;
    }

    /**
     * Always type 12 with a ConstraintLayout root; the progress bar lands in quaternaryView and
     * the three images in primaryView, secondaryView and tertiaryView.
     */
    public DashboardBinding2(
            ConstraintLayout rootView,
            AppCompatTextView senaryView,
            ProgressBar quaternaryView,
            AppCompatTextView quinaryView,
            AppCompatImageView primaryView,
            AppCompatImageView secondaryView,
            AppCompatImageView tertiaryView
    ) {
        this.type = 12;
        this.rootView = rootView;
        this.senaryView = senaryView;
        this.quaternaryView = quaternaryView;
        this.quinaryView = quinaryView;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.tertiaryView = tertiaryView;
    }

    /**
     * Always type 17, whose getRoot branch returns rootView without a cast, so any View root
     * works; the edit text goes in tertiaryView.
     */
    public DashboardBinding2(
            View rootView,
            AppCompatEditText tertiaryView,
            AppCompatImageView primaryView,
            AppCompatImageView secondaryView,
            AppCompatTextView senaryView,
            AppCompatTextView quaternaryView,
            View quinaryView
    ) {
        this.type = 17;
        this.rootView = rootView;
        this.tertiaryView = tertiaryView;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.senaryView = senaryView;
        this.quaternaryView = quaternaryView;
        this.quinaryView = quinaryView;
    }

    /**
     * Always type 6, the same code the one-argument inflate uses; getRoot returns rootView uncast,
     * and the two profit-loss views go to tertiaryView and quinaryView.
     */
    public DashboardBinding2(
            View rootView,
            AppCompatImageView primaryView,
            AppCompatImageView secondaryView,
            AppCompatImageView imageView,
            ProfitLossTextView tertiaryView,
            ProgressBar quaternaryView,
            AppCompatTextView senaryView,
            ProfitLossTextView quinaryView
    ) {
        this.type = 6;
        this.rootView = rootView;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.tertiaryView = tertiaryView;
        this.quaternaryView = quaternaryView;
        this.senaryView = senaryView;
        this.quinaryView = quinaryView;
    }

    /**
     * Always type 9 with a ConstraintLayout root; the profit-loss view goes in quaternaryView.
     */
    public DashboardBinding2(
            ConstraintLayout rootView,
            AppCompatImageView primaryView,
            AppCompatImageView secondaryView,
            AppCompatImageView tertiaryView,
            ProfitLossTextView quaternaryView,
            AppCompatTextView senaryView,
            AppCompatTextView quinaryView
    ) {
        this.type = 9;
        this.rootView = rootView;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.tertiaryView = tertiaryView;
        this.quaternaryView = quaternaryView;
        this.senaryView = senaryView;
        this.quinaryView = quinaryView;
    }

    /**
     * Always type 18. rootView is the third argument here, but getRoot for type 18 returns
     * primaryView, the first argument, so that first view is the one a caller attaches.
     */
    public DashboardBinding2(
            View primaryView,
            AppCompatButton secondaryView,
            ConstraintLayout rootView,
            ConstraintLayout tertiaryView,
            ConstraintLayout quaternaryView,
            RecyclerView quinaryView,
            AppCompatTextView textView,
            View senaryView
    ) {
        this.type = 18;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.rootView = rootView;
        this.tertiaryView = tertiaryView;
        this.quaternaryView = quaternaryView;
        this.quinaryView = quinaryView;
        this.senaryView = senaryView;
    }

    /**
     * Always type 5 with a ConstraintLayout root; the images fill primaryView through
     * quaternaryView, and the texts fill senaryView and quinaryView.
     */
    public DashboardBinding2(
            ConstraintLayout rootView,
            AppCompatTextView senaryView,
            AppCompatImageView primaryView,
            AppCompatTextView quinaryView,
            AppCompatImageView secondaryView,
            AppCompatImageView tertiaryView,
            AppCompatImageView quaternaryView
    ) {
        this.type = 5;
        this.rootView = rootView;
        this.senaryView = senaryView;
        this.primaryView = primaryView;
        this.quinaryView = quinaryView;
        this.secondaryView = secondaryView;
        this.tertiaryView = tertiaryView;
        this.quaternaryView = quaternaryView;
    }

    @Override
    public View getRoot() {
        // Each cast only checks that the stored root has the class its type expects and throws
        // ClassCastException otherwise; it does not change the returned reference. Types 6 and 17
        // return rootView uncast, and every type above 19, including 20 and 21 from the factories,
        // takes the LinearLayout cast in the default branch.
        switch (this.type) {
            case 0:
                return (ConstraintLayout) this.rootView;
            case 1:
                return (ConstraintLayout) this.rootView;
            case 2:
                return (ConstraintLayout) this.rootView;
            case 3:
                return (ConstraintLayout) this.rootView;
            case 4:
                return (FrameLayout) this.rootView;
            case 5:
                return (ConstraintLayout) this.rootView;
            case 6:
                return this.rootView;
            case 7:
                return (ShadowContainer) this.rootView;
            case 8:
                return (FrameLayout) this.rootView;
            case 9:
                return (ConstraintLayout) this.rootView;
            case 10:
                return (ConstraintLayout) this.rootView;
            case 11:
                return (ConstraintLayout) this.rootView;
            case 12:
                return (ConstraintLayout) this.rootView;
            case 13:
                return (ConstraintLayout) this.rootView;
            case 14:
                return (ConstraintLayout) this.rootView;
            case 15:
                return (FrameLayout) this.rootView;
            case 16:
                return (ConstraintLayout) this.rootView;
            case 17:
                return this.rootView;
            case 18:
                return this.primaryView;
            case 19:
                return (LinearLayout) this.rootView;
            default:
                return (LinearLayout) this.rootView;
        }
    }

    /**
     * The coin's top-trader row (type 20, a LinearLayout root): position, name, its sub-name
     * (shortened address), return, profit and avatar.
     */
    public static DashboardBinding2 inflate(android.view.LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so parent supplies layout parameters, then added by hand only when
        // attachToParent is set; when it is false the caller must add getRoot itself.
        View root = inflater.inflate(com.fenmetix.crypto.R.layout.item_coin_top_trader, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Slots in argument order: position, name, sub-name, profit-loss, amount and image fill
        // primaryView through senaryView. Type 20 reaches getRoot's default branch, so the item's
        // root must be a LinearLayout.
        return new DashboardBinding2((ViewGroup) root,
                (View) root.findViewById(com.fenmetix.crypto.R.id.top_trader_position),
                (View) root.findViewById(com.fenmetix.crypto.R.id.top_trader_name),
                (View) root.findViewById(com.fenmetix.crypto.R.id.top_trader_sub_name),
                (View) root.findViewById(com.fenmetix.crypto.R.id.top_trader_profit_loss),
                (View) root.findViewById(com.fenmetix.crypto.R.id.top_trader_amount),
                (View) root.findViewById(com.fenmetix.crypto.R.id.top_trader_image),
                20);
    }

    /**
     * The coin holdings row (type 21, view_coin_holdings_row merged into [parent], CoinHoldingsRow): info icon,
     * hidden-value mark, percent, divider, value, title and progress bar.
     */
    public static DashboardBinding2 inflate(android.view.LayoutInflater inflater, ViewGroup parent) {
        // The two-argument inflate attaches the inflated views to parent, so parent itself becomes
        // rootView. The lookups then search parent's whole subtree and take the first view with
        // each ID.
        inflater.inflate(com.fenmetix.crypto.R.layout.view_coin_holdings_row, parent);
        // Slots in argument order: info icon, hidden mark, percent, divider, value and title. Type
        // 21 falls to getRoot's default branch, which casts parent to LinearLayout, so that call
        // works only when parent is a LinearLayout.
        DashboardBinding2 binding = new DashboardBinding2(parent,
                (View) parent.findViewById(com.fenmetix.crypto.R.id.iv_coin_holdings_row_info),
                (View) parent.findViewById(com.fenmetix.crypto.R.id.tv_coin_holdings_row_hidden),
                (View) parent.findViewById(com.fenmetix.crypto.R.id.tv_coin_holdings_row_percent),
                (View) parent.findViewById(com.fenmetix.crypto.R.id.view_coin_holdings_row_divider),
                (View) parent.findViewById(com.fenmetix.crypto.R.id.tv_coin_holdings_row_value),
                (View) parent.findViewById(com.fenmetix.crypto.R.id.tv_coin_holdings_row_title),
                21);
        // The six positional slots are already full, so the progress bar is kept in septenaryView.
        binding.septenaryView = parent.findViewById(com.fenmetix.crypto.R.id.progress_coin_holdings_row);
        return binding;
    }

    /**
     * The carousel coin card (type 16, view_carousel, app.ui.adapters.ProfitLossAdapter / CarouselCoinViewHolder): name,
     * symbol, profit, profit percent and price; the logo is ivCarouselCoin.
     */
    public static DashboardBinding2 bind(View view) {
        // view becomes rootView and primaryView stays null. Price, profit, profit percent, symbol
        // and name fill secondaryView through senaryView, and getRoot's type 16 branch casts view
        // to ConstraintLayout.
        DashboardBinding2 binding = new DashboardBinding2((ViewGroup) view, (View) null,
                (View) view.findViewById(com.fenmetix.crypto.R.id.tv_carousel_coin_price),
                (View) view.findViewById(com.fenmetix.crypto.R.id.tv_carousel_coin_profit),
                (View) view.findViewById(com.fenmetix.crypto.R.id.tv_carousel_coin_profit_percent),
                (View) view.findViewById(com.fenmetix.crypto.R.id.tv_carousel_coin_symbol),
                (View) view.findViewById(com.fenmetix.crypto.R.id.tv_carousel_coin_name),
                16);
        // The logo is looked up separately and kept in ivCarouselCoin, because primaryView is left
        // null.
        binding.ivCarouselCoin = view.findViewById(com.fenmetix.crypto.R.id.iv_carousel_coin);
        return binding;
    }
}
