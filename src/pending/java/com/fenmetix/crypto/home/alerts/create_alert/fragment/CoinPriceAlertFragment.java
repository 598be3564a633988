/*
 * Builds and drives the screen for creating or editing a price alert. It inflates the layout and
 * wires its views by hand, reads the CreateEditAlertModel that the hosting activity put in its
 * intent, and hands that model to NftPriceAlertViewModel. The calls must come in order: onCreate
 * sets viewModel, onCreateView sets binding, and onViewCreated reads both, then attaches view
 * listeners and LiveData observers before calling loadData. bindPriceSelection switches the price
 * input between a percent mode and an absolute-price mode, and updateInputPadding adjusts the
 * notes field. saveAlert records a saved alert in Analytics. None of these three is called from
 * this class's lifecycle methods.
 */
package com.fenmetix.crypto.home.alerts.create_alert.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import pricealert.ActionClickListener;
import pricealert.ActivityResultHandler;
import pricealert.CoinPriceObserver;
import pricealert.ExchangePairObserver;
import pricealert.FrequencyChangeListener;
import pricealert.FrequencyObserver;
import pricealert.LoadingObserver;
import pricealert.NotesTextWatcher;
import pricealert.PriceDirectionObserver;
import pricealert.PriceSelectionListener;
import pricealert.SaveResultObserver;
import pricealert.TabSelectionHandler;

import com.fenmetix.crypto.base.BaseKtFragment;
import com.fenmetix.crypto.home.alerts.FrequencySelectionView;
import com.fenmetix.crypto.home.alerts.PriceSelectionView;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models.PriveLia;
import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.widgets.ShadowContainer;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import contracts.StartActivityForResultContract;

import alertviewmodel.NftPriceAlertViewModel;

import java.util.Locale;

import utils.Analytics;
import utils.CoinIconProvider;
import utils.OnTabSelectedListener;
import utils.ResourceDimensionUtils;

import bindings.ExchangePairBinding;

import common.FocusChangeListener;
import common.LiveDataObserver;
import common.NavigationClickListener;
import common.ValueObserver;

import kotlinstd.Intrinsics;

import base.ApiServiceProvider;
import base.CurrencyFormatter;

import nft.NftCollectionInfo;

import fragmentbindings.FragmentCoinPriceAlertBinding;

import factories.ViewModelFactory;

import alertmodel.CreateEditAlertModel;
import alerttypes.AlertFrequency;
import alerttypes.PriceDirection;
import imageloading.ImageLoader;
import viewbindings.ViewBindings;
import clicklisteners.SaveClickListener;

public final class CoinPriceAlertFragment extends BaseKtFragment {

    public static final int DEFAULT_VALUE = 0;

    /**
     * View references built in onCreateView. The field stays null until then, and every method
     * here that reads it raises an uninitialized-property error while it is still null.
     */
    public FragmentCoinPriceAlertBinding binding;

