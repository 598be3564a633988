package com.fenmetix.crypto.coin_details.news

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import coin.news.CoinTeamUpdatesAction
import coin.news.NewsResponseCallback
import com.fenmetix.crypto.R
import app.ui.callbacks.CheckedChangeListener
import net.api.ApiClient
import java.net.URLEncoder

/**
 * The newer coin page's team updates tab: the coin's team posts, and the switch that has them notify the user,
 * as the backend keeps it (v2/settings/coin).
 */
class CoinTeamUpdatesFragment : BaseCoinNewsFragment() {

    override fun getTitleRes(): Int = R.string.label_team_updates

    override fun getNewsSource(): String = "coin_team_updates"

    override fun loadNews() = loadTeamUpdates()

    /** The coin's team posts (v2/news, type team). */
    fun loadTeamUpdates() {
        val coinId = getViewModel().coin.identifier
        ApiClient.instance.get(ApiClient.baseUrl + "v2/news?coinId=" + URLEncoder.encode(coinId, "UTF-8") + "&type=team",
            NewsResponseCallback(getViewModel(), coinId, 1))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val notify = view.findViewById<SwitchCompat>(R.id.switch_team_updates_notify)
        notify.visibility = View.VISIBLE
        notify.text = getString(R.string.label_notify_me_team_updates, getViewModel().coin.name)
        val onChange = CheckedChangeListener(this, 4)
        // the switch shows whether the coin is among the user's team-update coins
        getViewModel().updateLiveData.observe(viewLifecycleOwner) { enabled ->
            notify.setOnCheckedChangeListener(null)
            notify.isChecked = enabled == true
            notify.setOnCheckedChangeListener(onChange)
        }
        CoinTeamUpdatesAction(this, 0)()
        CoinTeamUpdatesAction(this, 1)()
    }
}
