/*
 * Shows the details of one portfolio transaction in a bottom sheet and, when the sheet closes,
 * reports back whether the transaction was edited or deleted. The constructor prepares a transfers
 * adapter that is built on first use and registers an activity-result launcher. onCreate obtains
 * the view model, and onCreateView inflates the layout and binds every required view, throwing if
 * one is absent. onViewCreated copies the transaction and the editable flag from the fragment
 * arguments into the view model, wires the list, the observers and the click listeners, then
 * publishes the transaction. The view model is the shared state read by the adapter, the observers
 * and onDismiss, and Android's call order matters: viewModel is set in onCreate and binding in
 * onCreateView, and reading either earlier throws an uninitialized-property error.
 */
package com.fenmetix.crypto.portfolio_v2.fragment;

import lazy.LazyFactory;
import lazy.LazyValue;

import callbacks.HashLinkClickHandler;
import callbacks.ObserverAdapterOne;
import callbacks.ObserverAdapterTwo;
import callbacks.TransactionDetailsObserverFour;
import callbacks.TransactionDetailsObserverOne;
import callbacks.TransactionDetailsObserverThree;
import callbacks.TransactionDetailsObserverTwo;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.base.BaseBottomSheetDialogFragment;
import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.util.widgets.ProfitLossTextView;

import compat.ContextHelper;

import contracts.StartForResultContract;

import models.PortfolioTransactionModel;

import uikit.LayoutOrientation;
import uikit.ResourceDimensionUtils;
import uikit.SeparatorItemDecoration;
import uikit.SpacingItemDecoration;

import viewmodels.TransactionDetailsViewModel;
import viewmodels.TransactionDetailsViewModelFactory;

import functions.KotlinLambda;

import lambdas.LambdaBase;

import results.FragmentResultBridge;

import intrinsics.KotlinIntrinsics;

import providers.ApiServiceProvider;

import handlers.ResultHandler;

import bindings.FragmentNftSortBinding;
import bindings.PortfolioHistoryDetailsBinding;
import bindings.TopCoinsBinding;
import bindings.TransactionPortfolioBinding;

import adapters.TransactionDetailsAdapter;

import views.ViewFinder;

public final class PortfoliosTransactionDetailsBottomSheetFragment extends BaseBottomSheetDialogFragment {
    public static final int INIT_MARKER = 0;
    /**
     * Holds the views bound in onCreateView and stays null until that method succeeds; every read
     * in onViewCreated checks it and throws an uninitialized-property error naming "binding"
     * instead of a plain NullPointerException.
     */
    public PortfolioHistoryDetailsBinding binding;
    /**
     * Assigned in onCreate through a ViewModelProvider scoped to this fragment, so after a
     * configuration change the provider returns the same instance, with its edited, deleted,
     * editable and transaction state, instead of a new one.
     */
    public TransactionDetailsViewModel viewModel;
    /**
     * Holds the transfers adapter behind a deferred initializer, because the adapter needs
     * viewModel.uiState, which does not exist until onCreate has run.
     */
    public final LazyValue adapterLazy;
    /**
     * Registered while the fragment is being constructed, because AndroidX requires
     * registerForActivityResult to be called before the fragment reaches the created state; moving
     * the registration into a click handler would fail at runtime.
     */
    public final ActivityResultLauncher<Intent> editResultLauncher;

