/*
 * Bottom-sheet dialog in which the user picks one of six NFT asset sort orders. onCreate obtains
 * the view model, onCreateView inflates the layout and binds its views by hand, and onViewCreated
 * labels each radio button, attaches two callbacks to the view model's LiveData and preselects the
 * button for the option passed in. These steps must run in the fragment's lifecycle order:
 * onViewCreated reads both binding and viewModel, and it throws if either was not set by the
 * earlier callbacks.
 */
package com.fenmetix.crypto.nft.nft_asset_holdings_tab;

import ah.CheckedOptionCallback;
import ah.SortOptionCallback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import androidx.viewbinding.ViewBindings;

import com.fenmetix.crypto.base.BaseBottomSheetDialogFragment;
import com.fenmetix.crypto.R;

import eh.NftSortViewModel;

import java.util.Arrays;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import api.ApiServiceProvider;

import factories.NFTAssetsViewModelFactory;

import ub.FragmentNftSortBinding;

import app.nft.model.NFTAssetsSortType;

public final class NFTAssetsHoldingsSortingDialogFragment extends BaseBottomSheetDialogFragment {
    public static final int DEFAULT_VALUE = 0;
    /**
     * The option to show as checked when the dialog opens; null when the no-argument constructor
     * is used, and then no button is preselected.
     */
    public final NFTAssetsSortType sortOption;
    public final Function1<NFTAssetsSortType, Unit> onSortChanged;
    /**
     * Assigned in onCreateView; each use re-checks it and throws
     * UninitializedPropertyAccessException if it is still null.
     */
    public FragmentNftSortBinding binding;
    public NftSortViewModel viewModel;

    /**
     * Android recreates fragments through the no-argument constructor, so a recreated dialog has
     * neither a preselected option nor a change callback.
     */
    public NFTAssetsHoldingsSortingDialogFragment() {
        this.sortOption = null;
        this.onSortChanged = null;
    }

