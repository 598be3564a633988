package com.fenmetix.crypto.portfolio_v2.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosMainFragment
import net.api.ApiClient
import net.api.ResponseCallback
import org.json.JSONObject
import java.text.NumberFormat
import java.util.Locale

/**
 * Someone's portfolio seen through a public link (https://.../p/<token> or the token extra): the page
 * (SharedPortfolioFragment) on that token; without one, the lookup layout with the backend's answer
 * (v2/shared_portfolio).
 */
class SharedPortfolioActivity : AppCompatActivity() {

    /** Hilt's entry (the generated base, run by ledger.ActivityActionCallback); nothing to inject here. */
    fun ensureInitialized() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val token = intent.getStringExtra(EXTRA_SHARED_TOKEN) ?: intent.data?.lastPathSegment
        // Opened on a link's token (the link, HomeActivity's share-link deeplink, a notable portfolio): the
        // shared portfolio page on it.
        if (!token.isNullOrBlank()) {
            setContentView(androidx.fragment.app.FragmentContainerView(this).apply { id = R.id.shared_portfolio_container })
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction()
                    .add(R.id.shared_portfolio_container, com.fenmetix.crypto.portfolio_v2.fragment.SharedPortfolioFragment.newInstance(token.trim())).commitNow()
            }
            return
        }
        setContentView(R.layout.activity_portfolio_lookup)
        findViewById<View>(R.id.lookup_input).visibility = View.GONE
        ApiClient.fetchPortfolio(callback(this), JSONObject().put("token", token).toString(), token, true)
    }

    companion object {
        const val EXTRA_SHARED_TOKEN = "extra_key_shared_token"

        /** Shows the answered portfolio (long keys: name, price, assets) or the error in the lookup layout. */
        fun callback(activity: Activity) = object : ResponseCallback() {
            override fun onResponse(response: String) {
                val json = JSONObject(response)
                val hide = json.optBoolean("hideBalance")
                val hidden = activity.getString(R.string.portfolio_hidden_value)
                val number = NumberFormat.getNumberInstance(Locale.US).apply { maximumFractionDigits = 8 }
                val assets = json.optJSONArray("assets")
                activity.findViewById<TextView>(R.id.lookup_message).visibility = View.GONE
                activity.findViewById<TextView>(R.id.lookup_title).text = json.optString("name")
                activity.findViewById<TextView>(R.id.lookup_value).text =
                    if (hide) hidden else PortfoliosMainFragment.formatMoney(json.optJSONObject("price")?.optDouble(PortfoliosMainFragment.USD) ?: 0.0)
                activity.findViewById<TextView>(R.id.lookup_assets).text = (0 until (assets?.length() ?: 0)).joinToString("\n") {
                    val asset = assets!!.getJSONObject(it)
                    asset.getString("symbol") + " " + (if (hide) hidden else number.format(asset.getDouble("count")))
                }
            }

            override fun onError(error: String?) {
                val message = error?.let { runCatching { JSONObject(it).getString("message") }.getOrNull() } ?: error
                activity.findViewById<TextView>(R.id.lookup_message).apply {
                    visibility = View.VISIBLE
                    text = message
                }
                activity.findViewById<TextView>(R.id.lookup_title).text = ""
                activity.findViewById<TextView>(R.id.lookup_value).text = ""
                activity.findViewById<TextView>(R.id.lookup_assets).text = ""
            }
        }
    }
}
