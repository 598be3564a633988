package choosecurrency

import android.app.Activity
import android.content.Intent
import android.view.View
import app.ui.ToastUtils
import com.fenmetix.crypto.portfolio.connection.multi_wallet_connection.choose_currency.ChooseFennoLiaCurrencyActivity
import com.fenmetix.crypto.util.Utils
import searchbar.SearchBarListener

/* The listeners of ChooseFennoLiaCurrencyActivity (its search bar, token list, footer and error events). */

/** Typed search text narrows the screen's list to the connection's tokens that hold it. */
class OnSearchQueryListener(private val activity: ChooseFennoLiaCurrencyActivity) : SearchBarListener {
    override fun onTextChanged(text: String) {
        val portfolio = activity.connectionPortfolio ?: return
        activity.viewModel.search(portfolio.blockchains.orEmpty(), text)
    }
}

/** A tapped token is the screen's result (EXTRA_KEY_CHECKED_ITEM, read by getCheckedToken); the screen ends. */
class SelectionChangedCallback(private val activity: ChooseFennoLiaCurrencyActivity) : () -> Unit {
    override fun invoke() {
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("EXTRA_KEY_CHECKED_ITEM", activity.adapter.selectedToken))
        activity.finish()
    }
}

/** An error event's message shows as a toast. */
class ChooseCurrencyEventHandler(private val activity: ChooseFennoLiaCurrencyActivity) : (String) -> Unit {
    override fun invoke(message: String) = ToastUtils.showToast(activity, message)
}

/** The list's "learn more" footer opens the page on requesting a network for multi-chain wallets. */
class FooterClickListener(private val holder: ChooseFennoLiaCurrencyActivity.BlockchainTokenAdapter.FooterViewHolder) :
    View.OnClickListener {
    override fun onClick(v: View) =
        Utils.openWebPage(holder.itemView.context, "https://roadmap.example/b/request-a-network-in-multi-chain-wallets")
}