    /**
     * Set in onCreate from a ViewModelProvider scoped to this fragment; onViewCreated and
     * bindPriceSelection both require it to be set first.
     */
    public NftPriceAlertViewModel viewModel;

    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the fragment is created; the launcher lives as long as the fragment does.
     */
    public final ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new StartActivityForResultContract(),
            new ActivityResultHandler(this, 0));

    /**
     * One instance per fragment, attached to the notes field in onViewCreated and detached again
     * in onDestroy.
     */
    public final FocusChangeListener focusChangeListener = new FocusChangeListener(this, 1);

    /**
     * Reconfigures the price input for one of two modes. With z true it takes a percent target,
     * shows a % suffix and the percent change, and hides the current value and price change. With
     * z false it takes an absolute target, shows the currency sign as a prefix, and shows the
     * current value and price change. Each branch sets titles, hints, prefix, suffix and the
     * visibility flags, then writes the formatted target from the model. Both binding and
     * viewModel must be set.
     */
    public static final void bindPriceSelection(final CoinPriceAlertFragment coinPriceAlertFragment,
            boolean z, CreateEditAlertModel createEditAlertModel) {
        FragmentCoinPriceAlertBinding fragmentCoinPriceAlertBinding = coinPriceAlertFragment.binding;
        if (fragmentCoinPriceAlertBinding != null) {
            // The same view instance serves both branches. Each branch sets the prefix, the suffix
            // and all three show flags, so switching modes overwrites whatever the other mode left
            // behind.
            PriceSelectionView priceSelectionView = (PriceSelectionView) fragmentCoinPriceAlertBinding.priceSelectionAlertPriceLimit;
            if (z) {
                // Percent mode uses one string resource for both the hint and the empty hint.
                String string = coinPriceAlertFragment.getString(R.string.create_alert_page_when_price_title);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.creat…rt_page_when_price_title)");
                priceSelectionView.setHint(string);
                String string2 = coinPriceAlertFragment.getString(R.string.create_alert_page_when_price_title);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.creat…rt_page_when_price_title)");
                priceSelectionView.setEmptyHint(string2);
                // The empty prefix clears any currency sign that an earlier absolute-price binding
                // set.
                priceSelectionView.setPrefix("");
                priceSelectionView.setSuffix("%");
                priceSelectionView.setShowPercentChange(true);
                priceSelectionView.setShowCurrentValue(false);
                priceSelectionView.setShowPriceChange(false);
                PriceDirection priceDirection = createEditAlertModel.direction;
                // Directions other than increased/decreased count as increasing
                priceSelectionView.setIncreasing((priceDirection == PriceDirection.Increased || priceDirection == PriceDirection.Decreased) ? priceDirection == PriceDirection.Increased : true);
                String string3 = coinPriceAlertFragment.getString(R.string.create_alert_page_decreases_title);
                Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.creat…ert_page_decreases_title)");
                priceSelectionView.setDownTitle(string3);
                String string4 = coinPriceAlertFragment.getString(R.string.create_alert_page_increases_title);
                Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.creat…ert_page_increases_title)");
                priceSelectionView.setUpTitle(string4);
                NftPriceAlertViewModel nftPriceAlertViewModel =
                        coinPriceAlertFragment.viewModel;
                if (nftPriceAlertViewModel != null) {
                    // Percent mode formats targetPercent, not targetPrice.
                    priceSelectionView.setValue(nftPriceAlertViewModel.formatValue(createEditAlertModel.targetPercent,
                            null));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
            } else {
                String string5 = coinPriceAlertFragment.getString(R.string.create_alert_page_current_price_title);
                Intrinsics.checkNotNullExpressionValue(string5, "getString(R.string.creat…page_current_price_title)");
                priceSelectionView.setCurrentValueTitle(string5);
                String string6 = coinPriceAlertFragment.getString(R.string.create_alert_page_when_price_is_title);
                Intrinsics.checkNotNullExpressionValue(string6, "getString(R.string.creat…page_when_price_is_title)");
                priceSelectionView.setHint(string6);
                String string7 = coinPriceAlertFragment.getString(R.string.create_alert_page_enter_target_price_title);
                Intrinsics.checkNotNullExpressionValue(string7, "getString(R.string.creat…enter_target_price_title)");
                priceSelectionView.setEmptyHint(string7);
                NftPriceAlertViewModel nftPriceAlertViewModel2 =
                        coinPriceAlertFragment.viewModel;
                if (nftPriceAlertViewModel2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // The absolute-price branch checks viewModel before reaching the formatter,
                // because the prefix depends on it.
                CurrencyFormatter currencyFormatter = nftPriceAlertViewModel2.currencyFormatter;
                PriveLia priveLia =
                        nftPriceAlertViewModel2.priveLia;
                // The currency sign comes from priveLia's to-currency; when priveLia is null,
                // getCurrencySign receives null.
                priceSelectionView.setPrefix(currencyFormatter.getCurrencySign(priveLia != null ? priveLia.getToCurrency() : null));
                // Clears the % suffix that percent mode leaves behind.
                priceSelectionView.setSuffix("");
                priceSelectionView.setShowCurrentValue(true);
                priceSelectionView.setShowPriceChange(true);
                priceSelectionView.setShowPercentChange(false);
                String string8 = coinPriceAlertFragment.getString(R.string.create_alert_page_below_title);
                Intrinsics.checkNotNullExpressionValue(string8, "getString(R.string.create_alert_page_below_title)");
                priceSelectionView.setDownTitle(string8);
                String string9 = coinPriceAlertFragment.getString(R.string.create_alert_page_above_title);
                Intrinsics.checkNotNullExpressionValue(string9, "getString(R.string.create_alert_page_above_title)");
                priceSelectionView.setUpTitle(string9);
                NftPriceAlertViewModel nftPriceAlertViewModel3 =
                        coinPriceAlertFragment.viewModel;
                if (nftPriceAlertViewModel3 != null) {
                    priceSelectionView.setValue(nftPriceAlertViewModel3.formatValue(createEditAlertModel.targetPrice,
                            createEditAlertModel.note));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
            }
            // Called after every setter in either branch, so refresh sees the complete
            // configuration for the chosen mode.
            priceSelectionView.refresh();
            return;
        }
        // Reached only when binding is still null, meaning onCreateView has not run.
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The provider keeps one NftPriceAlertViewModel per fragment across configuration changes.
        // The factory, which carries an ApiServiceProvider built from the context, is only used
        // when no instance exists yet.
        this.viewModel = new ViewModelProvider(this, new ViewModelFactory(
                new ApiServiceProvider(requireContext()))).get(NftPriceAlertViewModel.class);
    }

    /**
     * Builds FragmentCoinPriceAlertBinding by looking up each required view by id, with one null
     * check per view. The lookups stop at the first missing view and end in a NullPointerException
     * that names it.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Inflated with attachToRoot false, because onCreateView returns the view and the fragment
        // manager attaches it.
        View inflate = layoutInflater.inflate(R.layout.fragment_coin_price_alert, viewGroup, false);
        // i always holds the id of the view about to be looked up. When a lookup returns null, the
        // final throw resolves that id to its resource name, so the message names the view that is
        // missing.
        int i = R.id.btn_delete_alert_price_limit;
        AppCompatButton appCompatButton = (AppCompatButton) ViewBindings.findChildViewById(inflate, R.id.btn_delete_alert_price_limit);
        if (appCompatButton != null) {
            i = R.id.btn_save_alert_price_limit;
            AppCompatButton appCompatButton2 = (AppCompatButton) ViewBindings.findChildViewById(inflate, R.id.btn_save_alert_price_limit);
            if (appCompatButton2 != null) {
                i = R.id.components_alert_price_limit;
                LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) ViewBindings.findChildViewById(inflate, R.id.components_alert_price_limit);
                if (linearLayoutCompat != null) {
                    i = R.id.container_price_alert_save;
                    ShadowContainer container = (ShadowContainer) ViewBindings.findChildViewById(inflate, R.id.container_price_alert_save);
                    if (container != null) {
                        i = R.id.et_notes_alert_price_limit;
                        TextInputEditText textInputEditText = (TextInputEditText) ViewBindings.findChildViewById(inflate, R.id.et_notes_alert_price_limit);
                        if (textInputEditText != null) {
                            i = R.id.exchange_pair_alert_price_limit;
                            // The exchange pair row is an included layout. Its children are looked
                            // up inside priveLiaView, not the root. pairChildId tracks them
                            // separately so the error message resolves the name against the right
                            // view.
                            View priveLiaView = ViewBindings.findChildViewById(inflate, R.id.exchange_pair_alert_price_limit);
                            if (priveLiaView != null) {
                                // The include's root serves as both the binding root and its
                                // constraint layout, which is why it is passed twice to
                                // ExchangePairBinding below.
                                ConstraintLayout constraintLayout = (ConstraintLayout) priveLiaView;
                                int pairChildId = R.id.iv_arrow_by_price;
                                AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(priveLiaView, R.id.iv_arrow_by_price);
                                if (appCompatImageView != null) {
                                    pairChildId = R.id.iv_coin_pair_1_by_price;
                                    AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(priveLiaView, R.id.iv_coin_pair_1_by_price);
                                    if (appCompatImageView2 != null) {
                                        pairChildId = R.id.iv_coin_pair_2_by_price;
                                        AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewBindings.findChildViewById(priveLiaView, R.id.iv_coin_pair_2_by_price);
                                        if (appCompatImageView3 != null) {
                                            pairChildId = R.id.tv_coin_pair_by_price;
                                            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(priveLiaView, R.id.tv_coin_pair_by_price);
                                            if (appCompatTextView != null) {
                                                pairChildId = R.id.tv_exchange_pair_by_price;
                                                AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(priveLiaView, R.id.tv_exchange_pair_by_price);
                                                if (appCompatTextView2 != null) {
                                                    pairChildId = R.id.tv_exchange_pair_by_price_title;
                                                    AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(priveLiaView, R.id.tv_exchange_pair_by_price_title);
                                                    if (appCompatTextView3 != null) {
                                                        ExchangePairBinding priveLiaBinding = new ExchangePairBinding(constraintLayout, constraintLayout, appCompatImageView, appCompatImageView2, appCompatImageView3, appCompatTextView, appCompatTextView2, appCompatTextView3, 8);
                                                        // Lookups return to the fragment root here, so i
                                                        // takes over again from pairChildId.
                                                        i = R.id.frequency_view_alert_price_limit;
                                                        FrequencySelectionView frequencySelectionView = (FrequencySelectionView) ViewBindings.findChildViewById(inflate, R.id.frequency_view_alert_price_limit);
                                                        if (frequencySelectionView != null) {
                                                            i = R.id.iv_coin_price_alert;
                                                            AppCompatImageView appCompatImageView4 = (AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.iv_coin_price_alert);
                                                            if (appCompatImageView4 != null) {
                                                                i = R.id.loading_alert_price_limit;
                                                                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(inflate, R.id.loading_alert_price_limit);
                                                                if (frameLayout != null) {
                                                                    i = R.id.price_selection_alert_price_limit;
                                                                    PriceSelectionView priceSelectionView = (PriceSelectionView) ViewBindings.findChildViewById(inflate, R.id.price_selection_alert_price_limit);
                                                                    if (priceSelectionView != null) {
                                                                        i = R.id.scroll_view_price_alert;
                                                                        ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(inflate, R.id.scroll_view_price_alert);
                                                                        if (scrollView != null) {
                                                                            i = R.id.tab_layout_price_alert;
                                                                            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(inflate, R.id.tab_layout_price_alert);
                                                                            if (tabLayout != null) {
                                                                                i = R.id.text_input_notes_alert_price_limit;
                                                                                TextInputLayout textInputLayout = (TextInputLayout) ViewBindings.findChildViewById(inflate, R.id.text_input_notes_alert_price_limit);
                                                                                if (textInputLayout != null) {
                                                                                    i = R.id.toolbar_price_alert;
                                                                                    Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(inflate, R.id.toolbar_price_alert);
                                                                                    if (toolbar != null) {
                                                                                        i = R.id.tv_coin_name_price_alert;
                                                                                        AppCompatTextView appCompatTextView4 = (AppCompatTextView) ViewBindings.findChildViewById(inflate, R.id.tv_coin_name_price_alert);
                                                                                        if (appCompatTextView4 != null) {
                                                                                            i = R.id.tv_title_price_alert;
                                                                                            AppCompatTextView appCompatTextView5 = (AppCompatTextView) ViewBindings.findChildViewById(inflate, R.id.tv_title_price_alert);
                                                                                            if (appCompatTextView5 != null) {
                                                                                                // The root view is cast to ConstraintLayout, so the
                                                                                                // top element of the layout must be one, or this
                                                                                                // cast fails.
                                                                                                FragmentCoinPriceAlertBinding fragmentCoinPriceAlertBinding = new FragmentCoinPriceAlertBinding((ConstraintLayout) inflate, appCompatButton, appCompatButton2, linearLayoutCompat, container, textInputEditText, priveLiaBinding, frequencySelectionView, appCompatImageView4, frameLayout, priceSelectionView, scrollView, tabLayout, textInputLayout, toolbar, appCompatTextView4);
                                                                                                // Stored before returning so that onViewCreated,
                                                                                                // which runs next, can read it.
                                                                                                this.binding = fragmentCoinPriceAlertBinding;
                                                                                                ConstraintLayout constraintLayout2 = fragmentCoinPriceAlertBinding.getRoot();
                                                                                                Intrinsics.checkNotNullExpressionValue(constraintLayout2, "binding.root");
                                                                                                return constraintLayout2;
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Failure inside the exchange pair row. The name is resolved from
                                // pairChildId, the last child id tried, against the included view.
                                throw new NullPointerException("Missing required view with ID: ".concat(priveLiaView.getResources().getResourceName(pairChildId)));
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroy() {
        // Runs when the fragment is destroyed, not when its view is destroyed. If onCreateView
        // never ran, binding is null and an uninitialized-property error is raised instead of
        // reaching super.onDestroy.
        FragmentCoinPriceAlertBinding fragmentCoinPriceAlertBinding = this.binding;
        if (fragmentCoinPriceAlertBinding != null) {
            ((TextInputEditText) fragmentCoinPriceAlertBinding.etNotesAlertPriceLimit).setOnFocusChangeListener(null);
            super.onDestroy();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    /**
     * The order of steps matters here. The model reaches the view model first, then listeners and
     * observers are attached, and loadData is called last. viewModel must already be set by
     * onCreate.
     */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // Holds the same binding as fragmentCoinPriceAlertBinding2; both branches of the if-else
        // below assign it identically.
        FragmentCoinPriceAlertBinding fragmentCoinPriceAlertBinding;
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        NftPriceAlertViewModel nftPriceAlertViewModel = this.viewModel;
        if (nftPriceAlertViewModel != null) {
            // The alert model is read from the hosting activity's intent extras under
            // extra_create_edit_alert_model, not from the fragment arguments.
            Bundle extras = requireActivity().getIntent().getExtras();
            CreateEditAlertModel parcelable = null;
            if (extras != null) {
                parcelable = (CreateEditAlertModel) extras.getParcelable("extra_create_edit_alert_model");
            }
            // A missing extras bundle or a missing model ends in an IllegalArgumentException, so
            // this screen cannot open without a model.
            if (parcelable != null) {
                // Set on the view model before loadData is called further down.
                nftPriceAlertViewModel.alertModel = parcelable;
                FragmentCoinPriceAlertBinding fragmentCoinPriceAlertBinding2 = this.binding;
                if (fragmentCoinPriceAlertBinding2 != null) {
                    ((TextInputEditText) fragmentCoinPriceAlertBinding2.etNotesAlertPriceLimit).setOnFocusChangeListener(this.focusChangeListener);
                    ((PriceSelectionView) fragmentCoinPriceAlertBinding2.priceSelectionAlertPriceLimit).onUpDownChangeListener = new PriceSelectionListener(this, fragmentCoinPriceAlertBinding2);
                    ((Toolbar) fragmentCoinPriceAlertBinding2.toolbarPriceAlert).setNavigationOnClickListener(new NavigationClickListener(this, 10));
                    // Reads the key that was just found above from the same intent, so the model
                    // is found again on this path.
                    Bundle extras2 = requireActivity().getIntent().getExtras();
                    CreateEditAlertModel createEditAlertModel = null;
                    if (extras2 == null) {
                        fragmentCoinPriceAlertBinding = fragmentCoinPriceAlertBinding2;
                    } else {
                        fragmentCoinPriceAlertBinding = fragmentCoinPriceAlertBinding2;
                        createEditAlertModel = (CreateEditAlertModel) extras2.getParcelable("extra_create_edit_alert_model");
                    }
                    if (createEditAlertModel != null) {
                        FragmentCoinPriceAlertBinding fragmentCoinPriceAlertBinding3 = this.binding;
                        if (fragmentCoinPriceAlertBinding3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // Coin fields are read null-safely. A model without a coin shows no name
                        // and passes a null URL and a null symbol on to image loading.
                        Coin coin = createEditAlertModel.coin;
                        fragmentCoinPriceAlertBinding3.tvCoinNamePriceAlert.setText(coin != null ? coin.getName() : null);
                        Coin coin2 = createEditAlertModel.coin;
                        String iconUrl = coin2 != null ? coin2.getIconUrl() : null;
                        Context context = getContext();
                        Coin coin3 = createEditAlertModel.coin;
                        // The icon provider is built from the coin symbol and given to loadImage
                        // along with the icon URL and the target image view.
                        CoinIconProvider iconProvider = CoinIconProvider.create(context, coin3 != null ? coin3.getSymbol() : null);
                        AppCompatImageView appCompatImageView = fragmentCoinPriceAlertBinding.ivCoinPriceAlert;
                        Intrinsics.checkNotNullExpressionValue(appCompatImageView, "ivCoinPriceAlert");
                        ImageLoader.loadImage(null, iconUrl, null, appCompatImageView, null, iconProvider, 21);
                        // Percent alerts open on the second tab (index 1). This happens before the
                        // tab listener is added below, so this initial selection never reaches
                        // TabSelectionHandler.
                        if (createEditAlertModel.isPercent) {
                            TabLayout tabLayout = (TabLayout) fragmentCoinPriceAlertBinding.tabLayoutPriceAlert;
                            tabLayout.selectTab(tabLayout.getTabAt(1), true);
                        }
                    }
                    FragmentCoinPriceAlertBinding fragmentCoinPriceAlertBinding4 = fragmentCoinPriceAlertBinding;
                    TabLayout tabLayout2 = (TabLayout) fragmentCoinPriceAlertBinding4.tabLayoutPriceAlert;
                    Intrinsics.checkNotNullExpressionValue(tabLayout2, "binding.tabLayoutPriceAlert");
                    // Added after any initial tab selection, so it only sees tab changes made from
                    // here on.
                    TabSelectionHandler tabSelectionHandler = new TabSelectionHandler(this, fragmentCoinPriceAlertBinding4);
                    tabLayout2.addOnTabSelectedListener(new OnTabSelectedListener(tabSelectionHandler));
                    ((ExchangePairBinding) fragmentCoinPriceAlertBinding4.priveLiaAlertPriceLimit).getRoot().setOnClickListener(new ActionClickListener(this, 0));
                    ((AppCompatButton) fragmentCoinPriceAlertBinding4.btnSaveAlertPriceLimit).setOnClickListener(new SaveClickListener(this, fragmentCoinPriceAlertBinding4, 23));
                    ((AppCompatButton) fragmentCoinPriceAlertBinding4.btnDeleteAlertPriceLimit).setOnClickListener(new ActionClickListener(this, 1));
                    ((FrequencySelectionView) fragmentCoinPriceAlertBinding4.frequencyViewAlertPriceLimit).setOnFrequencyChangeListener(new FrequencyChangeListener(this));
                    // The text watcher is added alongside the focus listener set earlier, so the
                    // notes field reports both focus and text changes to this fragment.
                    TextInputEditText textInputEditText = (TextInputEditText) fragmentCoinPriceAlertBinding4.etNotesAlertPriceLimit;
                    Intrinsics.checkNotNullExpressionValue(textInputEditText, "etNotesAlertPriceLimit");
                    textInputEditText.addTextChangedListener(new NotesTextWatcher(this));
                    // Observers are bound to getViewLifecycleOwner, so they stop receiving updates
                    // when the view is destroyed while the fragment and its view model live on.
                    // Binding them to the fragment instead would stack duplicate observers each
                    // time the view is recreated.
                    nftPriceAlertViewModel.priceState.observe(getViewLifecycleOwner(), new ValueObserver(new CoinPriceObserver(this), 24));
                    nftPriceAlertViewModel.priceChangeState.observe(getViewLifecycleOwner(), new LiveDataObserver(new ExchangePairObserver(this), 24));
                    nftPriceAlertViewModel.saveResult.observe(getViewLifecycleOwner(), new ValueObserver(new SaveResultObserver(this), 25));
                    nftPriceAlertViewModel.directionState.observe(getViewLifecycleOwner(), new LiveDataObserver(new PriceDirectionObserver(this), 25));
                    nftPriceAlertViewModel.frequencyState.observe(getViewLifecycleOwner(), new ValueObserver(new FrequencyObserver(this), 26));
                    nftPriceAlertViewModel.isSaving.observe(getViewLifecycleOwner(), new LiveDataObserver(new LoadingObserver(this), 26));
                    // Called last, once the model, the listeners and all six observers are in
                    // place, so anything loadData publishes to these LiveData reaches observers
                    // that are already attached.
                    nftPriceAlertViewModel.loadData();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            throw new IllegalArgumentException(android.support.v4.media.c_2.g("must open with ").append(CreateEditAlertModel.class.getSimpleName()).append(" mapped").toString());
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

    /**
     * Only logs the saved alert to Analytics and persists nothing itself. The logged target is
     * targetPercent for percent alerts and targetPrice otherwise; for example, isPercent true with
     * targetPercent 5.0 logs the text "5.0". Coin and NFT collection fields are logged as null
     * when the model has none.
     */
    public final void saveAlert(String source, CreateEditAlertModel createEditAlertModel) {
        double targetValue;
        if (createEditAlertModel.isPercent) {
            targetValue = createEditAlertModel.targetPercent;
        } else {
            targetValue = createEditAlertModel.targetPrice;
        }
        String alertId = createEditAlertModel.alertId;
        AlertFrequency alertFrequency = createEditAlertModel.frequency;
        Coin coin = createEditAlertModel.coin;
        String identifier = coin != null ? coin.getIdentifier() : null;
        Coin coin2 = createEditAlertModel.coin;
        String symbol = coin2 != null ? coin2.getSymbol() : null;
        NftCollectionInfo nftCollectionInfo = createEditAlertModel.nftCollection;
        // All three collection fields are guarded by the same null check, so a model without an
        // NFT collection logs three nulls.
        String contractAddress = nftCollectionInfo != null ? nftCollectionInfo.contractAddress : null;
        String collectionName = nftCollectionInfo != null ? nftCollectionInfo.name : null;
        String collectionSymbol = nftCollectionInfo != null ? nftCollectionInfo.symbol : null;
        String lowerCase = createEditAlertModel.direction.name().toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        // The alert type is sent as alertType.type, the target as text, and the enabled flag as
        // the inverse of isMuted, followed by the note.
        Analytics.logPriceAlertSaved(source, alertId, alertFrequency, identifier, symbol, contractAddress, collectionName, collectionSymbol, lowerCase, createEditAlertModel.alertType.type, String.valueOf(targetValue), !createEditAlertModel.isMuted, createEditAlertModel.note);
    }

    /**
     * Gives the notes field 16dp of padding when the fragment is added and the field has focus, or
     * when the field holds text. It is 0 only for an empty field that is unfocused or whose
     * fragment is not added. For example, an unfocused field containing "buy" gets 16dp, and an
     * unfocused empty field gets 0.
     */
    public final void updateInputPadding() {
        FragmentCoinPriceAlertBinding fragmentCoinPriceAlertBinding = this.binding;
        if (fragmentCoinPriceAlertBinding != null) {
            TextInputEditText textInputEditText = (TextInputEditText) fragmentCoinPriceAlertBinding.etNotesAlertPriceLimit;
            // How the nested conditional works: focused and added gives 16dp. Otherwise an
            // emptiness flag is 1 for null or zero-length text, and 16dp is used only when that
            // flag is 0.
            int padding = (!isAdded() || !textInputEditText.hasFocus()) ? ((textInputEditText.getText() == null || textInputEditText.getText().length() == 0) ? 1 : 0) == 0 ? ResourceDimensionUtils.dpToPx(this, 16) : 0 : ResourceDimensionUtils.dpToPx(this, 16);
            Intrinsics.checkNotNullExpressionValue(textInputEditText, "updateInputPadding$lambda$28");
            // Only the second of the four padding arguments is supplied; the other three sides are
            // passed as null.
            ResourceDimensionUtils.updatePadding(textInputEditText, null, Integer.valueOf(padding), null, null, 13);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
