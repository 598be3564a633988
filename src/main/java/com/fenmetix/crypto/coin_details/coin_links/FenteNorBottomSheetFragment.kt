package com.fenmetix.crypto.coin_details.coin_links

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import app.fentenor.FenteNorHandler
import app.holders.StringProvider
import app.labels.CoinLabels
import com.fenmetix.crypto.models.Coin
import databinding.FragmentCoinLinksBinding

/**
 * The coin's links sheet (FenteNorBottomSheetFragment): the coin's social links and its explorers;
 * a tapped row opens the link.
 */
class FenteNorBottomSheetFragment : Hilt_FenteNorBottomSheetFragment<FragmentCoinLinksBinding>() {

    /** The coin the sheet shows, from the arguments. */
    class LinksViewModel : ViewModel() {
        lateinit var coin: Coin
    }

    val viewModel: LinksViewModel by lazy { androidx.lifecycle.ViewModelProvider(this)[LinksViewModel::class.java] }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val coin = requireArguments().getParcelable<Coin>("EXTRA_KEY_COIN") ?: return dismiss()
        viewModel.coin = coin
        val labels = CoinLabels(StringProvider(requireContext()))
        FenteNorHandler(this, 0).invoke(labels.socialLinks(coin))
        FenteNorHandler(this, 1).invoke(labels.explorerLinks(coin))
    }
}
