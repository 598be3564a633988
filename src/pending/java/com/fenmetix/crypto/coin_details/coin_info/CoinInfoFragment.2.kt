// The rest of CoinInfoFragment: showAdsMoreDialog waits for coin_info.AdsMoreDialogFragment (pending) and
// billing.PurchaseConstants.Source2 (missing); nothing calls it yet.
import com.fenmetix.crypto.billing.PurchaseConstants

    fun showAdsMoreDialog(source2: PurchaseConstants.Source2) {
        AnalyticsUtil.logAdsSourceEvent(source2.name, mCoin.identifier)
        AdsMoreDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelable("KEY_COIN", mCoin)
                putSerializable("EXTRA_KEY_SOURCE", source2)
            }
        }.show(parentFragmentManager, null)
    }

