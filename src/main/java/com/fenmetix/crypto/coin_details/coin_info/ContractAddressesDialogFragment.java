/*
 * Shows a coin's contract addresses as a list in a bottom sheet. onCreateView inflates the layout,
 * requires the contracts_recycler view, and stores both in binding. onViewCreated then reads the
 * EXTRA_COIN parcelable from the arguments, attaches a new ContractAddressesAdapter to the
 * recycler, and submits the coin's addresses. The binding must exist before onViewCreated runs,
 * because that method reads binding.contentView without a null check.
 */
package com.fenmetix.crypto.coin_details.coin_info;

import adapters.ContractAddressesAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.base.BaseBottomSheetDialogFragment;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.portfolio.R;

import databinding.ContractAddressesBinding;

import androidx.viewbinding.ViewBindings;

public final class ContractAddressesDialogFragment extends BaseBottomSheetDialogFragment {

    /**
     * Assigned in onCreateView; its contentView is cast to RecyclerView in onViewCreated.
     */
    public ContractAddressesBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {
        // With a null parent, LayoutInflater does not turn the root's layout_ attributes into
        // LayoutParams.
        View convertView = inflater.inflate(R.layout.fragment_dialog_contract_addresses, null, false);
        int i = R.id.contracts_recycler;
        RecyclerView rvContractAddresses =
                (RecyclerView) ViewBindings.findChildViewById(convertView, i);
        // Fails fast with the resource name when the layout has no recycler under this id.
        if (rvContractAddresses == null) {
            String missingId = convertView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        ConstraintLayout rootView = (ConstraintLayout) convertView;
        binding = new ContractAddressesBinding(rootView, rvContractAddresses, 1);
        return binding.getRoot();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        final Coin coin = arguments != null ? (Coin) arguments.getParcelable("EXTRA_COIN") : null;
        // A fresh adapter is created on each view creation, so a recreated view starts with an
        // empty list until submitList runs.
        ContractAddressesAdapter contractAddressesAdapter = new ContractAddressesAdapter();
        ((RecyclerView) binding.contentView).setAdapter(contractAddressesAdapter);
        // With no arguments or no coin, null is submitted instead of an address list.
        contractAddressesAdapter.submitList(coin != null ? coin.getContractAddresses() : null);
    }
}
