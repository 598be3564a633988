package com.fenmetix.crypto.home.alerts.create_alert.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import alertcallbacks.AlertErrorHandler;
import alertcallbacks.AlertResultHandler;
import alertcallbacks.BindingFocusListener;
import alertcallbacks.CallbackObserver;
import alertcallbacks.ErrorHandler;
import alertcallbacks.FinishHandler;
import alertcallbacks.FrequencyChangeHandler;
import alertcallbacks.FunctionObserver;
import alertcallbacks.LoadingHandler;
import alertcallbacks.NotesTextWatcher;
import alertcallbacks.PriceValueChangeHandler;
import alertcallbacks.TabSelectionHandler;

import com.fenmetix.crypto.base.BaseKtFragment;
import com.fenmetix.crypto.home.alerts.FrequencySelectionView;
import com.fenmetix.crypto.home.alerts.PriceSelectionView;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.widgets.ShadowContainer;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import alerttypes.PriceDirection;
import alerttypes.TriggerSource;

import alertmodels.CreateEditAlertModel;

import alertviewmodels.NftPriceAlertViewModel;

import imageloading.ImageLoader;

import java.util.Locale;

import helpers.Analytics;
import helpers.ResourceDimensionUtils;
import helpers.TabSelectedListenerAdapter;

import clicklisteners.FragmentClickListener;

import alertbase.BaseAlertViewModel;
import alertbase.ApiServiceProvider;

import buttonlisteners.BindingClickListener;

import navigation.NavigationClickListener;

import nftmodels.NftCollectionInfo;

import bindings.FragmentNftPriceAlertBinding;

import imagemodels.ImageInfo;

import viewlookup.ViewLookup;

import viewmodelfactories.AlertViewModelFactory;

