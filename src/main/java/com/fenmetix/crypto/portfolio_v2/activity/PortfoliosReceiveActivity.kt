package com.fenmetix.crypto.portfolio_v2.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.model.PortfolioReceiveModel
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import net.api.ApiClient
import net.api.ResponseCallback
import org.json.JSONArray
import org.json.JSONObject

/**
 * Receive into a portfolio (extra "extra_key_portfolio_receive_model"): a wallet's own address, or for a
 * connected exchange the deposit address of a chosen coin on a chosen network
 * (v2/portfolios/<id>/deposit/currencies, v5/portfolios/<id>/deposit?coinId=), with its QR code to share.
 */
class PortfoliosReceiveActivity : AppCompatActivity() {

    private lateinit var model: PortfolioReceiveModel
    private var coins: List<JSONObject> = emptyList()
    private var networks: List<JSONObject> = emptyList()
    /** The coin whose addresses are asked for; a late answer for another coin is dropped. */
    private var coinId: String? = null
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a model there is nothing to show.
        model = intent.getParcelableExtra(EXTRA_KEY_PORTFOLIO_RECEIVE_MODEL) ?: return finish()
        setContentView(R.layout.activity_portfolios_receive)
        findViewById<TextView>(R.id.receive_portfolio_name).text = model.name
        findViewById<View>(R.id.container_receive_coin).setOnClickListener {
            choose(R.string.receive_choose_coin, coins.map { it.getString("s") }) { selectCoin(coins[it]) }
        }
        findViewById<View>(R.id.container_receive_network).setOnClickListener {
            choose(R.string.receive_choose_network, networks.map { it.getJSONObject("network").getString("name") }) { selectNetwork(networks[it]) }
        }
        findViewById<Button>(R.id.btn_portfolios_receive_share).setOnClickListener {
            val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, findViewById<TextView>(R.id.receive_address).text.toString())
            startActivity(Intent.createChooser(send, getString(R.string.receive_share)))
        }
        val address = model.depositAddress
        if (address != null) {
            // A wallet: its own address, on its chain.
            findViewById<View>(R.id.container_receive_coin).visibility = View.GONE
            findViewById<TextView>(R.id.container_receive_network).text = model.blockchain
            showAddress(address)
        } else {
            loadCoins()
        }
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun choose(title: Int, names: List<String>, onChosen: (Int) -> Unit) {
        if (names.isEmpty()) return
        AlertDialog.Builder(this).setTitle(title).setItems(names.toTypedArray()) { _, which -> onChosen(which) }.show()
    }

    /** The coins the exchange takes; the first is chosen. None: no address. */
    private fun loadCoins() {
        ApiClient.instance.getWithAuthHeaders(ApiClient.baseUrl + "v2/portfolios/" + model.id + "/deposit/currencies", object : ResponseCallback() {
            override fun onResponse(response: String) {
                val list = JSONObject(response).optJSONArray("coins") ?: JSONArray()
                coins = (0 until list.length()).map { list.getJSONObject(it) }
                if (coins.isEmpty()) showAddress(null) else selectCoin(coins.first())
            }

            override fun onError(error: String?) = showError(error)
        })
    }

    private fun selectCoin(coin: JSONObject) {
        coinId = coin.getString("i")
        findViewById<TextView>(R.id.container_receive_coin).text = coin.getString("s")
        loadNetworks(coin.getString("i"))
    }

    /** The coin's deposit address per network; "pending" asks again shortly, "error" shows its message. */
    private fun loadNetworks(coin: String) {
        ApiClient.instance.getWithAuthHeaders(ApiClient.baseUrl + "v5/portfolios/" + model.id + "/deposit?coinId=" + coin, object : ResponseCallback() {
            override fun onResponse(response: String) {
                if (coin != coinId || isDestroyed) return
                val json = JSONObject(response)
                when (json.optString("state")) {
                    "pending" -> handler.postDelayed({ loadNetworks(coin) }, 100)
                    "error" -> showError(json.optString("message"))
                    else -> {
                        val list = json.optJSONArray("addresses") ?: JSONArray()
                        networks = (0 until list.length()).map { list.getJSONObject(it) }
                        if (networks.isEmpty()) showAddress(null) else selectNetwork(networks.first())
                    }
                }
            }

            override fun onError(error: String?) = showError(error?.let { runCatching { JSONObject(it).getString("message") }.getOrNull() ?: it })
        })
    }

    private fun selectNetwork(network: JSONObject) {
        findViewById<TextView>(R.id.container_receive_network).text = network.getJSONObject("network").getString("name")
        showAddress(network.getString("address"))
    }

    private fun showError(message: String?) {
        showAddress(null)
        if (!message.isNullOrEmpty()) findViewById<TextView>(R.id.tv_receive_qr_error).text = message
    }

    /** The address and its QR code; none: the error line, and nothing to share. */
    private fun showAddress(address: String?) {
        findViewById<TextView>(R.id.receive_address).text = address.orEmpty()
        val qr = findViewById<ImageView>(R.id.iv_receive_qr_image)
        findViewById<TextView>(R.id.tv_receive_qr_error).apply {
            visibility = if (address == null) View.VISIBLE else View.GONE
            setText(R.string.receive_no_address)
        }
        findViewById<Button>(R.id.btn_portfolios_receive_share).isEnabled = address != null
        if (address == null) {
            qr.setImageBitmap(null)
            return
        }
        val matrix = QRCodeWriter().encode(address, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE)
        val pixels = IntArray(matrix.width * matrix.height) { if (matrix[it % matrix.width, it / matrix.width]) Color.BLACK else Color.WHITE }
        qr.setImageBitmap(Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888))
    }

    companion object {
        const val EXTRA_KEY_PORTFOLIO_RECEIVE_MODEL = "extra_key_portfolio_receive_model"
        private const val QR_SIZE = 400
    }
}
