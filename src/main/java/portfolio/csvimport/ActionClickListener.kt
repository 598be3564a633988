package portfolio.csvimport

import android.content.Intent
import android.view.View
import com.fenmetix.crypto.exchanges.ExchangeInfoActivity
import com.fenmetix.crypto.exchanges.ExchangesFragment
import com.fenmetix.crypto.models.Exchange
import chart.ui.CoinViewHolder

/**
 * Click listener shared by several screens; [type] selects the action, [owner] and [payload] are its inputs.
 * Only kind 7 (an exchanges row) is built; the others wait in ActionClickListener.2.kt (src/pending).
 */
class ActionClickListener(
    private val type: Int,
    private val owner: Any?,
    private val payload: Any?,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            7 -> {
                val fragment = (owner as CoinViewHolder).adapter.data as ExchangesFragment
                val baseActivity = fragment.requireActivity()
                val intent = Intent(baseActivity, ExchangeInfoActivity::class.java)
                intent.putExtra("BUNDLE_EXCHANGE", payload as Exchange)
                fragment.startActivity(intent)
            }
        }
    }
}