/*
 * Runs the NFT collection alert form: it builds the view binding by hand, reads a
 * CreateOrEditAlertModel from the fragment arguments or the activity intent, and hands it to a
 * fragment-scoped CreateOrEditAlertViewModel. Listeners on the amount view, tabs, notes,
 * frequency, Save and Delete write user input back into that shared model. The second tab switches
 * the model to percent mode and clears the amount, and refreshLayout keeps the model's condition
 * type and the Save button in step with the amount view. LiveData outputs from the view model
 * (errors, loading, deleted id, alert result, model) are observed for the life of the view.
 * onCreate must have set viewModel and onCreateView must have set binding before onViewCreated
 * runs.
 */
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
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBindings;

import alerts.AlertRequestBuilder;
import app.alerts.create.CreateOrEditAlertViewModel;
import app.alerts.volume.NftAlertCallback;
import app.alerts.volume.NftAlertClickListener;
import app.analytics.AnalyticsTracker;
import app.analytics.FragmentDpExtKt;
import app.observers.FunctionObserver;
import app.di2.AlertRepository;
import app.holders.StringProvider;
import app.image.ImageLoader;
import app.labels.PortfolioLabels;
import app.ui.binding.FragmentNftPriceAlertBinding;
import com.fenmetix.crypto.home.alerts.create_alert.CreateAlertActivity;
import createalert.CreateAlertActions;
import observers.CallbackObserver;

