/*
 * Holds the views of many different screen and row layouts in nine generic View slots plus a
 * variant number. Each layout has its own constructor, which assigns that layout's views to the
 * slots in its own order. Each specialised constructor fixes its variant (0, 1, 4, 6, 7, 8, 10,
 * 11, 12 or 13), while the general constructor takes the variant from its caller, as the static
 * inflate does with 5 for the new home coin row. getRoot switches on that variant to choose and
 * cast the root view, so a binding's variant must match the layout whose views filled its slots. A
 * caller reading a slot must know which constructor built the binding, because the same slot holds
 * different widgets in different variants.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.portfolio_analytics.components.custom_view.ChartPremiumView;
import com.fenmetix.crypto.portfolio_analytics.components.custom_view.DropDownDateRangeView;
import com.fenmetix.crypto.evaporate_text.EvaporateTextView;
import com.fenmetix.crypto.search_bar.CSSearchView;
import com.fenmetix.crypto.widgets.CurrencyActionView;
import com.fenmetix.crypto.widgets.CustomViewPager;
import com.fenmetix.crypto.util.widgets.ColoredTextView;
import com.fenmetix.crypto.util.widgets.ProfitLossTextView;
import com.fenmetix.crypto.widgets.AppActionBar;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;

public final class DashboardBinding implements ViewBinding {

    /**
     * Names the layout this binding came from and drives getRoot's choice of root and cast. It is
     * final, so it cannot change after construction.
     */
    public final int variant;
    /**
     * Usually the layout's root. In variant 4 it holds a toolbar ConstraintLayout, while topView
     * holds the real root CoordinatorLayout.
     */
    public final View rootView;
    /**
     * The eight remaining slots carry no fixed meaning: each constructor maps its layout's
     * children onto them. For example, listView is the markets RecyclerView in variant 0 but a
     * search view in variant 4.
     */
    public final View topView;
    public final View headerView;
    public final View actionView;
    public final View bodyView;
    public final View footerView;
    public final View sideView;
    public final View extraView;
    public final View listView;

    /**
     * General constructor: takes the root as a ViewGroup and any variant the caller chooses. Slots
     * may be null; nothing in this class dereferences them, and inflate passes nulls for all but
     * two.
     */
    public DashboardBinding(ViewGroup rootView, View topView, View headerView, View actionView, View bodyView,
                            View footerView, View sideView, View extraView, View listView, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.topView = topView;
        this.headerView = headerView;
        this.actionView = actionView;
        this.bodyView = bodyView;
        this.footerView = footerView;
        this.sideView = sideView;
        this.extraView = extraView;
        this.listView = listView;
    }

    @Override
    public final View getRoot() {
        // Variants 0 to 3, 6, 7, 9 and 12 cast rootView to ConstraintLayout, 5 to LinearLayout, 10
        // to FrameLayout, and 11 and every unlisted value to RelativeLayout; 8 returns rootView
        // uncast. A slot of the wrong type throws ClassCastException, while a null slot passes the
        // cast and is returned as null.
        switch (this.variant) {
            case 0:
                return (ConstraintLayout) rootView;
            case 1:
                return (ConstraintLayout) rootView;
            case 2:
                return (ConstraintLayout) rootView;
            case 3:
                return (ConstraintLayout) rootView;
            case 4:
                // The only case that returns topView, because the variant 4 constructor stores the
                // CoordinatorLayout there and a toolbar in rootView.
                return (CoordinatorLayout) topView;
            case 5:
                return (LinearLayout) rootView;
            case 6:
                return (ConstraintLayout) rootView;
            case 7:
                return (ConstraintLayout) rootView;
            case 8:
                // The variant 8 constructor takes its root as a plain View, so no cast is applied.
                return rootView;
            case 9:
                return (ConstraintLayout) rootView;
            case 10:
                return (FrameLayout) rootView;
            case 11:
                return (RelativeLayout) rootView;
            case 12:
                return (ConstraintLayout) rootView;
            default:
                // Variant 13 lands here; its constructor takes a RelativeLayout root, so this cast
                // holds for bindings built that way.
                return (RelativeLayout) rootView;
        }
    }

    /**
     * Variant 11 layout: a RelativeLayout root with FrameLayout containers in the other slots.
     * This matches getRoot's RelativeLayout cast for 11.
     */
    public DashboardBinding(RelativeLayout linearContainer, FrameLayout flSelectedCardContainer, FrameLayout flContainerMain,
                            FrameLayout linearMenuBar, FrameLayout flCardContainer, FrameLayout myCardsViewPagerLayout,
                            FrameLayout walletCenterWrapper, FrameLayout profileLayout, FrameLayout avatarZone,
                            FrameLayout localizationLayout) {
        this.variant = 11;
        this.rootView = linearContainer;
        this.topView = flSelectedCardContainer;
        this.headerView = flContainerMain;
        this.actionView = linearMenuBar;
        this.bodyView = flCardContainer;
        this.footerView = myCardsViewPagerLayout;
        this.sideView = walletCenterWrapper;
        this.extraView = profileLayout;
        this.listView = localizationLayout;
    }

    /**
     * Variant 13: no getRoot case names 13, so it falls to the default RelativeLayout cast, which
     * the noteLayout root satisfies. sideView and extraView hold the two ImageButtons rather than
     * containers.
     */
    public DashboardBinding(RelativeLayout noteLayout, FrameLayout selectLayout, FrameLayout noteLayout2,
                            FrameLayout selectLayout2, RelativeLayout customNoteLayout, FrameLayout sumlayout,
                            FrameLayout noteLayout3, ImageButton mindNotesBtn, ImageButton buttonChangeColor1,
                            RelativeLayout linearCopy, FrameLayout span1) {
        this.variant = 13;
        this.rootView = noteLayout;
        this.topView = selectLayout;
        this.headerView = noteLayout2;
        this.actionView = selectLayout2;
        this.bodyView = customNoteLayout;
        this.footerView = sumlayout;
        this.sideView = mindNotesBtn;
        this.extraView = buttonChangeColor1;
        this.listView = span1;
    }

    /**
     * Variant 12 slots do not follow argument order: bodyView gets the trending image, topView the
     * trending container and headerView the background view. Readers must use this mapping, not
     * the parameter list.
     */
    public DashboardBinding(ConstraintLayout profileRoot, ImageView trending, LinearLayout trendingContainer,
                            TextView heroTitle, View contentBackgroundView, RecyclerView marketCoinList,
                            LinearLayout editButtonLayout, TextView currencyUpdaterText,
                            LinearLayout lastTimeToUpdateContainer, TextView editButton, TextView timeToUpdateText) {
        this.variant = 12;
        this.rootView = profileRoot;
        this.bodyView = trending;
        this.topView = trendingContainer;
        this.footerView = heroTitle;
        this.headerView = contentBackgroundView;
        this.listView = marketCoinList;
        this.actionView = editButtonLayout;
        this.extraView = lastTimeToUpdateContainer;
        this.sideView = timeToUpdateText;
    }

    /**
     * Variant 7 coin card: headerView holds a Guideline, which the View-typed slot accepts.
     * footerView, sideView, extraView and listView hold the name, price, profit and symbol texts.
     */
    public DashboardBinding(ConstraintLayout trendingLayoutRoot, View viewSnackbarAnchor, Guideline cardBottom,
                            ImageView coinIcon, ImageView coinIconChart, TextView coinName, TextView textPrice,
                            TextView textProfit, TextView coinSymbol) {
        this.variant = 7;
        this.rootView = trendingLayoutRoot;
        this.topView = viewSnackbarAnchor;
        this.headerView = cardBottom;
        this.bodyView = coinIcon;
        this.actionView = coinIconChart;
        this.footerView = coinName;
        this.sideView = textPrice;
        this.extraView = textProfit;
        this.listView = coinSymbol;
    }

    /**
     * Variant 0: listView is the markets RecyclerView and actionView the app action bar. The two
     * Buttons go into topView and headerView.
     */
    public DashboardBinding(ConstraintLayout rootView, Button clickableBoxTrending, AppActionBar actionBar,
                            Button conversionLayout, ImageView trending, TextView maxBtcValueText,
                            TextView heroTitle, TextView heroSubtitle, RecyclerView marketsRecycler) {
        this.variant = 0;
        this.rootView = rootView;
        this.topView = clickableBoxTrending;
        this.actionView = actionBar;
        this.headerView = conversionLayout;
        this.bodyView = trending;
        this.footerView = maxBtcValueText;
        this.sideView = heroTitle;
        this.extraView = heroSubtitle;
        this.listView = marketsRecycler;
    }

    /**
     * Variant 8: the root is an untyped View, which matches getRoot's uncast case. bodyView holds
     * the SwitchCompat theme toggle.
     */
    public DashboardBinding(View view, AppCompatImageView logoTop, AppCompatImageView ivTune, AppCompatImageView iconBottom,
                            AppCompatImageView btnThemes, SwitchCompat themeMode, AppCompatTextView colorActionText,
                            AppCompatTextView circleText, AppCompatTextView circleSymbol, View view2) {
        this.variant = 8;
        this.rootView = view;
        this.topView = ivTune;
        this.headerView = iconBottom;
        this.actionView = btnThemes;
        this.bodyView = themeMode;
        this.footerView = colorActionText;
        this.sideView = circleText;
        this.extraView = circleSymbol;
        this.listView = view2;
    }

    /**
     * Variant 6 portfolio chart: sideView holds the chart view, footerView the CardView and
     * listView the RecyclerView. getRoot casts the root to ConstraintLayout.
     */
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

    /**
     * Variant 10: its FrameLayout root matches getRoot's FrameLayout cast. sideView holds the
     * ProfitLossTextView.
     */
    public DashboardBinding(FrameLayout root, AppCompatImageView profileImageView, AppCompatImageView emailTextView,
                            TextView providerTextView, AppCompatTextView switchTextView, AppCompatTextView textView,
                            ProfitLossTextView profitLossTextView, AppCompatTextView label, View separatorView2) {
        this.variant = 10;
        this.rootView = root;
        this.topView = profileImageView;
        this.headerView = emailTextView;
        this.footerView = providerTextView;
        this.actionView = switchTextView;
        this.bodyView = textView;
        this.sideView = profitLossTextView;
        this.extraView = label;
        this.listView = separatorView2;
    }

    /**
     * Variant 4: the CoordinatorLayout goes to topView and the toolbar ConstraintLayout to
     * rootView, which is why getRoot returns topView here. extraView holds the dashboard view
     * pager and listView the search bar.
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

    /**
     * Variant 1 balance screen: extraView holds the TabLayout and listView the ViewPager2 of
     * coins. headerView holds a ConstraintLayout, not a text view.
     */
    public DashboardBinding(ConstraintLayout clMain, AppActionBar actionBar, Button btnPrivacy,
                            ImageView ivBalancePrivacyIcon, ConstraintLayout tvTotalBalance, TextView tvBalance,
                            TextView tvFiatBalance, TabLayout vTabs, ViewPager2 vpCoins) {
        this.variant = 1;
        this.rootView = clMain;
        this.topView = btnPrivacy;
        this.headerView = tvTotalBalance;
        this.bodyView = ivBalancePrivacyIcon;
        this.actionView = actionBar;
        this.footerView = tvBalance;
        this.sideView = tvFiatBalance;
        this.extraView = vTabs;
        this.listView = vpCoins;
    }

    // The new home's coin row (variant 5, item_new_home_coin):
    // app.home.TopCoinViewHolder reads these views by name. Set only by inflate below.
    public TextView labelCoinRank;
    public ImageView iconView;
    public TextView nameView;
    /**
     * Always the same object as actionView, because inflate copies it from there.
     */
    public View actionPromoted;
    public TextView symbolView;
    public ColoredTextView profitView;
    public TextView priceView;
    public View viewNewHomeCoinsDivider;

    /** Inflates the new home's coin row and binds its views. */
    public static DashboardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false lets the inflater build layout parameters
        // from the parent without adding the view. The explicit addView below attaches it only
        // when requested, so the row is never added twice.
        View root = inflater.inflate(R.layout.item_new_home_coin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Uses the general constructor with variant 5, so getRoot will cast this root to
        // LinearLayout. Every slot except rootView and actionView stays null.
        DashboardBinding binding = new DashboardBinding((ViewGroup) root, null, null,
                root.findViewById(R.id.action_promoted), null, null, null, null, null, 5);
        // findViewById returns null for an ID absent from the row, and nothing here checks the
        // results. A missing view therefore shows up only when a reader uses the field.
        binding.labelCoinRank = root.findViewById(R.id.label_coin_rank);
        binding.iconView = root.findViewById(R.id.image_coin_icon);
        binding.nameView = root.findViewById(R.id.label_coin_name);
        // Reuses the view already stored in actionView instead of searching again, so both fields
        // point at the same view.
        binding.actionPromoted = binding.actionView;
        binding.symbolView = root.findViewById(R.id.label_coin_symbol);
        binding.profitView = root.findViewById(R.id.label_coin_change);
        binding.priceView = root.findViewById(R.id.label_coin_price);
        binding.viewNewHomeCoinsDivider = root.findViewById(R.id.view_new_home_coins_divider);
        return binding;
    }
}
