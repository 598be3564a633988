package currency.select

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity

/**
 * A coin row of the coin picker (CurrencyListAdapter): its icon and "name (symbol)"; a tap hands the coin
 * back to whoever opened the picker.
 */
class CoinViewHolder(val activity: SelectCurrencyActivity, view: View) : RecyclerView.ViewHolder(view) {

    val nameText: TextView = view.findViewById(R.id.select_currency_name)
    val iconImage: ImageView = view.findViewById(R.id.select_currency_icon)
    var coin: Coin? = null

    init {
        view.setOnClickListener {
            val picked = coin ?: return@setOnClickListener
            activity.setResult(Activity.RESULT_OK, Intent().putExtra(SelectCurrencyActivity.EXTRA_CURRENCY, picked))
            activity.finish()
        }
    }
}

/** The picker's "add a transaction" row (CurrencyListAdapter sets its click). */
class AddTransactionViewHolder(val activity: SelectCurrencyActivity, view: View) : RecyclerView.ViewHolder(view)