import com.fenmetix.crypto.base.BaseKtFragment;
import com.fenmetix.crypto.home.alerts.FrequencySelectionView;
import com.fenmetix.crypto.home.alerts.PriceSelectionView;
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertConditionType;
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel;
import com.fenmetix.crypto.home.alerts.nft.NFTCollectionAlertModel;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models.UserSettings;
import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.widgets.ShadowContainer;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NFTPriceAlertFragment extends BaseKtFragment {
    public static final int defaultMode = 0;
    /**
     * Assigned only in onCreateView, and only when every required child view is found; it is null
     * before that. refreshLayout checks for null, but the other methods that read it assume it is
     * already set.
     */
    public FragmentNftPriceAlertBinding binding;
    /**
     * Created in onCreate and read by every listener through its createOrEditAlertModel field, so
     * all the form's controls edit the same model object.
     */
    public CreateOrEditAlertViewModel viewModel;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The view model is scoped to this fragment, so it outlives configuration changes but not
        // the fragment. The factory is needed because the view model takes an API provider built
        // from the context.
        // (R8's AlertViewModelFactory / ApiServiceProvider: the alert forms' view model on its repository)
        StringProvider strings = new StringProvider(requireContext().getApplicationContext());
        // The provider calls this factory only when it holds no view model for this fragment yet.
        // The factory ignores modelClass and always builds a CreateOrEditAlertViewModel.
        this.viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(Class<T> modelClass) {
                // The same StringProvider, built on the application context, goes both to the view
                // model and to PortfolioLabels.
                return (T) new CreateOrEditAlertViewModel(new AlertRepository(), new AlertRequestBuilder(), strings,
                        UserSettings.get(), new PortfolioLabels(strings));
            }
        }).get(CreateOrEditAlertViewModel.class);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view is inflated with attachToRoot false, so the fragment framework attaches the
        // returned root itself.
        View view = layoutInflater.inflate(R.layout.fragment_nft_price_alert, viewGroup, false);
        // id of the view reported when a required child is missing
        int missingId = R.id.btn_delete_alert_nft;
        // Each child is looked up in turn, and the first one missing stops the chain; no binding
        // is built unless all of them are present.
        AppCompatButton btnDeleteAlertNft = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.btn_delete_alert_nft);
        if (btnDeleteAlertNft != null) {
            missingId = R.id.btn_save_alert_nft;
            AppCompatButton btnSaveAlertNft = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.btn_save_alert_nft);
            if (btnSaveAlertNft != null) {
                missingId = R.id.components_alert_nft;
                LinearLayoutCompat componentsAlertNft = (LinearLayoutCompat) ViewBindings.findChildViewById(view, R.id.components_alert_nft);
                if (componentsAlertNft != null) {
                    missingId = R.id.container_nft_price_alert_save;
                    ShadowContainer containerNftPriceAlertSave = (ShadowContainer) ViewBindings.findChildViewById(view, R.id.container_nft_price_alert_save);
                    if (containerNftPriceAlertSave != null) {
                        missingId = R.id.et_notes_alert_nft;
                        TextInputEditText etNotesAlertNft = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.et_notes_alert_nft);
                        if (etNotesAlertNft != null) {
                            missingId = R.id.frequency_view_alert_nft;
                            FrequencySelectionView frequencyViewAlertNft = (FrequencySelectionView) ViewBindings.findChildViewById(view,
                                    R.id.frequency_view_alert_nft);
                            if (frequencyViewAlertNft != null) {
                                missingId = R.id.iv_nft_alert;
                                AppCompatImageView ivNftAlert = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_nft_alert);
                                if (ivNftAlert != null) {
                                    missingId = R.id.loading_alert_nft;
                                    FrameLayout loadingAlertNft = (FrameLayout) ViewBindings.findChildViewById(view, R.id.loading_alert_nft);
                                    if (loadingAlertNft != null) {
                                        missingId = R.id.price_selection_alert_nft;
                                        PriceSelectionView priceSelectionAlertNft = (PriceSelectionView) ViewBindings.findChildViewById(view,
                                                R.id.price_selection_alert_nft);
                                        if (priceSelectionAlertNft != null) {
                                            missingId = R.id.scroll_view_nft_price_alert;
                                            ScrollView scrollViewNftPriceAlert = (ScrollView) ViewBindings.findChildViewById(view,
                                                    R.id.scroll_view_nft_price_alert);
                                            if (scrollViewNftPriceAlert != null) {
                                                missingId = R.id.tab_layout_nft_alert;
                                                TabLayout tabLayoutNftAlert = (TabLayout) ViewBindings.findChildViewById(view,
                                                        R.id.tab_layout_nft_alert);
                                                if (tabLayoutNftAlert != null) {
                                                    missingId = R.id.text_input_notes_alert_nft;
                                                    // The notes TextInputLayout is only checked for
                                                    // presence. It is not passed into the binding, so
                                                    // code reaches the notes through etNotesAlertNft.
                                                    if ((TextInputLayout) ViewBindings.findChildViewById(view,
                                                            R.id.text_input_notes_alert_nft) != null) {
                                                        missingId = R.id.toolbar_nft_alert;
                                                        Toolbar toolbarNftAlert = (Toolbar) ViewBindings.findChildViewById(view,
                                                                R.id.toolbar_nft_alert);
                                                        if (toolbarNftAlert != null) {
                                                            missingId = R.id.tv_name_nft_alert;
                                                            AppCompatTextView tvNameNftAlert = (AppCompatTextView) ViewBindings.findChildViewById(view,
                                                                    R.id.tv_name_nft_alert);
                                                            if (tvNameNftAlert != null) {
                                                                // The inflated root is cast to ConstraintLayout, and
                                                                // the binding field is assigned as part of this
                                                                // expression before its root is returned.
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
        // Reached only when some lookup failed. getResourceName turns the numeric id into its
        // package:type/name form, which makes the message readable.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The create/edit model: the form's own arguments (CreateAlertActivity's EXTRA_CREATE_EDIT_ALERT_MODEL through
     * AlertFragmentFactory, or nftalerts.NftCollectionAlertFragment for a collection), else the activity's
     * "extra_create_edit_alert_model" extra; null when neither holds one.
     */
    private CreateOrEditAlertModel readModel() {
        // The fragment's own arguments take priority and use the upper-case key. The activity
        // fallback below uses a different, lower-case key.
        Bundle args = getArguments();
        if (args != null && args.getParcelable("EXTRA_CREATE_EDIT_ALERT_MODEL") != null) {
            return (CreateOrEditAlertModel) args.getParcelable("EXTRA_CREATE_EDIT_ALERT_MODEL");
        }
        // requireActivity throws if the fragment is not attached. getExtras returns null when the
        // intent carries no extras, which gives a null model here.
        Bundle extras = requireActivity().getIntent().getExtras();
        return extras != null ? (CreateOrEditAlertModel) extras.getParcelable("extra_create_edit_alert_model") : null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        CreateOrEditAlertViewModel nftPriceAlertViewModel = this.viewModel;
        // The screen must open with the create/edit model; without it the screen has nothing
        // to edit, so it fails right away instead of later on a null model.
        CreateOrEditAlertModel createEditAlertModel = readModel();
        if (createEditAlertModel == null) {
            throw new IllegalArgumentException("must open with " + CreateOrEditAlertModel.class.getSimpleName() + " mapped");
        }
        // The model is reassigned on every view creation, including a recreation, so the form
        // always starts from the model read from the arguments or the intent.
        nftPriceAlertViewModel.createOrEditAlertModel = createEditAlertModel;
        FragmentNftPriceAlertBinding fragmentNftPriceAlertBinding = this.binding;
        // (R8's BindingFocusListener kind 1: the notes field's padding follows its focus)
        fragmentNftPriceAlertBinding.etNotesAlertNft.setOnFocusChangeListener((v, hasFocus) -> updateNotesPadding());
        PriceSelectionView priceSelectionView = fragmentNftPriceAlertBinding.priceSelectionAlertNft;
        // (R8's PriceValueChangeHandler: NftAlertCallback kind 1 turns Save on for an amount above 0)
        NftAlertCallback priceValueChangeHandler = new NftAlertCallback(this, 1);
        // Each change of the amount runs the handler and then refreshLayout, so the Save state and
        // the condition type follow every edit.
        priceSelectionView.setOnFrequencyChangedListener(value -> {
            priceValueChangeHandler.invoke(value);
            refreshLayout();
            return Unit.INSTANCE;
        });
        fragmentNftPriceAlertBinding.toolbarNftAlert.setNavigationOnClickListener(new NftAlertClickListener(this, 0));
        // The header: the collection's name and logo, and the percent tab for a percent alert.
        TextView nameView = fragmentNftPriceAlertBinding.tvNameNftAlert;
        NFTCollectionAlertModel nftCollectionInfo = createEditAlertModel.getNftCollection();
        // With no collection in the model, the name view gets null and shows empty text.
        nameView.setText(nftCollectionInfo != null ? nftCollectionInfo.name : null);
        // (CreateAlertActions kind 1: the collection row opens the collection search with the current collection)
        String collectionId = nftCollectionInfo != null ? nftCollectionInfo.id : null;
        // The collection id is captured once, here. The cast throws ClassCastException if the host
        // activity is not a CreateAlertActivity.
        nameView.setOnClickListener(v -> new CreateAlertActions((CreateAlertActivity) requireActivity(), 1).invoke(collectionId));
        String imageUrl = nftCollectionInfo != null ? nftCollectionInfo.logo : null;
        // The placeholder drawable is shown while the image loads or when imageUrl is null.
        ImageLoader.loadImage(imageUrl, fragmentNftPriceAlertBinding.ivNftAlert,
                androidx.core.content.ContextCompat.getDrawable(requireContext(), R.drawable.ic_nft_collection_placeholder_circle_vector));
        // This tab is selected before the listener below is added, so opening a percent alert does
        // not run onTabSelected and does not clear the stored amount.
        if (createEditAlertModel.isPercentChange()) {
            TabLayout tabLayout = fragmentNftPriceAlertBinding.tabLayoutNftAlert;
            tabLayout.selectTab(tabLayout.getTabAt(1), true);
        }
        TabLayout tabLayout2 = fragmentNftPriceAlertBinding.tabLayoutNftAlert;
        // (R8's TabSelectionHandler: the second tab makes it a percent alert, the amount starting over)
        tabLayout2.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                CreateOrEditAlertModel model = viewModel.createOrEditAlertModel;
                boolean percent = tab.getPosition() == 1;
                // The amount is cleared only when the mode really changes. A price amount is
                // meaningless as a percent and the other way round, so for example 1.5 typed as a
                // price is not kept as 1.5%.
                if (percent != model.isPercentChange()) {
                    model.setPercentChange(percent);
                    binding.priceSelectionAlertNft.setValue("");
                }
                // Runs for every selection so the hints, suffix and visible parts match the chosen
                // mode. refreshLayout then sees the cleared value, which is null, and disables
                // Save.
                updateViews(percent, model);
                refreshLayout();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // (R8's BindingClickListener kind 19: Save)
        fragmentNftPriceAlertBinding.btnSaveAlertNft.setOnClickListener(v -> save());
        // Delete and toolbar navigation use NftAlertClickListener with different int arguments (0
        // for navigation, 1 for delete) to pick their action.
        fragmentNftPriceAlertBinding.btnDeleteAlertNft.setOnClickListener(new NftAlertClickListener(this, 1));
        NftAlertCallback frequencyChangeHandler = new NftAlertCallback(this, 0);
        fragmentNftPriceAlertBinding.frequencyViewAlertNft.setOnFrequencyChangeListener(type -> {
            frequencyChangeHandler.invoke(type);
            return Unit.INSTANCE;
        });
        TextView textInputEditText = fragmentNftPriceAlertBinding.etNotesAlertNft;
        // (R8's NotesTextWatcher: the notes go into the model)
        textInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The notes are copied into the model on every edit, so the model holds the
                // current text even before Save is pressed.
                viewModel.createOrEditAlertModel.setNotes(s == null ? null : s.toString());
                updateNotesPadding();
            }
        });
        CreateOrEditAlertViewModel nftPriceAlertViewModel2 = this.viewModel;
        // Each observer is tied to the view lifecycle instead of the fragment lifecycle, so
        // observers are dropped when the view is destroyed and are not registered twice when it is
        // recreated.
        // (R8's ErrorHandler / AlertErrorHandler: the failure's message)
        Function1<Object, Unit> errorHandler = message -> {
            // The message is cast to String, so a non-String value would throw ClassCastException.
            // A null message shows no toast.
            if (message != null) Toast.makeText(requireContext(), (String) message, Toast.LENGTH_SHORT).show();
            return Unit.INSTANCE;
        };
        nftPriceAlertViewModel2.getErrorMessage().observe(getViewLifecycleOwner(), new FunctionObserver(errorHandler, 0));
        NftAlertCallback loadingHandler = new NftAlertCallback(this, 5);
        nftPriceAlertViewModel2.getLoading().observe(getViewLifecycleOwner(), new FunctionObserver(loadingHandler, 1));
        // (R8's FinishHandler: a deleted alert returns its id to the caller)
        Function1<String, Unit> finishHandler = id -> {
            // The deleted alert's id goes back to the calling activity under
            // request_code_delete_alert_id with RESULT_OK, and then the activity closes.
            requireActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("request_code_delete_alert_id", id));
            requireActivity().finish();
            return Unit.INSTANCE;
        };
        nftPriceAlertViewModel2.getObjectId().observe(getViewLifecycleOwner(), new CallbackObserver(finishHandler, 1));
        NftAlertCallback alertResultHandler = new NftAlertCallback(this, 4);
        nftPriceAlertViewModel2.getAlertResult().observe(getViewLifecycleOwner(), new FunctionObserver(alertResultHandler, 2));
        NftAlertCallback modelHandler = new NftAlertCallback(this, 2);
        // The model output is passed through a method reference to the handler built with argument
        // 2.
        nftPriceAlertViewModel2.getModel().observe(getViewLifecycleOwner(), modelHandler::invoke);
        // bundle is null only on the first creation. After a recreation the view model survives,
        // so preparePriveLia is not run a second time.
        if (bundle == null) {
            nftPriceAlertViewModel2.preparePriveLia();
        }
    }

    /** Sets the amount field up for a percent change or a floor price (NftAlertCallback kind 2). */
    public final void updateViews(boolean isPercentMode, CreateOrEditAlertModel model) {
        // Delegates to the static helper, passing this fragment, so the tab listener and the model
        // handler share one setup path.
        setupPriceSelection(this, isPercentMode, model);
    }

    /** Save is on only for an amount above 0; the condition follows the toggle and the tab. */
    public final void refreshLayout() {
        FragmentNftPriceAlertBinding b = this.binding;
        // Guards calls that arrive before onCreateView has built the binding.
        if (b == null) {
            return;
        }
        BigDecimal value = b.priceSelectionAlertNft.getDecimalValue();
        // Save is enabled only for a strictly positive amount. An empty field (null), "0" or "-2"
        // disables it, while "0.01" enables it.
        boolean entered = value != null && value.compareTo(BigDecimal.ZERO) > 0;
        b.btnSaveAlertNft.setEnabled(entered);
        b.containerNftPriceAlertSave.setEnableShadow(entered);
        CreateOrEditAlertModel alert = viewModel.createOrEditAlertModel;
        boolean up = b.priceSelectionAlertNft.isAboveSelected();
        // The direction toggle maps to a condition that depends on the mode. In percent mode,
        // above gives Increased and below gives Decreased; for a floor price, above gives More and
        // below gives Less.
        if (alert.isPercentChange()) {
            alert.setConditionType(up ? AlertConditionType.Increased : AlertConditionType.Decreased);
        } else {
            alert.setConditionType(up ? AlertConditionType.More : AlertConditionType.Less);
        }
    }

    private void save() {
        BigDecimal value = binding.priceSelectionAlertNft.getDecimalValue();
        // Repeats the positive-amount check from refreshLayout, so a click never saves a zero,
        // negative or empty amount.
        if (value == null || value.compareTo(BigDecimal.ZERO) <= 0) {
            return;
        }
        // Called first so the condition type matches the current toggle and tab before the model
        // is saved.
        refreshLayout();
        CreateOrEditAlertModel model = viewModel.createOrEditAlertModel;
        model.setNotes(String.valueOf(binding.etNotesAlertNft.getText()));
        // A percent alert stores 0.0 as its price value, while the typed amount still goes to
        // saveAlert. For example, 5 in percent mode gives priceChangeValue 0.0 and then
        // saveAlert(5.0).
        if (model.isPercentChange()) {
            model.setPriceChangeValue(0.0);
        } else {
            model.setPriceChangeValue(value.doubleValue());
        }
        viewModel.saveAlert(value.doubleValue());
    }

    /**
     * Static, but it reads fragment.binding, so it must run only after onCreateView. It configures
     * the amount view for one mode and then redraws it.
     */
    public static final void setupPriceSelection(NFTPriceAlertFragment fragment, boolean isPercentMode, CreateOrEditAlertModel createEditAlertModel) {
        FragmentNftPriceAlertBinding fragmentNftPriceAlertBinding = fragment.binding;
        PriceSelectionView priceSelectionView = fragmentNftPriceAlertBinding.priceSelectionAlertNft;
        // The view's up/down state starts from the model's stored condition type, not from the
        // tab.
        AlertConditionType direction = createEditAlertModel.getConditionType();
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
            // any direction other than a decrease counts as increasing
            priceSelectionView.setIncreasing(direction != AlertConditionType.Decreased && direction != AlertConditionType.Less);
            String string3 = fragment.getString(R.string.create_alert_page_decreases_title);
            priceSelectionView.setDownTitle(string3);
            String string4 = fragment.getString(R.string.create_alert_page_increases_title);
            priceSelectionView.setUpTitle(string4);
            // The percent amount is formatted with a null currency, and the suffix set above
            // supplies the percent sign.
            priceSelectionView.setValue(CreateOrEditAlertViewModel.formatCurrency(createEditAlertModel.getPercentChangeAmount(), null));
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
            // Same mapping as the percent branch: Decreased or Less starts the toggle on down, and
            // any other type starts it on up.
            priceSelectionView.setIncreasing(direction != AlertConditionType.Decreased && direction != AlertConditionType.Less);
            String string8 = fragment.getString(R.string.create_alert_page_below_title);
            priceSelectionView.setDownTitle(string8);
            String string9 = fragment.getString(R.string.create_alert_page_above_title);
            priceSelectionView.setUpTitle(string9);
            // The floor price is formatted with the model's currency. Unlike the percent branch,
            // this one shows the current value and an icon.
            priceSelectionView.setValue(CreateOrEditAlertViewModel.formatCurrency(createEditAlertModel.getPriceChangeValue(), createEditAlertModel.getCurrency()));
            // The icon is the logo of the currency the floor price is in; a null collection or
            // currency gives a null icon.
            NFTCollectionAlertModel nftCollectionInfo = createEditAlertModel.getNftCollection();
            String str = null;
            if (nftCollectionInfo != null && nftCollectionInfo.currency != null) {
                str = nftCollectionInfo.currency.getLogo();
            }
            priceSelectionView.setIcon(str);
        }
        // Called once after all the setters, so the view redraws with the full new configuration.
        priceSelectionView.updateView();
    }

    /**
     * Reports an alert to AnalyticsTracker. The amount it sends follows the mode: the percent
     * amount for a percent alert, otherwise the price value.
     */
    public final void submitAlert(String str, CreateOrEditAlertModel createEditAlertModel) {
        double d2;
        if (createEditAlertModel.isPercentChange()) {
            d2 = createEditAlertModel.getPercentChangeAmount();
        } else {
            d2 = createEditAlertModel.getPriceChangeValue();
        }
        String str2 = createEditAlertModel.getObjectId();
        Coin coin = createEditAlertModel.getCoin();
        // A model with no coin reports null for both the identifier and the symbol.
        String identifier = coin != null ? coin.getIdentifier() : null;
        String symbol = coin != null ? coin.getSymbol() : null;
        NFTCollectionAlertModel nftCollectionInfo = createEditAlertModel.getNftCollection();
        String collectionName = nftCollectionInfo != null ? nftCollectionInfo.name : null;
        String collectionId = nftCollectionInfo != null ? nftCollectionInfo.id : null;
        // The collection's address field is the value passed in the slug position of the tracking
        // call.
        String collectionSlug = nftCollectionInfo != null ? nftCollectionInfo.address : null;
        // Locale.ROOT keeps the lower-casing independent of the device locale, so Increased always
        // becomes increased.
        String lowerCase = createEditAlertModel.getConditionType().name().toLowerCase(Locale.ROOT);
        // The enabled flag sent is the negation of the model's disabled flag, and the amount is
        // sent as a string, for example 5.0 as "5.0".
        AnalyticsTracker.INSTANCE.trackAlertCreated(str, str2, createEditAlertModel.getAlertType(), identifier, symbol, collectionName, collectionId, collectionSlug, lowerCase, createEditAlertModel.getFrequencyType().getType(), String.valueOf(d2), !createEditAlertModel.getDisabled(), createEditAlertModel.getCurrency());
    }

    /**
     * Called from the focus listener and the text watcher. The field gets a 16dp top padding while
     * focused or non-empty, and 0 when unfocused and empty.
     */
    public final void updateNotesPadding() {
        FragmentNftPriceAlertBinding fragmentNftPriceAlertBinding = this.binding;
        TextInputEditText textInputEditText = fragmentNftPriceAlertBinding.etNotesAlertNft;
        int padding = 0;
        if (textInputEditText.hasFocus()) {
            // The dp-to-pixel conversion depends on the screen density, so 16dp is 32px at density
            // 2.0 and 48px at 3.0.
            padding = FragmentDpExtKt.getFragmentDpToPixels(this, 16);
        } else {
            CharSequence text = textInputEditText.getText();
            if (!(text == null || text.length() == 0)) {
                padding = FragmentDpExtKt.getFragmentDpToPixels(this, 16);
            }
        }
        // Only the top padding changes; the others stay as they are.
        textInputEditText.setPadding(textInputEditText.getPaddingLeft(), padding, textInputEditText.getPaddingRight(),
                textInputEditText.getPaddingBottom());
    }
}
