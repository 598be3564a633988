/*
 * Runs an alert create-or-edit screen with save and delete buttons, a notes field, a frequency
 * picker, a price selector and a loader. onCreate obtains the view model. onCreateView binds
 * twelve required child views and fails fast, naming the first one that is absent. onViewCreated
 * reads the alert model from the hosting activity's intent and hands it to the view model. It then
 * wires listeners, subscribes six observers and finally starts the view model's start-up block,
 * while createAlert turns the current selection into an analytics event and applyNotesPadding sets
 * the notes field's top padding from its focus and text.
 */
package com.fenmetix.crypto.home.alerts.create_alert.fragment;

import a0.ContextFactory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import bd.ClickListener;
import bd.DeleteObserver;
import bd.ErrorObserver;
import bd.FrequencyChangeListener;
import bd.LoadingObserver;
import bd.MarketCapObserver;
import bd.NotesFocusListener;
import bd.NotesInputWatcher;
import bd.NotesLayoutFocusListener;
import bd.NotesTextWatcher;
import bd.PriceObserver;
import bd.SaveObserver;

import com.fenmetix.crypto.base.BaseKtFragment;
import com.fenmetix.crypto.home.alerts.FrequencySelectionView;
import com.fenmetix.crypto.home.alerts.PriceSelectionView;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.widgets.ShadowContainer;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import e50.c0_2;
import e50.g_2;

import ea.AlertSettings;

import ed.CreateEditAlertModel;

import gd.CreateVolumeMarketCapAlertViewModel;
import gd.InitAlertBlock;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Locale;

import jl.Analytics;
import jl.ObservableValue;
import jl.ViewUtils;

import km.ViewModelExtensions;

import nc.FunctionObserver;
import nc.LambdaObserver;

import p8.SaveClickListener;

import pa.ApiServiceProvider;
import pa.DispatcherProvider.DispatcherSet;

import ub.VolumeMarketCapAlertBinding;

import zc.ViewModelFactory;

import bm.ViewBinder;

/**
 * Lifecycle order matters: viewModel is set in onCreate and binding in onCreateView, and every
 * later method dereferences both without a null check.
 */
public final class CreateVolumeMarketCapAlertFragment extends BaseKtFragment {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Assigned only when every child lookup in onCreateView succeeds; onViewCreated, createAlert
     * and applyNotesPadding all read it, so none of them may run before the view exists.
     */
    public VolumeMarketCapAlertBinding binding;
    /**
     * Obtained through ViewModelProvider with the fragment as owner, so a fragment recreated after
     * a configuration change gets back the same instance.
     */
    public CreateVolumeMarketCapAlertViewModel viewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory is built on every onCreate, but ViewModelProvider only uses it when the
        // fragment's store holds no instance of this class yet.
        ViewModelProvider viewModelProvider = new ViewModelProvider(this,
                new ViewModelFactory(new ApiServiceProvider(requireContext())));
        viewModel = viewModelProvider.get(CreateVolumeMarketCapAlertViewModel.class);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent and attachToRoot false returns the layout's own root, which
        // the binding later casts to ConstraintLayout; any other root type would fail there with
        // ClassCastException.
        View resultView = inflater.inflate(
                R.layout.fragment_create_volume_market_cap_alert, null, false);

