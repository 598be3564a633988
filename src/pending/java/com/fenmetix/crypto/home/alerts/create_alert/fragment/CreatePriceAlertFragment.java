/*
 * A screen for creating or editing a price alert. onCreate obtains the v52 view model,
 * onCreateView looks up every view and builds the i04 binding, and onViewCreated needs both of
 * them. onViewCreated reads a CreateOrEditAlertModel from the host activity's intent, stores it in
 * the view model, fills the coin header, attaches listeners to the views and subscribes six
 * view-model streams to callbacks for the view's lifetime. updateAlertFields switches the price
 * selector between absolute-price and percent modes. trackAlertEvent flattens a model into one
 * analytics call, and updateInputPadding sizes the notes field's padding from its focus and text.
 */
package com.fenmetix.crypto.home.alerts.create_alert.fragment;

import android.content.Intent;
import android.os.Build;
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
import androidx.lifecycle.t;

import com.fenmetix.crypto.base.BaseKtFragment;
import com.fenmetix.crypto.home.alerts.FrequencySelectionView;
import com.fenmetix.crypto.home.alerts.PriceSelectionView;
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel;
import com.fenmetix.crypto.home.alerts.nft.NFTCollectionAlertModel;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models.PriveLia;
import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.widgets.ShadowContainer;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.walletconnect.a4b;
import com.walletconnect.ce0;
import com.walletconnect.gj3;
import com.walletconnect.h12;
import com.walletconnect.i04;
import com.walletconnect.i52;
import com.walletconnect.k39;
import com.walletconnect.k52;
import com.walletconnect.l52;
import com.walletconnect.lx1;
import com.walletconnect.m52;
import com.walletconnect.mk1;
import com.walletconnect.mv4;
import com.walletconnect.n52;
import com.walletconnect.nj3;
import com.walletconnect.nx1;
import com.walletconnect.o52;
import com.walletconnect.oc1;
import com.walletconnect.p52;
import com.walletconnect.q52;
import com.walletconnect.r52;
import com.walletconnect.rqc;
import com.walletconnect.ru5;
import com.walletconnect.s52;
import com.walletconnect.sb;
import com.walletconnect.sk;
import com.walletconnect.ss2;
import com.walletconnect.t52;
import com.walletconnect.tb;
import com.walletconnect.ul3;
import com.walletconnect.uyb;
import com.walletconnect.v52;
import com.walletconnect.xe3;

import java.util.Locale;

public final class CreatePriceAlertFragment extends BaseKtFragment {

    /**
     * Set to 0 in the static block, and nothing in this class reads it.
     */
    public static final int INITIAL_STATE;
    /**
     * Null until onCreate runs. Every reader checks it and, if it is still null, calls k39.x and
     * then throws.
     */
    public v52 viewModel;
    /**
     * Assigned only in onCreateView. onViewCreated, onDestroy, updateAlertFields and
     * updateInputPadding all read it and throw if it is unset.
     */
    public i04 binding;
    /**
     * Attached to the notes field in onViewCreated and detached in onDestroy.
     */
    public final h12 focusChangeListener;
    public final tb<Intent> intentLauncher;

    static {
        INITIAL_STATE = 0;
    }

    public CreatePriceAlertFragment() {
        // AndroidX requires registerForActivityResult to be called before the fragment reaches the
        // created state, which is why this registration runs in the constructor.
        tb launcher = this.registerForActivityResult(new sb(), new mk1(this, 0));
        k39.j(launcher, "registerForActivityResul\u2026)\n            }\n        }");
        this.intentLauncher = launcher;
        this.focusChangeListener = new h12(this, 1);
    }

