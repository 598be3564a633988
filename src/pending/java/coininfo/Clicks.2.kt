// The rest of coininfo.CoinInfoActionClickListener: kind 8 waits for exchange.PriveLiaActivity (J16, pending).
import com.fenmetix.crypto.coin_details.exchange.PriveLiaActivity

            else -> f.pairPickerLauncher.launch(
                Intent(f.requireContext(), PriveLiaActivity::class.java)
                    .putExtra("EXTRA_KEY_COIN", f.mCoin)
                    .putExtra("EXTRA_KEY_EXCHANGE", f.selectedPriveLia)
            )