    public PortfoliosTransactionDetailsBottomSheetFragment() {
        // Builds the transfers adapter on first use.
        final class AdapterInitializer extends LambdaBase implements KotlinLambda {
            public AdapterInitializer() {
                super(0);
            }

            @Override
            public final Object invoke() {
                // Reads the fragment's viewModel when the lazy value is first requested, not when
                // the fragment is constructed; if it is requested before onCreate, the field is
                // still null and throwUninitialized throws with the name "viewModel".
                TransactionDetailsViewModel transactionDetailsViewModel = PortfoliosTransactionDetailsBottomSheetFragment.this.viewModel;
                if (transactionDetailsViewModel == null) {
                    KotlinIntrinsics.throwUninitialized("viewModel");
                    throw null;
                }
                TransactionDetailsViewModel.TransactionDetailsUiState uiState = transactionDetailsViewModel.uiState;
                return new TransactionDetailsAdapter(uiState, false, 2, null);
            }
        }
        // Wrapping the initializer defers it until adapterLazy.getValue() is called in
        // onViewCreated, and by that point onCreate has already assigned viewModel.
        adapterLazy = (LazyValue) LazyFactory.create(new AdapterInitializer());
        // Results from the launched activity are delivered to a ResultHandler that holds this
        // fragment; the numeric argument is passed through as given.
        ActivityResultLauncher<Intent> launcher = registerForActivityResult(new StartForResultContract(), new ResultHandler(this, 27));
        // Fails fast with the given message if the launcher came back null, before it is stored in
        // the final field.
        KotlinIntrinsics.checkNotNullValue(launcher, "registerForActivityResul\u2026}\n            }\n        }");
        editResultLauncher = launcher;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The factory gives the view model an ApiServiceProvider built from requireContext(),
        // which succeeds here because onCreate runs while the fragment is attached; called before
        // attachment, requireContext throws IllegalStateException.
        viewModel = new ViewModelProvider(this, new TransactionDetailsViewModelFactory(new ApiServiceProvider(requireContext()))).get(TransactionDetailsViewModel.class);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        KotlinIntrinsics.checkNotNullParam(inflater, "inflater");
        // Inflates with attachToRoot false, because onCreateView must return a root that is not
        // yet attached so the fragment machinery can add it itself.
        View view = inflater.inflate(R.layout.fragment_portfolios_history_details, container, false);
        // Id reported when a required view turns out to be missing.
        int missingId = R.id.barrier_transaction_edit_button;
        Barrier barrier = (Barrier) ViewFinder.findChildView(view, R.id.barrier_transaction_edit_button);
        // The labeled block looks up the required views in order, one nested null check per view;
        // missingId is updated just before each top-level lookup so the exception at the end names
        // the first view that returned null. For example, if the three barriers and the edit
        // button are found but R.id.transaction is not, missingId still holds R.id.transaction
        // when control leaves the block, and the thrown message names that resource.
        findViews:
        if (barrier != null) {
            missingId = R.id.barrier_transaction_portfolio;
            Barrier barrier2 = (Barrier) ViewFinder.findChildView(view, R.id.barrier_transaction_portfolio);
            if (barrier2 != null) {
                missingId = R.id.barrier_transaction_profit_loss;
                Barrier barrier3 = (Barrier) ViewFinder.findChildView(view, R.id.barrier_transaction_profit_loss);
                if (barrier3 != null) {
                    missingId = R.id.btn_history_details_edit;
                    AppCompatButton appCompatButton = (AppCompatButton) ViewFinder.findChildView(view, R.id.btn_history_details_edit);
                    if (appCompatButton != null) {
                        missingId = R.id.transaction;
                        View transactionView = ViewFinder.findChildView(view, R.id.transaction);
                        if (transactionView != null) {
                            // Children of an included section are searched from that section's
                            // root, not from the whole layout.
                            RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildView(transactionView, R.id.rv_transaction_transfers);
                            if (recyclerView == null) {
                                // A missing transfers list fails at once, with its name resolved
                                // through transactionView's resources, instead of falling through
                                // to the outer throw.
                                throw new NullPointerException("Missing required view with ID: ".concat(transactionView.getResources().getResourceName(R.id.rv_transaction_transfers)));
                            }
                            // The included transaction section's root must be a
                            // LinearLayoutCompat, or this cast throws ClassCastException.
                            TopCoinsBinding topCoinsBinding = new TopCoinsBinding((LinearLayoutCompat) transactionView, recyclerView, 10);
                            // missingId is not advanced before this lookup; if it returns null,
                            // the assignment after this branch sets it to the portfolio section's
                            // id.
                            View portfolioView = ViewFinder.findChildView(view, R.id.transaction_portfolio);
                            if (portfolioView != null) {
                                // portfolioMissingId tracks the first absent child of the
                                // portfolio section in the same way; any absent child drops out of
                                // the nested checks to the throw directly after them, which names
                                // that child.
                                int portfolioMissingId = R.id.group_transaction_details_fee;
                                Group group = (Group) ViewFinder.findChildView(portfolioView, R.id.group_transaction_details_fee);
                                if (group != null) {
                                    portfolioMissingId = R.id.group_transaction_details_hash;
                                    Group group2 = (Group) ViewFinder.findChildView(portfolioView, R.id.group_transaction_details_hash);
                                    if (group2 != null) {
                                        portfolioMissingId = R.id.group_transaction_details_notes;
                                        Group group3 = (Group) ViewFinder.findChildView(portfolioView, R.id.group_transaction_details_notes);
                                        if (group3 != null) {
                                            portfolioMissingId = R.id.iv_transaction_details_hash_link;
                                            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewFinder.findChildView(portfolioView, R.id.iv_transaction_details_hash_link);
                                            if (appCompatImageView != null) {
                                                portfolioMissingId = R.id.iv_transaction_details_portfolio;
                                                AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewFinder.findChildView(portfolioView, R.id.iv_transaction_details_portfolio);
                                                if (appCompatImageView2 != null) {
                                                    portfolioMissingId = R.id.iv_transaction_details_portfolio_blockchain;
                                                    AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewFinder.findChildView(portfolioView, R.id.iv_transaction_details_portfolio_blockchain);
                                                    if (appCompatImageView3 != null) {
                                                        portfolioMissingId = R.id.separator_transaction_details_fee;
                                                        View feeSeparator = ViewFinder.findChildView(portfolioView, R.id.separator_transaction_details_fee);
                                                        if (feeSeparator != null) {
                                                            portfolioMissingId = R.id.separator_transaction_details_hash;
                                                            View hashSeparator = ViewFinder.findChildView(portfolioView, R.id.separator_transaction_details_hash);
                                                            if (hashSeparator != null) {
                                                                portfolioMissingId = R.id.separator_transaction_details_notes;
                                                                View notesSeparator = ViewFinder.findChildView(portfolioView, R.id.separator_transaction_details_notes);
                                                                if (notesSeparator != null) {
                                                                    portfolioMissingId = R.id.tv_transaction_details_fee_price;
                                                                    AppCompatTextView appCompatTextView = (AppCompatTextView) ViewFinder.findChildView(portfolioView, R.id.tv_transaction_details_fee_price);
                                                                    if (appCompatTextView != null) {
                                                                        portfolioMissingId = R.id.tv_transaction_details_fee_title;
                                                                        AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewFinder.findChildView(portfolioView, R.id.tv_transaction_details_fee_title);
                                                                        if (appCompatTextView2 != null) {
                                                                            portfolioMissingId = R.id.tv_transaction_details_fee_value;
                                                                            AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewFinder.findChildView(portfolioView, R.id.tv_transaction_details_fee_value);
                                                                            if (appCompatTextView3 != null) {
                                                                                portfolioMissingId = R.id.tv_transaction_details_hash;
                                                                                AppCompatTextView appCompatTextView4 = (AppCompatTextView) ViewFinder.findChildView(portfolioView, R.id.tv_transaction_details_hash);
                                                                                if (appCompatTextView4 != null) {
                                                                                    portfolioMissingId = R.id.tv_transaction_details_hash_title;
                                                                                    AppCompatTextView appCompatTextView5 = (AppCompatTextView) ViewFinder.findChildView(portfolioView, R.id.tv_transaction_details_hash_title);
                                                                                    if (appCompatTextView5 != null) {
                                                                                        portfolioMissingId = R.id.tv_transaction_details_notes;
                                                                                        AppCompatTextView appCompatTextView6 = (AppCompatTextView) ViewFinder.findChildView(portfolioView, R.id.tv_transaction_details_notes);
                                                                                        if (appCompatTextView6 != null) {
                                                                                            portfolioMissingId = R.id.tv_transaction_details_notes_title;
                                                                                            AppCompatTextView appCompatTextView7 = (AppCompatTextView) ViewFinder.findChildView(portfolioView, R.id.tv_transaction_details_notes_title);
                                                                                            if (appCompatTextView7 != null) {
                                                                                                portfolioMissingId = R.id.tv_transaction_details_portfolio;
                                                                                                AppCompatTextView appCompatTextView8 = (AppCompatTextView) ViewFinder.findChildView(portfolioView, R.id.tv_transaction_details_portfolio);
                                                                                                if (appCompatTextView8 != null) {
                                                                                                    portfolioMissingId = R.id.tv_transaction_details_portfolio_title;
                                                                                                    AppCompatTextView appCompatTextView9 = (AppCompatTextView) ViewFinder.findChildView(portfolioView, R.id.tv_transaction_details_portfolio_title);
                                                                                                    if (appCompatTextView9 != null) {
                                                                                                        // Binds the portfolio section with its root cast to
                                                                                                        // ConstraintLayout plus the eighteen children found
                                                                                                        // above: three groups, three images, three
                                                                                                        // separators and nine text views.
                                                                                                        TransactionPortfolioBinding transactionPortfolioBinding = new TransactionPortfolioBinding((ConstraintLayout) portfolioView, group, group2, group3, appCompatImageView, appCompatImageView2, appCompatImageView3, feeSeparator, hashSeparator, notesSeparator, appCompatTextView, appCompatTextView2, appCompatTextView3, appCompatTextView4, appCompatTextView5, appCompatTextView6, appCompatTextView7, appCompatTextView8, appCompatTextView9);
                                                                                                        View profitLossView = ViewFinder.findChildView(view, R.id.transaction_profit_loss);
                                                                                                        if (profitLossView != null) {
                                                                                                            // The profit-loss section is checked with the same
                                                                                                            // pattern; two of its views are cast to
                                                                                                            // ProfitLossTextView and fail with
                                                                                                            // ClassCastException if the layout holds another
                                                                                                            // type.
                                                                                                            int profitLossMissingId = R.id.group_transaction_details_profit_loss_current_value;
                                                                                                            Group group4 = (Group) ViewFinder.findChildView(profitLossView, R.id.group_transaction_details_profit_loss_current_value);
                                                                                                            if (group4 != null) {
                                                                                                                profitLossMissingId = R.id.iv_transaction_details_profit_loss_indicator;
                                                                                                                AppCompatImageView appCompatImageView4 = (AppCompatImageView) ViewFinder.findChildView(profitLossView, R.id.iv_transaction_details_profit_loss_indicator);
                                                                                                                if (appCompatImageView4 != null) {
                                                                                                                    profitLossMissingId = R.id.separator_transaction_details_profit_loss;
                                                                                                                    View profitLossSeparator = ViewFinder.findChildView(profitLossView, R.id.separator_transaction_details_profit_loss);
                                                                                                                    if (profitLossSeparator != null) {
                                                                                                                        profitLossMissingId = R.id.tv_transaction_details_profit_loss_current_value;
                                                                                                                        AppCompatTextView appCompatTextView10 = (AppCompatTextView) ViewFinder.findChildView(profitLossView, R.id.tv_transaction_details_profit_loss_current_value);
                                                                                                                        if (appCompatTextView10 != null) {
                                                                                                                            profitLossMissingId = R.id.tv_transaction_details_profit_loss_current_value_title;
                                                                                                                            AppCompatTextView appCompatTextView11 = (AppCompatTextView) ViewFinder.findChildView(profitLossView, R.id.tv_transaction_details_profit_loss_current_value_title);
                                                                                                                            if (appCompatTextView11 != null) {
                                                                                                                                profitLossMissingId = R.id.tv_transaction_details_profit_loss_percent;
                                                                                                                                ProfitLossTextView profitLossTextView = (ProfitLossTextView) ViewFinder.findChildView(profitLossView, R.id.tv_transaction_details_profit_loss_percent);
                                                                                                                                if (profitLossTextView != null) {
                                                                                                                                    profitLossMissingId = R.id.tv_transaction_details_profit_loss_title;
                                                                                                                                    AppCompatTextView appCompatTextView12 = (AppCompatTextView) ViewFinder.findChildView(profitLossView, R.id.tv_transaction_details_profit_loss_title);
                                                                                                                                    if (appCompatTextView12 != null) {
                                                                                                                                        profitLossMissingId = R.id.tv_transaction_details_profit_loss_value;
                                                                                                                                        ProfitLossTextView profitLossTextView2 = (ProfitLossTextView) ViewFinder.findChildView(profitLossView, R.id.tv_transaction_details_profit_loss_value);
                                                                                                                                        if (profitLossTextView2 != null) {
                                                                                                                                            FragmentNftSortBinding fragmentNftSortBinding = new FragmentNftSortBinding((ConstraintLayout) profitLossView, group4, appCompatImageView4, profitLossSeparator, appCompatTextView10, appCompatTextView11, profitLossTextView, appCompatTextView12, profitLossTextView2, 6);
                                                                                                                                            // The date and type views are direct children of the
                                                                                                                                            // root again, so if either is missing it is reported
                                                                                                                                            // through missingId and the outer throw, not through
                                                                                                                                            // profitLossMissingId.
                                                                                                                                            AppCompatTextView appCompatTextView13 = (AppCompatTextView) ViewFinder.findChildView(view, R.id.tv_transaction_details_date);
                                                                                                                                            if (appCompatTextView13 != null) {
                                                                                                                                                AppCompatTextView appCompatTextView14 = (AppCompatTextView) ViewFinder.findChildView(view, R.id.tv_transaction_details_type);
                                                                                                                                                if (appCompatTextView14 != null) {
                                                                                                                                                    // Assigns binding and takes its root in one
                                                                                                                                                    // expression; this is the only place the field is
                                                                                                                                                    // set, and it happens only after every required view
                                                                                                                                                    // has been found.
                                                                                                                                                    ConstraintLayout root = (binding = new PortfolioHistoryDetailsBinding((ConstraintLayout) view, barrier, barrier2, barrier3, appCompatButton, topCoinsBinding, transactionPortfolioBinding, fragmentNftSortBinding, appCompatTextView13, appCompatTextView14)).getRoot();
                                                                                                                                                    KotlinIntrinsics.checkNotNullValue(root, "binding.root");
                                                                                                                                                    return root;
                                                                                                                                                }
                                                                                                                                                // Reached only when the date view exists but the
                                                                                                                                                // type view does not.
                                                                                                                                                missingId = R.id.tv_transaction_details_type;
                                                                                                                                            } else {
                                                                                                                                                missingId = R.id.tv_transaction_details_date;
                                                                                                                                            }
                                                                                                                                            // Leaves the labeled block so the shared throw at
                                                                                                                                            // its end reports the date or type id; without this
                                                                                                                                            // break, control would reach the profit-loss throw,
                                                                                                                                            // where profitLossMissingId still holds
                                                                                                                                            // tv_transaction_details_profit_loss_value, and the
                                                                                                                                            // message would name the wrong view.
                                                                                                                                            break findViews;
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                            // Reached when any profit-loss child is absent; if,
                                                                                                            // say, the indicator image is missing,
                                                                                                            // profitLossMissingId still holds
                                                                                                            // iv_transaction_details_profit_loss_indicator,
                                                                                                            // because the next assignment never ran.
                                                                                                            throw new NullPointerException("Missing required view with ID: ".concat(profitLossView.getResources().getResourceName(profitLossMissingId)));
                                                                                                        }
                                                                                                        // The profit-loss section itself is absent, and the
                                                                                                        // break carries this id to the outer throw.
                                                                                                        missingId = R.id.transaction_profit_loss;
                                                                                                        break findViews;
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
                                    }
                                }
                                // Reached when any portfolio child is absent; the name is resolved
                                // through portfolioView's resources.
                                throw new NullPointerException("Missing required view with ID: ".concat(portfolioView.getResources().getResourceName(portfolioMissingId)));
                            }
                            // portfolioView was null, so control falls out of the labeled block to
                            // the outer throw with this id.
                            missingId = R.id.transaction_portfolio;
                        }
                    }
                }
            }
        }
        // The single exit for top-level misses, covering a barrier, the edit button, an included
        // section, the date view or the type view; getResourceName yields the full
        // package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        KotlinIntrinsics.checkNotNullParam(dialog, "dialog");
        // Collects the view model's outcome into a bundle that is sent as a fragment result before
        // the superclass handles the dismissal.
        Bundle bundle = new Bundle();
        // Each of the three reads re-checks viewModel; a dismissal before onCreate assigned it
        // throws an uninitialized-property error instead of sending an empty result.
        TransactionDetailsViewModel transactionDetailsViewModel = viewModel;
        if (transactionDetailsViewModel == null) {
            KotlinIntrinsics.throwUninitialized("viewModel");
            throw null;
        }
        // The edited and deleted flags go under separate keys, so a receiver can read each one on
        // its own.
        bundle.putBoolean("extra_transaction_edited", transactionDetailsViewModel.transactionEdited);
        TransactionDetailsViewModel transactionDetailsViewModel2 = viewModel;
        if (transactionDetailsViewModel2 == null) {
            KotlinIntrinsics.throwUninitialized("viewModel");
            throw null;
        }
        bundle.putBoolean("extra_transaction_deleted", transactionDetailsViewModel2.transactionDeleted);
        TransactionDetailsViewModel transactionDetailsViewModel3 = viewModel;
        if (transactionDetailsViewModel3 == null) {
            KotlinIntrinsics.throwUninitialized("viewModel");
            throw null;
        }
        // transaction is null when the arguments carried none; putParcelable then stores null, and
        // the receiver reads null under this key.
        bundle.putParcelable("extra_transaction_model", transactionDetailsViewModel3.transaction);
        // Hands the bundle to FragmentResultBridge together with this fragment and the request
        // key; a receiver must use the same key string to get it.
        FragmentResultBridge.sendResult(this, "request_code_edit_portfolio", bundle);
        super.onDismiss(dialog);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        KotlinIntrinsics.checkNotNullParam(view, "view");
        super.onViewCreated(view, bundle);
        // Loads the separator drawable that the second item decoration uses.
        Drawable drawable = ContextHelper.getDrawable(requireContext(), R.drawable.separator_f20_05);
        // Decorations are added each time a view is created, and each onCreateView produces a
        // fresh RecyclerView, so decorations do not pile up when the view is recreated.
        PortfolioHistoryDetailsBinding portfolioHistoryDetailsBinding = binding;
        if (portfolioHistoryDetailsBinding == null) {
            KotlinIntrinsics.throwUninitialized("binding");
            throw null;
        }
        ((RecyclerView) ((TopCoinsBinding) portfolioHistoryDetailsBinding.transaction).rvTransactionTransfers).addItemDecoration(new SpacingItemDecoration(LayoutOrientation.VERTICAL, ResourceDimensionUtils.dpToPx(this, 24), 24));
        // The separator decoration is added after the spacing decoration, and RecyclerView applies
        // item decorations in the order they were added.
        PortfolioHistoryDetailsBinding portfolioHistoryDetailsBinding2 = binding;
        if (portfolioHistoryDetailsBinding2 == null) {
            KotlinIntrinsics.throwUninitialized("binding");
            throw null;
        }
        ((RecyclerView) ((TopCoinsBinding) portfolioHistoryDetailsBinding2.transaction).rvTransactionTransfers).addItemDecoration(new SeparatorItemDecoration(drawable, null, null, ResourceDimensionUtils.dpToPixels(requireContext(), 12), 46));
        // Setting the adapter runs adapterLazy's initializer here; that needs viewModel, which is
        // already set because onCreate runs before onViewCreated.
        PortfolioHistoryDetailsBinding portfolioHistoryDetailsBinding3 = binding;
        if (portfolioHistoryDetailsBinding3 == null) {
            KotlinIntrinsics.throwUninitialized("binding");
            throw null;
        }
        ((RecyclerView) ((TopCoinsBinding) portfolioHistoryDetailsBinding3.transaction).rvTransactionTransfers).setAdapter((TransactionDetailsAdapter) adapterLazy.getValue());
        TransactionDetailsViewModel transactionDetailsViewModel = viewModel;
        if (transactionDetailsViewModel == null) {
            KotlinIntrinsics.throwUninitialized("viewModel");
            throw null;
        }
        // Starts false and is set to true below when the view model reports the transaction as not
        // editable.
        boolean hideEditButton = false;
        // Copies the transaction from the arguments into the view model each time the view is
        // created; without arguments the transaction becomes null.
        transactionDetailsViewModel.transaction = getArguments() != null ? (PortfolioTransactionModel) getArguments().getParcelable("extra_transaction_model") : null;
        TransactionDetailsViewModel transactionDetailsViewModel2 = viewModel;
        if (transactionDetailsViewModel2 == null) {
            KotlinIntrinsics.throwUninitialized("viewModel");
            throw null;
        }
        // editable falls back to false both when there are no arguments and when the key is absent
        // from them.
        transactionDetailsViewModel2.editable = getArguments() != null ? getArguments().getBoolean("extra_transaction_editable", false) : false;
        PortfolioHistoryDetailsBinding portfolioHistoryDetailsBinding4 = binding;
        if (portfolioHistoryDetailsBinding4 == null) {
            KotlinIntrinsics.throwUninitialized("binding");
            throw null;
        }
        AppCompatButton btnHistoryDetailsEdit = (AppCompatButton) portfolioHistoryDetailsBinding4.btnHistoryDetailsEdit;
        KotlinIntrinsics.checkNotNullValue(btnHistoryDetailsEdit, "binding.btnHistoryDetailsEdit");
        TransactionDetailsViewModel transactionDetailsViewModel3 = viewModel;
        if (transactionDetailsViewModel3 == null) {
            KotlinIntrinsics.throwUninitialized("viewModel");
            throw null;
        }
        if (!transactionDetailsViewModel3.editable) {
            hideEditButton = true;
        }
        // For example, a sheet opened with extra_transaction_editable set to true leaves
        // hideEditButton false and the button VISIBLE (0); without that flag, editable is false,
        // hideEditButton becomes true and the button is GONE (8), which also removes it from
        // layout.
        btnHistoryDetailsEdit.setVisibility(hideEditButton ? 8 : 0);
        TransactionDetailsViewModel transactionDetailsViewModel4 = viewModel;
        if (transactionDetailsViewModel4 == null) {
            KotlinIntrinsics.throwUninitialized("viewModel");
            throw null;
        }
        // All four observers are bound to getViewLifecycleOwner, so they stop when the view is
        // destroyed rather than the fragment, and LiveData removes them then, so observers are not
        // duplicated when the view is recreated.
        transactionDetailsViewModel4.transactionLiveData.observe(getViewLifecycleOwner(), new ObserverAdapterOne(new TransactionDetailsObserverOne(this), 23));
        transactionDetailsViewModel4.transfersLiveData.observe(getViewLifecycleOwner(), new ObserverAdapterTwo(new TransactionDetailsObserverTwo(this), 15));
        transactionDetailsViewModel4.messageLiveData.observe(getViewLifecycleOwner(), new ObserverAdapterOne(new TransactionDetailsObserverThree(this), 24));
        transactionDetailsViewModel4.resultLiveData.observe(getViewLifecycleOwner(), new ObserverAdapterTwo(new TransactionDetailsObserverFour(this), 16));
        PortfolioHistoryDetailsBinding portfolioHistoryDetailsBinding5 = this.binding;
        if (portfolioHistoryDetailsBinding5 == null) {
            KotlinIntrinsics.throwUninitialized("binding");
            throw null;
        }
        // The hash link image lives in the portfolio section's binding, which is why it is reached
        // through transactionPortfolio.
        AppCompatImageView ivTransactionDetailsHashLink = (AppCompatImageView) ((TransactionPortfolioBinding) portfolioHistoryDetailsBinding5.transactionPortfolio).ivTransactionDetailsHashLink;
        KotlinIntrinsics.checkNotNullValue(ivTransactionDetailsHashLink, "transactionPortfolio.ivTransactionDetailsHashLink");
        // A click on the hash link goes through a ClickListenerWrapper around a
        // HashLinkClickHandler that holds this fragment.
        ivTransactionDetailsHashLink.setOnClickListener(new ResourceDimensionUtils.ClickListenerWrapper(new HashLinkClickHandler(this)));
        // Reuses the binding checked just above; the edit button's listener comes from the view
        // model, so the view model decides the click behaviour, and the listener is set even when
        // the button is hidden.
        AppCompatButton appCompatButton = (AppCompatButton) portfolioHistoryDetailsBinding5.btnHistoryDetailsEdit;
        TransactionDetailsViewModel transactionDetailsViewModel5 = viewModel;
        if (transactionDetailsViewModel5 == null) {
            KotlinIntrinsics.throwUninitialized("viewModel");
            throw null;
        }
        appCompatButton.setOnClickListener(transactionDetailsViewModel5.editClickListener);
        TransactionDetailsViewModel transactionDetailsViewModel6 = viewModel;
        if (transactionDetailsViewModel6 == null) {
            KotlinIntrinsics.throwUninitialized("viewModel");
            throw null;
        }
        // Publishes the transaction last, after the observers and listeners are in place, so the
        // observer registered on transactionLiveData receives it and renders it.
        PortfolioTransactionModel portfolioTransactionModel = transactionDetailsViewModel6.transaction;
        // When the arguments carried no transaction, nothing is posted here and
        // transactionLiveData keeps whatever value it already had.
        if (portfolioTransactionModel != null) {
            transactionDetailsViewModel6.transactionLiveData.setValue(portfolioTransactionModel);
        }
    }
}