    /**
     * Static, and it takes the fragment explicitly. The else branch configures percent mode, with
     * an empty prefix and a "%" suffix. The if branch configures price mode, with the currency
     * sign as the prefix and an empty suffix. In both modes, up/down titles and the value are
     * filled before a single refresh.
     */
    public static final void updateAlertFields(CreatePriceAlertFragment fragment, boolean isPercentAlert, CreateOrEditAlertModel createOrEditAlertModel) {
        i04 binding = fragment.binding;
        if (binding == null) {
            k39.x("binding");
            throw null;
        }
        // T holds the PriceSelectionView that onCreateView passed to the i04 constructor.
        PriceSelectionView priceSelectionView = (PriceSelectionView) binding.T;
        if (!isPercentAlert) {
            String string = fragment.getString(R.string.create_alert_page_current_price_title);
            k39.j(string, "getString(R.string.creat\u2026page_current_price_title)");
            priceSelectionView.setCurrentValueTitle(string);
            String string2 = fragment.getString(R.string.create_alert_page_when_price_is_title);
            k39.j(string2, "getString(R.string.creat\u2026page_when_price_is_title)");
            priceSelectionView.setHint(string2);
            String string3 = fragment.getString(R.string.create_alert_page_enter_target_price_title);
            k39.j(string3, "getString(R.string.creat\u2026enter_target_price_title)");
            priceSelectionView.setEmptyHint(string3);
            v52 viewModel = fragment.viewModel;
            if (viewModel != null) {
                mv4 currencyProvider = viewModel.i;
                PriveLia priveLia = viewModel.o;
                // The sign comes from the view model's currency provider. It uses the to-currency
                // of the view model's o, or null when o is unset.
                priceSelectionView.setPrefix(currencyProvider.getCurrencySign(priveLia != null ? priveLia.getToCurrency() : null));
                priceSelectionView.setSuffix("");
                priceSelectionView.setShowCurrentValue(true);
                priceSelectionView.setShowPriceChange(true);
                priceSelectionView.setShowPercentChange(false);
                String string4 = fragment.getString(R.string.create_alert_page_below_title);
                k39.j(string4, "getString(R.string.create_alert_page_below_title)");
                priceSelectionView.setDownTitle(string4);
                String string5 = fragment.getString(R.string.create_alert_page_above_title);
                k39.j(string5, "getString(R.string.create_alert_page_above_title)");
                priceSelectionView.setUpTitle(string5);
                v52 priceViewModel = fragment.viewModel;
                if (priceViewModel != null) {
                    // In price mode the view model's g builds the value from the model's price
                    // together with its currency.
                    priceSelectionView.setValue(priceViewModel.g(createOrEditAlertModel.price, createOrEditAlertModel.currency));
                } else {
                    k39.x("viewModel");
                    throw null;
                }
            } else {
                k39.x("viewModel");
                throw null;
            }
        } else {
            String string6 = fragment.getString(R.string.create_alert_page_when_price_title);
            k39.j(string6, "getString(R.string.creat\u2026rt_page_when_price_title)");
            priceSelectionView.setHint(string6);
            String string7 = fragment.getString(R.string.create_alert_page_when_price_title);
            k39.j(string7, "getString(R.string.creat\u2026rt_page_when_price_title)");
            priceSelectionView.setEmptyHint(string7);
            priceSelectionView.setPrefix("");
            priceSelectionView.setSuffix("%");
            priceSelectionView.setShowPercentChange(true);
            priceSelectionView.setShowCurrentValue(false);
            priceSelectionView.setShowPriceChange(false);
            // only an explicit decrease condition shows the downward state
            priceSelectionView.setIncreasing(createOrEditAlertModel.condition != lx1.Decreased);
            String string8 = fragment.getString(R.string.create_alert_page_decreases_title);
            k39.j(string8, "getString(R.string.creat\u2026ert_page_decreases_title)");
            priceSelectionView.setDownTitle(string8);
            String string9 = fragment.getString(R.string.create_alert_page_increases_title);
            k39.j(string9, "getString(R.string.creat\u2026ert_page_increases_title)");
            priceSelectionView.setUpTitle(string9);
            v52 percentViewModel = fragment.viewModel;
            if (percentViewModel != null) {
                // In percent mode the same g call receives the percent value and a null currency.
                priceSelectionView.setValue(percentViewModel.g(createOrEditAlertModel.percent, null));
            } else {
                k39.x("viewModel");
                throw null;
            }
        }
        // Runs once, after every setter in whichever branch ran.
        priceSelectionView.refresh();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Created here, before any view exists, so that onViewCreated can rely on it. t is given a
        // factory built from the context and asked for an instance of v52.
        this.viewModel = new t(this, new uyb(new ru5(requireContext()))).a(v52.class);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        k39.k(inflater, "inflater");
        // attachToRoot is false: the fragment framework attaches the returned root itself.
        View rootView = inflater.inflate(R.layout.fragment_coin_price_alert, container, false);
        // i holds the ID being looked up among the root's views. i2 does the same inside the
        // exchange-pair layout, so each throw can name the view that was missing.
        int i = R.id.btn_delete_alert_price_limit;
        AppCompatButton btnDeleteAlert = (AppCompatButton) oc1.P(rootView, R.id.btn_delete_alert_price_limit);
        // A break out of this labeled block skips the nested-layout throw and reaches the
        // root-level throw at the end of the method.
        missingView:
        {
            if (btnDeleteAlert != null) {
                i = R.id.btn_save_alert_price_limit;
                AppCompatButton btnSaveAlert = (AppCompatButton) oc1.P(rootView, R.id.btn_save_alert_price_limit);
                if (btnSaveAlert != null) {
                    i = R.id.components_alert_price_limit;
                    LinearLayoutCompat recAlertItem = (LinearLayoutCompat) oc1.P(rootView, R.id.components_alert_price_limit);
                    if (recAlertItem != null) {
                        i = R.id.container_price_alert_save;
                        ShadowContainer containerPriceAlertSave = (ShadowContainer) oc1.P(rootView, R.id.container_price_alert_save);
                        if (containerPriceAlertSave != null) {
                            i = R.id.et_notes_alert_price_limit;
                            TextInputEditText etNotesAlert = (TextInputEditText) oc1.P(rootView, R.id.et_notes_alert_price_limit);
                            if (etNotesAlert != null) {
                                i = R.id.exchange_pair_alert_price_limit;
                                // The exchange-pair layout is a ConstraintLayout whose six
                                // children are looked up inside it, not in the root.
                                View priveLia = oc1.P(rootView, R.id.exchange_pair_alert_price_limit);
                                if (priveLia != null) {
                                    ConstraintLayout priveLiaLayout = (ConstraintLayout) priveLia;
                                    int i2 = R.id.iv_arrow_by_price;
                                    AppCompatImageView recAlertItem2 = (AppCompatImageView) oc1.P(priveLia, R.id.iv_arrow_by_price);
                                    if (recAlertItem2 != null) {
                                        i2 = R.id.iv_coin_pair_1_by_price;
                                        AppCompatImageView ivCoinPair1ByVolume = (AppCompatImageView) oc1.P(priveLia, R.id.iv_coin_pair_1_by_price);
                                        if (ivCoinPair1ByVolume != null) {
                                            i2 = R.id.iv_coin_pair_2_by_price;
                                            AppCompatImageView ivCoinPair2ByVolume = (AppCompatImageView) oc1.P(priveLia, R.id.iv_coin_pair_2_by_price);
                                            if (ivCoinPair2ByVolume != null) {
                                                i2 = R.id.tv_coin_pair_by_price;
                                                AppCompatTextView tvCoinPairByPrice = (AppCompatTextView) oc1.P(priveLia, R.id.tv_coin_pair_by_price);
                                                if (tvCoinPairByPrice != null) {
                                                    i2 = R.id.tv_exchange_pair_by_price;
                                                    AppCompatTextView tvPriveLiaByVolume = (AppCompatTextView) oc1.P(priveLia, R.id.tv_exchange_pair_by_price);
                                                    if (tvPriveLiaByVolume != null) {
                                                        i2 = R.id.tv_exchange_pair_by_price_title;
                                                        AppCompatTextView tvExchangeByVolumeTitle = (AppCompatTextView) oc1.P(priveLia, R.id.tv_exchange_pair_by_price_title);
                                                        if (tvExchangeByVolumeTitle != null) {
                                                            // Every child of the exchange-pair layout has been
                                                            // found, so they are wrapped together. The lookups
                                                            // then resume in the root layout.
                                                            ss2 ssb = new ss2(priveLiaLayout, priveLiaLayout, recAlertItem2, ivCoinPair1ByVolume, ivCoinPair2ByVolume, tvCoinPairByPrice, tvPriveLiaByVolume, tvExchangeByVolumeTitle, 4);
                                                            i = R.id.frequency_view_alert_price_limit;
                                                            FrequencySelectionView fsvAlert = (FrequencySelectionView) oc1.P(rootView, R.id.frequency_view_alert_price_limit);
                                                            if (fsvAlert != null) {
                                                                i = R.id.iv_coin_price_alert;
                                                                AppCompatImageView ivCoin = (AppCompatImageView) oc1.P(rootView, R.id.iv_coin_price_alert);
                                                                if (ivCoin != null) {
                                                                    i = R.id.loading_alert_price_limit;
                                                                    FrameLayout loadingAlertPriceLimit = (FrameLayout) oc1.P(rootView, R.id.loading_alert_price_limit);
                                                                    if (loadingAlertPriceLimit != null) {
                                                                        i = R.id.price_selection_alert_price_limit;
                                                                        PriceSelectionView priceSelectionAlert = (PriceSelectionView) oc1.P(rootView, R.id.price_selection_alert_price_limit);
                                                                        if (priceSelectionAlert != null) {
                                                                            i = R.id.scroll_view_price_alert;
                                                                            ScrollView scrollViewPriceAlert = (ScrollView) oc1.P(rootView, R.id.scroll_view_price_alert);
                                                                            if (scrollViewPriceAlert != null) {
                                                                                i = R.id.tab_layout_price_alert;
                                                                                TabLayout tabLayoutPriceAlert = (TabLayout) oc1.P(rootView, R.id.tab_layout_price_alert);
                                                                                if (tabLayoutPriceAlert != null) {
                                                                                    i = R.id.text_input_notes_alert_price_limit;
                                                                                    TextInputLayout textInputNotesAlert = (TextInputLayout) oc1.P(rootView, R.id.text_input_notes_alert_price_limit);
                                                                                    if (textInputNotesAlert != null) {
                                                                                        i = R.id.toolbar_price_alert;
                                                                                        Toolbar toolbarPriceAlert = (Toolbar) oc1.P(rootView, R.id.toolbar_price_alert);
                                                                                        if (toolbarPriceAlert != null) {
                                                                                            i = R.id.tv_coin_name_price_alert;
                                                                                            AppCompatTextView poweredByCsTextView = (AppCompatTextView) oc1.P(rootView, R.id.tv_coin_name_price_alert);
                                                                                            if (poweredByCsTextView != null) {
                                                                                                i = R.id.tv_title_price_alert;
                                                                                                // The title view must exist, but it is not kept in
                                                                                                // the binding.
                                                                                                if (oc1.P(rootView, R.id.tv_title_price_alert) != null) {
                                                                                                    // The binding takes the root and fifteen views in
                                                                                                    // lookup order. The fields used later follow that
                                                                                                    // order: P is the notes field, Q the exchange pair,
                                                                                                    // R the frequency view, T the price selector, V the
                                                                                                    // tabs, X the toolbar, e the coin icon and f the
                                                                                                    // coin name.
                                                                                                    i04 rkPriceAlertFragmentBinding = new i04((ConstraintLayout) rootView, btnDeleteAlert, btnSaveAlert, recAlertItem, containerPriceAlertSave, etNotesAlert, ssb, fsvAlert, ivCoin, loadingAlertPriceLimit, priceSelectionAlert, scrollViewPriceAlert, tabLayoutPriceAlert, textInputNotesAlert, toolbarPriceAlert, poweredByCsTextView);
                                                                                                    this.binding = rkPriceAlertFragmentBinding;
                                                                                                    ConstraintLayout root = rkPriceAlertFragmentBinding.a();
                                                                                                    k39.j(root, "binding.root");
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
                                                            // a view of the root layout is missing, so report it from the root
                                                            break missingView;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // A child of the exchange-pair layout is missing. The name is
                                    // resolved with that layout's resources, using i2.
                                    throw new NullPointerException("Missing required view with ID: ".concat(priveLia.getResources().getResourceName(i2)));
                                }
                            }
                        }
                    }
                }
            }
        }
        // A view directly in the root is missing; i names it.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroy() {
        // Detaches the focus listener attached in onViewCreated before the superclass teardown
        // runs.
        i04 binding = this.binding;
        if (binding == null) {
            k39.x("binding");
            throw null;
        }
        ((TextInputEditText) binding.P).setOnFocusChangeListener(null);
        super.onDestroy();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        k39.k(view, "view");
        super.onViewCreated(view, bundle);
        v52 alertViewModel = this.viewModel;
        if (alertViewModel != null) {
            // The model comes from the host activity's intent extras, not from fragment arguments.
            Bundle extras = requireActivity().getIntent().getExtras();
            CreateOrEditAlertModel parcelable = null;
            if (extras != null) {
                // From API 33 the typed getParcelable is used. On older versions the untyped call
                // is followed by an instanceof check, so a value of another type yields null, just
                // as a missing one does.
                if (Build.VERSION.SDK_INT >= 33) {
                    parcelable = extras.getParcelable("extra_create_edit_alert_model", CreateOrEditAlertModel.class);
                } else {
                    Object parcelable2 = extras.getParcelable("extra_create_edit_alert_model");
                    if (parcelable2 instanceof CreateOrEditAlertModel) {
                        parcelable = (CreateOrEditAlertModel) parcelable2;
                    }
                }
            }
            CreateOrEditAlertModel alertModel = parcelable;
            if (alertModel != null) {
                // The model is stored in the view model before any listener or observer is
                // attached.
                alertViewModel.n = alertModel;
                i04 binding = this.binding;
                if (binding == null) {
                    k39.x("binding");
                    throw null;
                }
                ((TextInputEditText) binding.P).setOnFocusChangeListener(this.focusChangeListener);
                ((PriceSelectionView) binding.T).valueChangeListener = new k52(this, binding);
                ((Toolbar) binding.X).setNavigationOnClickListener(new xe3(this, 17));
                // The header reads the same extra key a second time. When extras exist it sets the
                // coin name, icon and initial tab.
                Bundle extras2 = requireActivity().getIntent().getExtras();
                if (extras2 != null) {
                    CreateOrEditAlertModel parcelable3 = null;
                    if (Build.VERSION.SDK_INT >= 33) {
                        parcelable3 = extras2.getParcelable("extra_create_edit_alert_model", CreateOrEditAlertModel.class);
                    } else {
                        Object parcelable4 = extras2.getParcelable("extra_create_edit_alert_model");
                        if (parcelable4 instanceof CreateOrEditAlertModel) {
                            parcelable3 = (CreateOrEditAlertModel) parcelable4;
                        }
                    }
                    CreateOrEditAlertModel alertModel2 = parcelable3;
                    if (alertModel2 != null) {
                        TextView textView = binding.f;
                        Coin tokenModel = alertModel2.coin;
                        // Without a coin the name text is set to null.
                        textView.setText(tokenModel != null ? tokenModel.getName() : null);
                        Coin tokenModel2 = alertModel2.coin;
                        a4b a4b = com.walletconnect.a4b.a(getContext(), tokenModel2 != null ? tokenModel2.getSymbol() : null);
                        AppCompatImageView ivCoinPriceAlert = binding.e;
                        k39.j(ivCoinPriceAlert, "ivCoinPriceAlert");
                        Coin tokenModel3 = alertModel2.coin;
                        ul3.c1(null, tokenModel3 != null ? tokenModel3.getIconUrl() : null, null, ivCoinPriceAlert, null, a4b, 21);
                        // Percent alerts start on tab index 1. This selection runs before the tab
                        // listener is added below, so it does not reach n52.
                        if (alertModel2.isPercentAlert) {
                            TabLayout tabLayout = (TabLayout) binding.V;
                            tabLayout.o(tabLayout.j(1), true);
                        }
                    }
                }
                TabLayout tabLayout2 = (TabLayout) binding.V;
                k39.j(tabLayout2, "binding.tabLayoutPriceAlert");
                n52 tabSelectedListener = new n52(this, binding);
                // n52 receives the fragment and the binding, and nj3 adapts it to the TabLayout
                // listener API.
                tabLayout2.a(new nj3(tabSelectedListener));
                ((ss2) binding.Q).b().setOnClickListener(new i52(this, 0));
                ((AppCompatButton) binding.g).setOnClickListener(new rqc(this, binding, 20));
                ((AppCompatButton) binding.c).setOnClickListener(new i52(this, 1));
                ((FrequencySelectionView) binding.R).setOnFrequencyChangeListener(new l52(this));
                // The notes field gets a text watcher in addition to the focus listener attached
                // above.
                TextInputEditText textInputEditText = (TextInputEditText) binding.P;
                k39.j(textInputEditText, "etNotesAlertPriceLimit");
                textInputEditText.addTextChangedListener(new m52(this));
                v52 observedViewModel = this.viewModel;
                if (observedViewModel == null) {
                    k39.x("viewModel");
                    throw null;
                }
                // Each stream is subscribed with the view lifecycle owner, and each callback is
                // wrapped in a PriceAlertObserver.
                observedViewModel.j.f(getViewLifecycleOwner(), new PriceAlertObserver(new o52(this)));
                observedViewModel.k.f(getViewLifecycleOwner(), new PriceAlertObserver(new p52(this)));
                observedViewModel.a_4.f(getViewLifecycleOwner(), new PriceAlertObserver(new q52(this)));
                observedViewModel.l.f(getViewLifecycleOwner(), new PriceAlertObserver(new r52(this)));
                observedViewModel.m.f(getViewLifecycleOwner(), new PriceAlertObserver(new s52(this)));
                // b_4 is reached through the ce0 type. The assignment compiles, so v52 is a
                // subtype of ce0.
                ce0 resultModel = this.viewModel;
                if (resultModel == null) {
                    k39.x("viewModel");
                    throw null;
                }
                resultModel.b_4.f(getViewLifecycleOwner(), new PriceAlertObserver(new t52(this)));
                v52 currentViewModel = this.viewModel;
                if (currentViewModel == null) {
                    k39.x("viewModel");
                    throw null;
                }
                // Called last, once all six subscriptions are in place.
                currentViewModel.c();
                return;
            }
            // Reached when the intent has no extras or none under "extra_create_edit_alert_model";
            // the screen cannot run without a model.
            throw new IllegalArgumentException("must open with CreateOrEditAlertModel mapped");
        }
        k39.x("viewModel");
        throw null;
    }

    public final void trackAlertEvent(String eventName, CreateOrEditAlertModel model) {
        // Percent alerts report the percent and price alerts report the price. For example, a
        // percent of 5 becomes "5.0" through String.valueOf.
        double alertValue = model.isPercentAlert ? model.percent : model.price;
        String alertId = model.alertId;
        nx1 alertType = model.alertType;
        Coin coin = model.coin;
        String coinId = coin != null ? coin.getIdentifier() : null;
        Coin symbolCoin = model.coin;
        String coinSymbol = symbolCoin != null ? symbolCoin.getSymbol() : null;
        NFTCollectionAlertModel nftCollection = model.nftCollection;
        String nftName = nftCollection != null ? nftCollection.name : null;
        String nftId = nftCollection != null ? nftCollection.id : null;
        String nftAddress = nftCollection != null ? nftCollection.address : null;
        // Lowercasing with Locale.ROOT keeps the result independent of the device locale. For
        // example, lx1.Decreased becomes "decreased".
        String condition = model.condition.name().toLowerCase(Locale.ROOT);
        k39.j(condition, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        // !model.isEdit is true for a new alert and false for an edit.
        sk.H(eventName, alertId, alertType, coinId, coinSymbol, nftName, nftId, nftAddress, condition, model.frequency.type, String.valueOf(alertValue), !model.isEdit, model.currency);
    }

    /**
     * Padding is gj3.j(this, 16) while the field is focused or holds any text, and 0 otherwise.
     * For example, an unfocused empty field gets 0, and an unfocused field holding "a" gets the
     * larger value.
     */
    public final void updateInputPadding() {
        i04 binding = this.binding;
        if (binding == null) {
            k39.x("binding");
            throw null;
        }
        TextInputEditText textInputEditText = (TextInputEditText) binding.P;
        k39.j(textInputEditText, "updateInputPadding$lambda$22");
        int i = 0;
        // Focus counts only while the fragment is added; when it is not, only the text decides.
        if (isAdded() && textInputEditText.hasFocus()) {
            i = gj3.j(this, 16);
        } else {
            CharSequence text2 = textInputEditText.getText();
            if (text2 != null && text2.length() != 0) {
                i = gj3.j(this, 16);
            }
        }
        gj3.a0(textInputEditText, null, i, null, null, 13);
    }
}
