/*
 * Shows a buy-at-ATM screen for the coin passed in the launching intent. onCreate inflates the
 * layout, then fills the action bar title, promo code and savings label through getCachedView,
 * which looks each view up once and reuses it afterwards.
 */
package com.fenmetix.crypto.trading.fiat.atm

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.fenmetix.crypto.base.BaseActivity
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.widgets.AppActionBar
import java.util.HashMap

class FindNearestAtmActivity : BaseActivity() {

    /**
     * Cache View findViewById(int id)
     */
    var viewCache: HashMap<Int, View>? = null

    /**
     * Cache view by provided view id
     *
     * @param id view id
     *
     * @return View
     */
    fun getCachedView(id: Int): View? {
        // The map is created on the first lookup, so viewCache stays null until getCachedView is
        // first called.
        if (viewCache == null) viewCache = HashMap()

        var view = viewCache!![id]
        // A miss falls back to findViewById and stores the result, so later calls for the same id
        // skip the view-tree search.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acitivity_find_nearest_atm)
        // Without an EXTRA_COIN extra the whole block is skipped and the title, promo labels and
        // click listener keep their layout defaults.
        val coin = intent.getParcelableExtra<Coin?>("EXTRA_COIN")
        // In the savings format "%%" prints a literal percent sign, so the label reads the save
        // string followed by "20%".
        if (coin != null) {
            (getCachedView(R.id.action_bar) as AppActionBar)
                .setTitle(String.format("%s %s", getString(R.string.label_buy), coin.name))
            (getCachedView(R.id.label_promo) as TextView).text = "PROMO20ATM"
            (getCachedView(R.id.label_promo_save) as TextView).text = String.format("%s 20%%",
                getString(R.string.save)
            )
            // Clicks are consumed without any action
            (getCachedView(R.id.action_find_nearest_atm) as Button).setOnClickListener { }
        }
    }
}