        // Every child is required; missingId names the one that could not be found
        int missingId = R.id.action_bar_create_volume_market_cap_alert;
        Toolbar toolbar = (Toolbar) ViewBinder.findChildViewById(resultView,
                R.id.action_bar_create_volume_market_cap_alert);
        if (toolbar != null) {
            // Worked example: if the toolbar and delete button are found but the save button is
            // not, missingId already holds btn_volume_market_cap_alert_save when the lookups stop,
            // and that name appears in the exception.
            missingId = R.id.btn_volume_market_cap_alert_delete;
            AppCompatButton btnDelete = (AppCompatButton) ViewBinder.findChildViewById(resultView,
                    R.id.btn_volume_market_cap_alert_delete);
            if (btnDelete != null) {
                missingId = R.id.btn_volume_market_cap_alert_save;
                AppCompatButton btnSave = (AppCompatButton) ViewBinder.findChildViewById(resultView,
                        R.id.btn_volume_market_cap_alert_save);
                if (btnSave != null) {
                    missingId = R.id.container_volume_market_cap_alert_loader;
                    FrameLayout loaderContainer = (FrameLayout) ViewBinder.findChildViewById(resultView,
                            R.id.container_volume_market_cap_alert_loader);
                    if (loaderContainer != null) {
                        missingId = R.id.container_volume_market_cap_alert_save;
                        ShadowContainer saveContainer = (ShadowContainer) ViewBinder.findChildViewById(resultView,
                                R.id.container_volume_market_cap_alert_save);
                        if (saveContainer != null) {
                            missingId = R.id.et_volume_market_cap_alert_notes;
                            TextInputEditText etNotes = (TextInputEditText) ViewBinder.findChildViewById(resultView,
                                    R.id.et_volume_market_cap_alert_notes);
                            if (etNotes != null) {
                                missingId = R.id.frequency_view_volume_market_cap;
                                FrequencySelectionView frequencyView = (FrequencySelectionView) ViewBinder
                                        .findChildViewById(resultView, R.id.frequency_view_volume_market_cap);
                                if (frequencyView != null) {
                                    missingId = R.id.input_layout_volume_market_cap_alert_notes;
                                    TextInputLayout notesInputLayout = (TextInputLayout) ViewBinder
                                            .findChildViewById(resultView,
                                                    R.id.input_layout_volume_market_cap_alert_notes);
                                    if (notesInputLayout != null) {
                                        missingId = R.id.iv_volume_market_cap_alert_coin_icon;
                                        AppCompatImageView ivCoinIcon = (AppCompatImageView) ViewBinder
                                                .findChildViewById(resultView,
                                                        R.id.iv_volume_market_cap_alert_coin_icon);
                                        if (ivCoinIcon != null) {
                                            missingId = R.id.price_selection_volume_market_cap;
                                            PriceSelectionView priceSelection = (PriceSelectionView) ViewBinder
                                                    .findChildViewById(resultView,
                                                            R.id.price_selection_volume_market_cap);
                                            if (priceSelection != null) {
                                                missingId = R.id.tv_volume_market_cap_alert_subtitle;
                                                AppCompatTextView tvSubtitle = (AppCompatTextView) ViewBinder
                                                        .findChildViewById(resultView,
                                                                R.id.tv_volume_market_cap_alert_subtitle);
                                                if (tvSubtitle != null) {
                                                    missingId = R.id.tv_volume_market_cap_alert_title;
                                                    AppCompatTextView tvTitle = (AppCompatTextView) ViewBinder
                                                            .findChildViewById(resultView,
                                                                    R.id.tv_volume_market_cap_alert_title);
                                                    if (tvTitle != null) {
                                                        // Reached only when all twelve lookups returned
                                                        // non-null; the root is passed first, followed by
                                                        // each child in the order the constructor takes
                                                        // them.
                                                        binding = new VolumeMarketCapAlertBinding(
                                                                (ConstraintLayout) resultView, toolbar, btnDelete,
                                                                btnSave, loaderContainer, saveContainer, etNotes,
                                                                frequencyView, notesInputLayout, ivCoinIcon,
                                                                priceSelection, tvSubtitle, tvTitle);

                                                        ConstraintLayout root = binding.getRoot();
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
        // Falling out of the nested checks means a lookup returned null; getResourceName turns the
        // recorded ID into a readable name for the message.
        String resourceName = resultView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The model comes from the hosting activity's intent, not from fragment arguments, so any
        // activity hosting this fragment must supply a CreateEditAlertModel under
        // extra_create_edit_alert_model.
        Bundle extras = requireActivity().getIntent().getExtras();
        CreateEditAlertModel model = extras != null
                ? (CreateEditAlertModel) extras.getParcelable("extra_create_edit_alert_model")
                : null;
        // Missing extras and a missing key both end here, before any listener or observer is
        // attached.
        if (model == null) {
            throw new IllegalArgumentException(
                "must open with " + CreateEditAlertModel.class.getSimpleName() + " mapped");
        }

        // Assigned before the listeners, observers and start-up block below are attached, so it is
        // already in place when any of them is set up.
        viewModel.alertModel = model;

        TextInputEditText etNotes = (TextInputEditText) binding.etNotes;
        // setOnFocusChangeListener replaces any earlier listener, so the one set further down on
        // the same field forwards to this one as well. Text watchers are added instead, so both
        // watchers receive every edit.
        View.OnFocusChangeListener notesFocusListener = new NotesFocusListener(this, etNotes, 0);
        etNotes.setOnFocusChangeListener(notesFocusListener);
        etNotes.addTextChangedListener(new NotesTextWatcher(this));

        ((Toolbar) binding.toolbar).setNavigationOnClickListener(new ClickListener(this, 0));
        ((AppCompatButton) binding.btnDelete).setOnClickListener(new SaveClickListener(this, binding, 24));
        ((AppCompatButton) binding.btnSave).setOnClickListener(new ClickListener(this, 1));
        ((FrequencySelectionView) binding.frequencyView)
                .setOnFrequencyChangeListener(new FrequencyChangeListener(this));

        TextInputEditText etAlertNotes = (TextInputEditText) binding.etNotes;
        etAlertNotes.addTextChangedListener(new NotesInputWatcher(this));
        View.OnFocusChangeListener layoutFocusListener = new NotesLayoutFocusListener(this, binding, 0);
        ((TextInputEditText) binding.etNotes)
                .setOnFocusChangeListener((v, hasFocus) -> {
                    notesFocusListener.onFocusChange(v, hasFocus);
                    layoutFocusListener.onFocusChange(v, hasFocus);
                });

        ObservableValue priceData = viewModel.priceData;
        // Every subscription below uses the view's lifecycle owner rather than the fragment's; for
        // LiveData this stops delivery when the view is destroyed, even while the fragment lives
        // on.
        LifecycleOwner priceOwner = getViewLifecycleOwner();
        priceData.observe(priceOwner, new LambdaObserver(new PriceObserver(this), 27));

        ObservableValue marketCapData = viewModel.marketCapData;
        LifecycleOwner marketCapOwner = getViewLifecycleOwner();
        marketCapData.observe(marketCapOwner, new FunctionObserver(new MarketCapObserver(this), 27));

        LiveData saveState = viewModel.saveState;
        LifecycleOwner saveOwner = getViewLifecycleOwner();
        saveState.observe(saveOwner, new LambdaObserver(new SaveObserver(this), 28));

        LiveData deleteState = viewModel.deleteState;
        LifecycleOwner deleteOwner = getViewLifecycleOwner();
        deleteState.observe(deleteOwner, new FunctionObserver(new DeleteObserver(this), 28));

        ObservableValue loadingData = viewModel.loadingData;
        LifecycleOwner loadingOwner = getViewLifecycleOwner();
        loadingData.observe(loadingOwner, new LambdaObserver(new LoadingObserver(this), 29));

        ObservableValue errorData = viewModel.errorData;
        LifecycleOwner errorOwner = getViewLifecycleOwner();
        errorData.observe(errorOwner, new FunctionObserver(new ErrorObserver(this), 29));

        viewModel.priceData
                .j(viewModel.currentPrice());
        c0_2 scope = ViewModelExtensions.viewModelScope(viewModel);
        DispatcherSet dispatcherSet = viewModel.dispatcherSet;
        g_2.k(scope, ContextFactory.combine(viewModel.baseContext, dispatcherSet, dispatcherSet),
                null, new InitAlertBlock(viewModel, null), 2);
    }

    public final void createAlert(String analyticsPriceCondition,
                             CreateEditAlertModel model) {
        // new BigDecimal(double) keeps the exact binary value, so 0.1 becomes
        // 0.1000000000000000055511151231257827..., and the two-place formatting below is what
        // hides that tail.
        double value = ((PriceSelectionView) binding.priceSelection).getValue();
        // The selected value is scaled by one billion before it is formatted
        BigDecimal price = new BigDecimal(value);
        BigDecimal factor = new BigDecimal(1000000000);
        // Worked example: a value of 1.5 gives 1500000000, formatted below as 1500000000.00 in a
        // locale whose decimal separator is a dot.
        BigDecimal normalizedPrice = price.multiply(factor);
        String alertId = model.alertId;
        AlertSettings settings = model.alertSettings;
        Coin coin = model.coin;
        // A model without a coin is still logged, with a null identifier and symbol.
        String coinId = coin != null ? coin.getIdentifier() : null;
        Coin symbolCoin = model.coin;
        String coinSymbol = symbolCoin != null ? symbolCoin.getSymbol() : null;
        String alertPriceType = model.valueType.name()
                .toLowerCase(Locale.ROOT);
        Integer alertFrequency = model.frequency.type;
        // The default locale picks the decimal separator, so the same value may be logged as
        // 1500000000,00 on a comma-decimal device; Arrays.copyOf only wraps the one argument as
        // the varargs array.
        String targetPrice = String.format(Locale.getDefault(), "%.2f",
                Arrays.copyOf(new Object[]{normalizedPrice}, 1));
        // Inverted from the model, so an enabled alert is logged with disabled false.
        boolean disabled = !model.enabled;
        // The three nulls fill parameters this screen leaves empty, and the source is read from
        // the view model at the moment of logging.
        Analytics.logCreateAlert(analyticsPriceCondition, alertId,
                settings, coinId, coinSymbol, null, null, null, alertPriceType,
                alertFrequency, targetPrice, disabled, viewModel.analyticsSource());
    }

    /**
     * Top padding is 0 only when the field is unfocused and empty, otherwise 16dp: focused with
     * any text gives 16dp, unfocused holding abc gives 16dp, and unfocused with no text gives 0.
     */
    public final void applyNotesPadding() {
        boolean isEditorEmpty;
        TextInputEditText etNotes = (TextInputEditText) binding.etNotes;
        if (!etNotes.hasFocus()) {
            CharSequence text = etNotes.getText();
            // A null text counts as empty, the same as zero length.
            isEditorEmpty = text == null || text.length() == 0;
        } else {
            isEditorEmpty = false;
        }
        int topPadding = isEditorEmpty ? 0 : ViewUtils.dp(this, 16);
        // 13 is the default-argument mask: only the top padding is passed
        ViewUtils.applyPadding(etNotes, null, topPadding,
                null, null, 13);
    }
}