    public NFTAssetsHoldingsSortingDialogFragment(NFTAssetsSortType sortOption, Function1<? super NFTAssetsSortType, Unit> onSortChanged) {
        this.sortOption = sortOption;
        this.onSortChanged = (Function1<NFTAssetsSortType, Unit>)onSortChanged;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The provider is scoped to this fragment, so the same view model is returned for as long
        // as the fragment exists. requireContext throws if the fragment is not attached to a
        // context.
        ViewModelProvider viewModelProvider = new ViewModelProvider(this, new NFTAssetsViewModelFactory(new ApiServiceProvider(this.requireContext())));
        this.viewModel = viewModelProvider.get(NftSortViewModel.class);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The container argument is ignored and nothing is attached to a parent here; the dialog
        // places the returned view itself.
        View view = inflater.inflate(R.layout.fragment_dialog_nft_assets_holdings_sorting, null, false);
        // id is reassigned before every lookup, so when a lookup returns null the code after the
        // nested checks reports exactly the view that failed.
        int id = R.id.radio_group_nft_asset_sort;
        RadioGroup radioGroup = (RadioGroup)ViewBindings.findChildViewById(view, id);
        if (radioGroup != null) {
            id = R.id.rb_nft_sort_list_price_high_to_low;
            RadioButton listPriceHighToLow = (RadioButton)ViewBindings.findChildViewById(view, id);
            if (listPriceHighToLow != null) {
                id = R.id.rb_nft_sort_list_price_low_to_high;
                RadioButton listPriceLowToHigh = (RadioButton)ViewBindings.findChildViewById(view, id);
                if (listPriceLowToHigh != null) {
                    id = R.id.rb_nft_sort_rarity_high_to_low;
                    RadioButton rarityHighToLow = (RadioButton)ViewBindings.findChildViewById(view, id);
                    if (rarityHighToLow != null) {
                        id = R.id.rb_nft_sort_rarity_low_to_high;
                        RadioButton rarityLowToHigh = (RadioButton)ViewBindings.findChildViewById(view, id);
                        if (rarityLowToHigh != null) {
                            id = R.id.rb_nft_sort_sale_price_high_to_low;
                            RadioButton salePriceHighToLow = (RadioButton)ViewBindings.findChildViewById(view, id);
                            if (salePriceHighToLow != null) {
                                id = R.id.rb_nft_sort_sale_price_low_to_high;
                                RadioButton salePriceLowToHigh = (RadioButton)ViewBindings.findChildViewById(view, id);
                                if (salePriceLowToHigh != null) {
                                    id = R.id.tv_nft_sort_page_title;
                                    AppCompatTextView titleView = (AppCompatTextView)ViewBindings.findChildViewById(view, id);
                                    if (titleView != null) {
                                        // The layout's root view must be a ConstraintLayout, or
                                        // this cast throws ClassCastException.
                                        this.binding = new FragmentNftSortBinding((ConstraintLayout)view, radioGroup, listPriceHighToLow, listPriceLowToHigh, rarityHighToLow, rarityLowToHigh, salePriceHighToLow, salePriceLowToHigh, titleView);
                                        ConstraintLayout root = this.binding.getRoot();
                                        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
                                        return (View)root;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // For example, if only the title view is absent, id still holds tv_nft_sort_page_title and
        // the message names that resource.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Each button below is read through a fresh check of binding, so a missing binding fails
        // on the first access.
        FragmentNftSortBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        RadioButton optionButton = currentBinding.rbNftSortListPriceLowToHigh;
        Intrinsics.checkNotNullExpressionValue(optionButton, "binding.rbNftSortListPriceLowToHigh");
        // Produces a label such as "<list price text>: <ascending text>"; every low-to-high button
        // is paired with the ascending string and every high-to-low button with the descending
        // one.
        this.setOptionLabel(optionButton, R.string.nft_sort_options_list_price, R.string.nft_sort_options_ascending);
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        optionButton = currentBinding.rbNftSortListPriceHighToLow;
        Intrinsics.checkNotNullExpressionValue(optionButton, "binding.rbNftSortListPriceHighToLow");
        this.setOptionLabel(optionButton, R.string.nft_sort_options_list_price, R.string.nft_sort_options_descending);
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        optionButton = currentBinding.rbNftSortRarityLowToHigh;
        Intrinsics.checkNotNullExpressionValue(optionButton, "binding.rbNftSortRarityLowToHigh");
        this.setOptionLabel(optionButton, R.string.nft_sort_options_rarity, R.string.nft_sort_options_ascending);
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        optionButton = currentBinding.rbNftSortRarityHighToLow;
        Intrinsics.checkNotNullExpressionValue(optionButton, "binding.rbNftSortRarityHighToLow");
        this.setOptionLabel(optionButton, R.string.nft_sort_options_rarity, R.string.nft_sort_options_descending);
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        optionButton = currentBinding.rbNftSortSalePriceLowToHigh;
        Intrinsics.checkNotNullExpressionValue(optionButton, "binding.rbNftSortSalePriceLowToHigh");
        this.setOptionLabel(optionButton, R.string.nft_sort_options_sale_price, R.string.nft_sort_options_ascending);
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        optionButton = currentBinding.rbNftSortSalePriceHighToLow;
        Intrinsics.checkNotNullExpressionValue(optionButton, "binding.rbNftSortSalePriceHighToLow");
        this.setOptionLabel(optionButton, R.string.nft_sort_options_sale_price, R.string.nft_sort_options_descending);
        NftSortViewModel currentViewModel = this.viewModel;
        String viewModelName = "viewModel";
        if (currentViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException(viewModelName);
            throw null;
        } else {
            // Observing with the view's lifecycle owner ends the subscription when the view is
            // destroyed, so a view that is recreated does not collect duplicate observers.
            LiveData liveData = currentViewModel.checkedOptionId;
            LifecycleOwner owner = this.getViewLifecycleOwner();
            CheckedOptionCallback checkedCallback = new CheckedOptionCallback(this);
            // The callback object holds this fragment, and the method reference adapts its invoke
            // method to the Observer interface.
            Observer<Integer> checkedObserver = checkedCallback::invoke;
            liveData.observe(owner, checkedObserver);
            currentViewModel = this.viewModel;
            if (currentViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException(viewModelName);
                throw null;
            } else {
                liveData = currentViewModel.sortOptionResult;
                owner = this.getViewLifecycleOwner();
                SortOptionCallback sortCallback = new SortOptionCallback(this);
                Observer<NFTAssetsSortType> sortObserver = sortCallback::invoke;
                // Both observers are attached before preselection, so the checked-option value set
                // below is delivered to the first one once the view lifecycle becomes active.
                liveData.observe(owner, sortObserver);
                currentViewModel = this.viewModel;
                if (currentViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException(viewModelName);
                    throw null;
                } else {
                    NFTAssetsSortType selectedOption = this.sortOption;
                    // Only a non-null option leads to a preselected button; otherwise
                    // checkedOptionId keeps whatever value it already held.
                    if (selectedOption != null) {
                        MutableLiveData checkedIds = currentViewModel.checkedOptionId;
                        // Throws NullPointerException if the view model's sortOptionMapper is
                        // null; the mapping itself is done by the switch below.
                        Objects.requireNonNull(currentViewModel.sortOptionMapper);
                        // Maps the preselected sort option to its radio button.
                        int checkedId;
                        // Each Asc constant maps to the matching low_to_high button and each Desc
                        // constant to the high_to_low one, so RarityDesc selects
                        // rb_nft_sort_rarity_high_to_low. Any other constant throws
                        // NoWhenBranchMatchedException.
                        switch (selectedOption) {
                            case ListPriceAsc:
                                checkedId = R.id.rb_nft_sort_list_price_low_to_high;
                                break;
                            case ListPriceDesc:
                                checkedId = R.id.rb_nft_sort_list_price_high_to_low;
                                break;
                            case RarityAsc:
                                checkedId = R.id.rb_nft_sort_rarity_low_to_high;
                                break;
                            case RarityDesc:
                                checkedId = R.id.rb_nft_sort_rarity_high_to_low;
                                break;
                            case SalePriceAsc:
                                checkedId = R.id.rb_nft_sort_sale_price_low_to_high;
                                break;
                            case SalePriceDesc:
                                checkedId = R.id.rb_nft_sort_sale_price_high_to_low;
                                break;
                            default:
                                throw new NoWhenBranchMatchedException();
                        }
                        // setValue must be called on the main thread, which is where onViewCreated
                        // runs.
                        checkedIds.setValue(checkedId);
                    }

                }
            }
        }
    }

    /**
     * Both int arguments are string resource ids that getString resolves, so the fragment must be
     * attached. The two texts are joined as "first: second"; Arrays.copyOf only copies the
     * two-element array unchanged.
     */
    public final void setOptionLabel(TextView sortRadioButton, int sortOption, int order) {
        Object[] formatArgs = new Object[]{this.getString(sortOption), this.getString(order)};
        sortRadioButton.setText(String.format("%s: %s", Arrays.copyOf(formatArgs, 2)));
    }

}