public final class NFTPriceAlertFragment extends BaseKtFragment {
    public static final int defaultMode = 0;
    public FragmentNftPriceAlertBinding binding;
    public NftPriceAlertViewModel viewModel;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The view model is scoped to this fragment, so it outlives configuration changes but not
        // the fragment. The factory is needed because the view model takes an API provider built
        // from the context.
        this.viewModel = (NftPriceAlertViewModel) new ViewModelProvider(this, new AlertViewModelFactory(new ApiServiceProvider(requireContext()))).get(NftPriceAlertViewModel.class);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with attachToRoot false; the fragment framework attaches the returned root
        // itself.
        View view = layoutInflater.inflate(R.layout.fragment_nft_price_alert, viewGroup, false);
        // id of the view reported when a required child is missing
        int missingId = R.id.btn_delete_alert_nft;
        AppCompatButton btnDeleteAlertNft = (AppCompatButton) ViewLookup.findChildViewById(view, R.id.btn_delete_alert_nft);
        if (btnDeleteAlertNft != null) {
            missingId = R.id.btn_save_alert_nft;
            AppCompatButton btnSaveAlertNft = (AppCompatButton) ViewLookup.findChildViewById(view, R.id.btn_save_alert_nft);
            if (btnSaveAlertNft != null) {
                missingId = R.id.components_alert_nft;
                LinearLayoutCompat componentsAlertNft = (LinearLayoutCompat) ViewLookup.findChildViewById(view, R.id.components_alert_nft);
                if (componentsAlertNft != null) {
                    missingId = R.id.container_nft_price_alert_save;
                    ShadowContainer containerNftPriceAlertSave = (ShadowContainer) ViewLookup.findChildViewById(view, R.id.container_nft_price_alert_save);
                    if (containerNftPriceAlertSave != null) {
                        missingId = R.id.et_notes_alert_nft;
                        TextInputEditText etNotesAlertNft = (TextInputEditText) ViewLookup.findChildViewById(view, R.id.et_notes_alert_nft);
                        if (etNotesAlertNft != null) {
                            missingId = R.id.frequency_view_alert_nft;
                            FrequencySelectionView frequencyViewAlertNft = (FrequencySelectionView) ViewLookup.findChildViewById(view,
                                    R.id.frequency_view_alert_nft);
                            if (frequencyViewAlertNft != null) {
                                missingId = R.id.iv_nft_alert;
                                AppCompatImageView ivNftAlert = (AppCompatImageView) ViewLookup.findChildViewById(view, R.id.iv_nft_alert);
                                if (ivNftAlert != null) {
                                    missingId = R.id.loading_alert_nft;
                                    FrameLayout loadingAlertNft = (FrameLayout) ViewLookup.findChildViewById(view, R.id.loading_alert_nft);
                                    if (loadingAlertNft != null) {
                                        missingId = R.id.price_selection_alert_nft;
                                        PriceSelectionView priceSelectionAlertNft = (PriceSelectionView) ViewLookup.findChildViewById(view,
                                                R.id.price_selection_alert_nft);
                                        if (priceSelectionAlertNft != null) {
                                            missingId = R.id.scroll_view_nft_price_alert;
                                            ScrollView scrollViewNftPriceAlert = (ScrollView) ViewLookup.findChildViewById(view,
                                                    R.id.scroll_view_nft_price_alert);
                                            if (scrollViewNftPriceAlert != null) {
                                                missingId = R.id.tab_layout_nft_alert;
                                                TabLayout tabLayoutNftAlert = (TabLayout) ViewLookup.findChildViewById(view,
                                                        R.id.tab_layout_nft_alert);
                                                if (tabLayoutNftAlert != null) {
                                                    missingId = R.id.text_input_notes_alert_nft;
                                                    // The notes input layout is only checked for
                                                    // presence; the binding does not keep it.
                                                    if ((TextInputLayout) ViewLookup.findChildViewById(view,
                                                            R.id.text_input_notes_alert_nft) != null) {
                                                        missingId = R.id.toolbar_nft_alert;
                                                        Toolbar toolbarNftAlert = (Toolbar) ViewLookup.findChildViewById(view,
                                                                R.id.toolbar_nft_alert);
                                                        if (toolbarNftAlert != null) {
                                                            missingId = R.id.tv_name_nft_alert;
                                                            AppCompatTextView tvNameNftAlert = (AppCompatTextView) ViewLookup.findChildViewById(view,
                                                                    R.id.tv_name_nft_alert);
                                                            if (tvNameNftAlert != null) {
                                                                // The binding is stored only once every required
                                                                // child has been found, so the binding field is
                                                                // never left half-built.
                                                                ConstraintLayout root = (binding = new FragmentNftPriceAlertBinding((ConstraintLayout) view,
                                                                        btnDeleteAlertNft, btnSaveAlertNft, componentsAlertNft,
                                                                        containerNftPriceAlertSave, etNotesAlertNft, frequencyViewAlertNft,
                                                                        ivNftAlert, loadingAlertNft, priceSelectionAlertNft,
                                                                        scrollViewNftPriceAlert, tabLayoutNftAlert, toolbarNftAlert,
                                                                        tvNameNftAlert)).getRoot();
                                                                return root;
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
        // Reached only when a required child is absent from the inflated layout.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        NftPriceAlertViewModel nftPriceAlertViewModel = this.viewModel;
        Bundle extras = requireActivity().getIntent().getExtras();
        // The activity intent must carry the create/edit model; without it the screen has nothing
        // to edit, so it fails right away instead of later on a null model.
        CreateEditAlertModel createEditAlertModel = extras != null ? (CreateEditAlertModel) extras.getParcelable("extra_create_edit_alert_model") : null;
        if (createEditAlertModel == null) {
            throw new IllegalArgumentException("must open with " + CreateEditAlertModel.class.getSimpleName() + " mapped");
        }
        // The model is handed to the view model before any listener or observer is attached, so
        // callbacks that read it never see it unset.
        nftPriceAlertViewModel.createEditAlertModel = createEditAlertModel;
        FragmentNftPriceAlertBinding fragmentNftPriceAlertBinding = this.binding;
        ((TextInputEditText) fragmentNftPriceAlertBinding.etNotesAlertNft).setOnFocusChangeListener(new BindingFocusListener(this, fragmentNftPriceAlertBinding, 1));
        PriceSelectionView priceSelectionView = (PriceSelectionView) fragmentNftPriceAlertBinding.priceSelectionAlertNft;
        PriceValueChangeHandler priceValueChangeHandler = new PriceValueChangeHandler(this);
        priceSelectionView.valueChangeListener = priceValueChangeHandler;
        ((Toolbar) fragmentNftPriceAlertBinding.toolbarNftAlert).setNavigationOnClickListener(new NavigationClickListener(this, 20));
        // The intent extras are read a second time for header data; the check above already rules
        // out a missing model, so this block runs whenever the check passes.
        Bundle extras2 = requireActivity().getIntent().getExtras();
        if (extras2 != null) {
            CreateEditAlertModel createEditAlertModel2 = (CreateEditAlertModel) extras2.getParcelable("extra_create_edit_alert_model");
            if (createEditAlertModel2 != null) {
                TextView nameView = (AppCompatTextView) fragmentNftPriceAlertBinding.tvNameNftAlert;
                NftCollectionInfo nftCollectionInfo = createEditAlertModel2.nftCollection;
                nameView.setText(nftCollectionInfo != null ? nftCollectionInfo.name : null);
                NftCollectionInfo nftCollectionInfo2 = createEditAlertModel2.nftCollection;
                String imageUrl = nftCollectionInfo2 != null ? nftCollectionInfo2.imageUrl : null;
                // The placeholder drawable is shown while the image loads or when imageUrl is
                // null; 49 is the defaults mask for the optional arguments passed as null.
                ImageLoader.loadImage(null, imageUrl, Integer.valueOf(R.drawable.ic_nft_collection_placeholder_circle_vector), (AppCompatImageView) fragmentNftPriceAlertBinding.ivNftAlert, null, null, 49);
                if (createEditAlertModel2.isPercentType) {
                    TabLayout tabLayout = (TabLayout) fragmentNftPriceAlertBinding.tabLayoutNftAlert;
                    // The percent tab is selected before the tab listener is added below, so this
                    // starting selection does not run the selection handler.
                    tabLayout.selectTab(tabLayout.getTabAt(1), true);
                }
            }
        }
        TabLayout tabLayout2 = (TabLayout) fragmentNftPriceAlertBinding.tabLayoutNftAlert;
        TabSelectionHandler tabSelectionHandler = new TabSelectionHandler(this, fragmentNftPriceAlertBinding);
        tabLayout2.addOnTabSelectedListener(new TabSelectedListenerAdapter(tabSelectionHandler));
        ((AppCompatButton) fragmentNftPriceAlertBinding.btnSaveAlertNft).setOnClickListener(new BindingClickListener(this, fragmentNftPriceAlertBinding, 19));
        ((AppCompatButton) fragmentNftPriceAlertBinding.btnDeleteAlertNft).setOnClickListener(new FragmentClickListener(this, 11));
        ((FrequencySelectionView) fragmentNftPriceAlertBinding.frequencyViewAlertNft).setOnFrequencyChangeListener(new FrequencyChangeHandler(this));
        TextView textInputEditText = (TextInputEditText) fragmentNftPriceAlertBinding.etNotesAlertNft;
        textInputEditText.addTextChangedListener(new NotesTextWatcher(this));
        NftPriceAlertViewModel nftPriceAlertViewModel2 = this.viewModel;
        LiveData liveData = nftPriceAlertViewModel2.errorLiveData;
        // Each observer is tied to the view lifecycle instead of the fragment lifecycle, so
        // observers are dropped when the view is destroyed and are not registered twice when it is
        // recreated.
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        ErrorHandler errorHandler = new ErrorHandler(this);
        liveData.observe(viewLifecycleOwner, new FunctionObserver(errorHandler, 0));
        LiveData liveData2 = nftPriceAlertViewModel2.alertErrorLiveData;
        LifecycleOwner viewLifecycleOwner2 = getViewLifecycleOwner();
        AlertErrorHandler alertErrorHandler = new AlertErrorHandler(this);
        liveData2.observe(viewLifecycleOwner2, new CallbackObserver(alertErrorHandler, 0));
        LiveData liveData3 = nftPriceAlertViewModel2.loadingLiveData;
        LifecycleOwner viewLifecycleOwner3 = getViewLifecycleOwner();
        LoadingHandler loadingHandler = new LoadingHandler(this);
        liveData3.observe(viewLifecycleOwner3, new FunctionObserver(loadingHandler, 1));
        LiveData liveData4 = nftPriceAlertViewModel2.finishLiveData;
        LifecycleOwner viewLifecycleOwner4 = getViewLifecycleOwner();
        FinishHandler finishHandler = new FinishHandler(this);
        liveData4.observe(viewLifecycleOwner4, new CallbackObserver(finishHandler, 1));
        BaseAlertViewModel baseAlertViewModel = this.viewModel;
        LiveData liveData5 = baseAlertViewModel.alertLiveData;
        LifecycleOwner viewLifecycleOwner5 = getViewLifecycleOwner();
        AlertResultHandler alertResultHandler = new AlertResultHandler(this);
        liveData5.observe(viewLifecycleOwner5, new FunctionObserver(alertResultHandler, 2));
        NftPriceAlertViewModel nftPriceAlertViewModel3 = this.viewModel;
        // Loading starts only after all observers are attached, so the first loading, error or
        // result emission reaches the UI.
        nftPriceAlertViewModel3.loadData();
    }

    /**
     * Configures the shared price input for either percent or absolute-price mode from the alert
     * model. Every visibility flag, hint and title is set explicitly in both branches so that
     * toggling tabs leaves nothing from the other mode behind; updateView runs last so the view
     * redraws once with the full set.
     */
    public static final void setupPriceSelection(NFTPriceAlertFragment fragment, boolean isPercentMode, CreateEditAlertModel createEditAlertModel) {
        FragmentNftPriceAlertBinding fragmentNftPriceAlertBinding = fragment.binding;
        PriceSelectionView priceSelectionView = (PriceSelectionView) fragmentNftPriceAlertBinding.priceSelectionAlertNft;
        if (isPercentMode) {
            String string = fragment.getString(R.string.create_alert_page_when_price_title);
            priceSelectionView.setHint(string);
            String string2 = fragment.getString(R.string.create_alert_page_when_price_title);
            priceSelectionView.setEmptyHint(string2);
            priceSelectionView.setSuffix("%");
            priceSelectionView.setShowPercentChange(true);
            priceSelectionView.setShowCurrentValue(false);
            priceSelectionView.setShowPriceChange(false);
            priceSelectionView.setShowIcon(false);
            PriceDirection priceDirection = createEditAlertModel.direction;
            PriceDirection priceDirection2 = PriceDirection.Increased;
            // any direction other than Decreased counts as increasing
            priceSelectionView.setIncreasing(priceDirection == priceDirection2 || priceDirection == PriceDirection.Decreased ? priceDirection == priceDirection2 : true);
            String string3 = fragment.getString(R.string.create_alert_page_decreases_title);
            priceSelectionView.setDownTitle(string3);
            String string4 = fragment.getString(R.string.create_alert_page_increases_title);
            priceSelectionView.setUpTitle(string4);
            NftPriceAlertViewModel nftPriceAlertViewModel2 = fragment.viewModel;
            // Percent mode passes no currency to formatValue, so the target percent is formatted
            // as a plain number and the "%" suffix supplies the unit.
            priceSelectionView.setValue(nftPriceAlertViewModel2.formatValue(createEditAlertModel.targetPercent, null));
        } else {
            String string5 = fragment.getString(R.string.create_alert_page_current_floor_price_title);
            priceSelectionView.setCurrentValueTitle(string5);
            String string6 = fragment.getString(R.string.create_alert_page_when_price_is_title);
            priceSelectionView.setHint(string6);
            String string7 = fragment.getString(R.string.create_alert_page_enter_target_price_title);
            priceSelectionView.setEmptyHint(string7);
            priceSelectionView.setSuffix("");
            priceSelectionView.setShowCurrentValue(true);
            priceSelectionView.setShowPriceChange(true);
            priceSelectionView.setShowPercentChange(false);
            priceSelectionView.setShowIcon(true);
            String string8 = fragment.getString(R.string.create_alert_page_below_title);
            priceSelectionView.setDownTitle(string8);
            String string9 = fragment.getString(R.string.create_alert_page_above_title);
            priceSelectionView.setUpTitle(string9);
            NftPriceAlertViewModel nftPriceAlertViewModel3 = fragment.viewModel;
            // Price mode formats the target price with the alert's currency and clears the suffix,
            // so a "%" left over from percent mode does not stay visible.
            priceSelectionView.setValue(nftPriceAlertViewModel3.formatValue(createEditAlertModel.targetPrice, createEditAlertModel.currency));
            // The icon comes from nftCollection.image.url, a different field from the imageUrl
            // used for the header image in onViewCreated; a null collection or image gives a null
            // icon.
            NftCollectionInfo nftCollectionInfo = createEditAlertModel.nftCollection;
            String str = null;
            if (nftCollectionInfo != null) {
                ImageInfo imageInfo = nftCollectionInfo.image;
                if (imageInfo != null) {
                    str = imageInfo.url;
                }
            }
            priceSelectionView.setIcon(str);
        }
        priceSelectionView.updateView();
    }

    /**
     * Logs the creation event for analytics only; nothing is sent to the alert service here. The
     * logged value is the target percent when isPercentType is set and the target price otherwise,
     * turned into a string with String.valueOf, so 12.5 is logged as "12.5".
     */
    public final void submitAlert(String str, CreateEditAlertModel createEditAlertModel) {
        double d2;
        if (createEditAlertModel.isPercentType) {
            d2 = createEditAlertModel.targetPercent;
        } else {
            d2 = createEditAlertModel.targetPrice;
        }
        String str2 = createEditAlertModel.alertId;
        TriggerSource triggerSource = createEditAlertModel.triggerSource;
        Coin coin = createEditAlertModel.coin;
        // The coin may be null for an NFT alert, so its identifier and symbol fall back to null
        // instead of throwing.
        String identifier = coin != null ? coin.getIdentifier() : null;
        Coin coin2 = createEditAlertModel.coin;
        String symbol = coin2 != null ? coin2.getSymbol() : null;
        NftCollectionInfo nftCollectionInfo = createEditAlertModel.nftCollection;
        String collectionName = nftCollectionInfo != null ? nftCollectionInfo.name : null;
        String collectionId = nftCollectionInfo != null ? nftCollectionInfo.collectionId : null;
        String collectionSlug = nftCollectionInfo != null ? nftCollectionInfo.slug : null;
        // Locale.ROOT keeps the lowercased enum name the same on every device locale; under a
        // Turkish locale a plain toLowerCase would turn "I" into a dotless i.
        String lowerCase = createEditAlertModel.direction.name().toLowerCase(Locale.ROOT);
        // The flag passed here is the inverse of isEnabled.
        Analytics.logNftPriceAlertCreated(str, str2, triggerSource, identifier, symbol, collectionName, collectionId, collectionSlug, lowerCase, createEditAlertModel.frequency.type, String.valueOf(d2), !createEditAlertModel.isEnabled, createEditAlertModel.currency);
    }

    /**
     * Notes field gets a 16dp top padding while it is focused or holds text, and none when it is
     * empty and unfocused, so the padding follows the floating hint of the surrounding input
     * layout.
     */
    public final void updateNotesPadding() {
        FragmentNftPriceAlertBinding fragmentNftPriceAlertBinding = this.binding;
        TextInputEditText textInputEditText = (TextInputEditText) fragmentNftPriceAlertBinding.etNotesAlertNft;
        int padding = 0;
        if (textInputEditText.hasFocus()) {
            padding = ResourceDimensionUtils.dpToPx(this, 16);
        } else {
            CharSequence text = textInputEditText.getText();
            if (!(text == null || text.length() == 0)) {
                padding = ResourceDimensionUtils.dpToPx(this, 16);
            }
        }
        // The trailing 13 selects which of the optional padding arguments are left at their
        // defaults; only the second argument is actually supplied.
        ResourceDimensionUtils.setPadding(textInputEditText, null, Integer.valueOf(padding), null, null, 13);
    }
}
