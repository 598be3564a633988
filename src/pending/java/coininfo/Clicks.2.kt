// The rest of coininfo.CoinInfoActionClickListener: kind 2 waits for contracts.ContractAddressesDialogFragment,
// kind 8 for exchange.PriveLiaActivity (J16), both pending.
import com.fenmetix.crypto.coin_details.contracts.ContractAddressesDialogFragment
import com.fenmetix.crypto.coin_details.exchange.PriveLiaActivity

            2 -> ContractAddressesDialogFragment().apply { arguments = Bundle().apply { putParcelable("EXTRA_COIN", f.mCoin) } }
                .show(f.parentFragmentManager, null)
            else -> f.pairPickerLauncher.launch(
                Intent(f.requireContext(), PriveLiaActivity::class.java)
                    .putExtra("EXTRA_KEY_COIN", f.mCoin)
                    .putExtra("EXTRA_KEY_EXCHANGE", f.selectedPriveLia)
            )
