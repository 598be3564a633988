// The rest of listeners.ViewActionListener: kind 9 waits for coin_info.CoinMoreDialogFragment (pending).
import com.fenmetix.crypto.coin_details.coin_info.CoinMoreDialogFragment

            9 -> CoinMoreDialogFragment().apply {
                arguments = Bundle().apply { putParcelable("EXTRA_COIN", f.mCoin) }
            }.show(f.parentFragmentManager, null)
