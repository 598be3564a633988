/*
 * Runs the link-sharing screen for the portfolio whose id and name arrive as intent extras.
 * onCreate builds DorleLorViewModel, loads the portfolios and then the account's links into the
 * adapter, and wires the create and share buttons. A created link goes through showLink, which
 * fills the URL text and draws the QR bitmap. It is then appended to viewModel.links and passed to
 * ItemListUpdater. setHideBalances keeps viewModel.links and the adapter in step with the server's
 * reply for one link.
 */
package com.fenmetix.crypto.portfolio.link_sharing

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dorlelor.DorleLorAdapter
import app.dorlelor.DorleLorCallback
import app.dorlelor.DorleLorViewModel
import app.dorlelor.ItemListUpdater
import app.dorlelor.LinkItem
import app.dorlelor.LoadLinksCoroutine
import app.dorlelor.PortfolioLinkCallback
import app.data.DataSource
import app.mapper.PortfolioMapper
import app.portfolio2.PortfolioCache
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.stories.MarkdownParserConfig
import androidx.lifecycle.ViewModelProvider
import com.fenmetix.crypto.R
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import net.api.ApiClient
import net.api.HttpMethod
import net.api.ResponseCallback
import org.json.JSONObject

/**
 * Link sharing of one portfolio: makes a public link (v3/portfolios/public/links), shows it with
 * its QR code and hands it to the share sheet; lists the portfolio's links (v2/portfolios/public/links)
 * and removes one on request.
 */
class DorleLorActivity : AppCompatActivity() {

    /**
     * The last QR code showLink drew; it stays null until a link is created, and only this class
     * assigns it.
     */
    var qrBitmap: Bitmap? = null
        private set
    /** The links list: a header, a row per link (copy, share, hide balances, remove), a footer. */
    private val adapter = DorleLorAdapter(MarkdownParserConfig(this), DorleLorCallback(this, 2), DorleLorCallback(this, 1))
    /**
     * Assigned first thing in onCreate, so reading it earlier throws
     * UninitializedPropertyAccessException. The JvmName compiles the getter as viewModel(), which
     * leaves the JVM name getViewModel free for the function below.
     */
    lateinit var viewModel: DorleLorViewModel
        @JvmName("viewModel") get
        private set

    /**
     * adapter is private and so has no generated getter; this exposes it under the Java-style
     * name.
     */
    fun getAdapter() = adapter

    fun getViewModel() = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory ignores modelClass and always builds DorleLorViewModel. ViewModelProvider
        // calls it only when no instance is stored for this activity, so a recreated activity
        // keeps the existing view model.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
                val gson = Gson()
                return DorleLorViewModel(PortfolioCache(gson, PortfolioMapper(), DataSource(application, gson))) as T
            }
        })[DorleLorViewModel::class.java]
        setContentView(R.layout.activity_link_sharing)
        // This is null when the extra is absent; it is read only later, as the connectionId of the
        // create request.
        val portfolioId = intent.getStringExtra(EXTRA_PORTFOLIO_ID)
        findViewById<TextView>(R.id.link_portfolio_name).text = intent.getStringExtra(EXTRA_PORTFOLIO_NAME)
        findViewById<RecyclerView>(R.id.link_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@DorleLorActivity.adapter
        }
        // The account's links, each named after its portfolio (LoadLinksCoroutine loads the portfolios
        // first); PortfolioLinkCallback mode 1 hands them to DorleLorCallback kind 0
        adapter.loading = true
        lifecycleScope.launch(viewModel.exceptionHandler) {
            // runCatching swallows any failure of the portfolio load, so the links request below
            // is still sent.
            runCatching { LoadLinksCoroutine(viewModel).loadLinks() }
            ApiClient.instance.getWithAuthHeaders(
                ApiClient.BASE_URL + "v2/portfolios/public/links", PortfolioLinkCallback(DorleLorCallback(this@DorleLorActivity, 0), viewModel)
            )
        }
        val create = findViewById<Button>(R.id.link_create)
        create.setOnClickListener {
            // Disabled so that repeated taps do not send several create requests. Only onError
            // turns it back on, so after a success it stays off.
            create.isEnabled = false
            // Each new link starts with balances hidden, until its row's switch changes that.
            val body = JSONObject().put("connectionId", portfolioId).put("hideBalance", true).toString()
            ApiClient.delete(null, ApiClient.BASE_URL + "v3/portfolios/public/links", HttpMethod.POST, ApiClient.headers(), body, object : ResponseCallback() {
                override fun onResponse(response: String) {
                    // The response is parsed twice: once for its url and once as a whole LinkItem.
                    // A reply without url throws JSONException here, before the link is stored.
                    showLink(JSONObject(response).getString("url"))
                    val link = Gson().fromJson(response, LinkItem::class.java)
                    viewModel.links.add(link)
                    ItemListUpdater(null, this@DorleLorActivity, 0).invoke(link)
                }

                override fun onError(error: String?) {
                    create.isEnabled = true
                    // The error takes the link's place: its JSON message field when present,
                    // otherwise the raw text. For example, {"message":"limit"} shows limit.
                    findViewById<TextView>(R.id.link_url).text =
                        error?.let { runCatching { JSONObject(it).getString("message") }.getOrNull() } ?: error
                }
            })
        }
        findViewById<Button>(R.id.link_share).setOnClickListener {
            val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, findViewById<TextView>(R.id.link_url).text.toString())
            startActivity(Intent.createChooser(send, getString(R.string.link_sharing_share)))
        }
    }

    private fun showLink(url: String) {
        findViewById<TextView>(R.id.link_url).text = url
        // Encodes the URL into a QR_SIZE-square bit matrix.
        val matrix = QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE)
        // Pixels run row by row, so index i maps to column i % width and row i / width. With width
        // 400, i = 401 is column 1 of row 1. Set modules become black and the rest white.
        val pixels = IntArray(matrix.width * matrix.height) { if (matrix[it % matrix.width, it / matrix.width]) Color.BLACK else Color.WHITE }
        qrBitmap = Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        findViewById<ImageView>(R.id.link_qr).apply { setImageBitmap(qrBitmap); visibility = View.VISIBLE }
        findViewById<View>(R.id.link_share).visibility = View.VISIBLE
    }

    /**
     * A link's hide-balances switch (the row's LinkClickListener 3): PUT v2/portfolios/public/links with its
     * token; the list takes the answer, a refusal turns the switch back.
     */
    fun setHideBalances(link: LinkItem, hide: Boolean) {
        // A link with no token falls back to its id as the token.
        val body = JSONObject().put("token", link.token ?: link.id).put("hideBalance", hide).toString()
        ApiClient.delete(null, ApiClient.BASE_URL + "v2/portfolios/public/links", HttpMethod.PUT, ApiClient.headers(), body, object : ResponseCallback() {
            override fun onResponse(response: String) {
                val updated = Gson().fromJson(response, LinkItem::class.java)
                // Both the view model's list and the adapter take the server's copy, matched by
                // id.
                viewModel.links.replaceAll { if (it.id == updated.id) updated else it }
                adapter.updateItem(updated)
            }

            // Rebinds the unchanged link passed in; viewModel.links is left as it was.
            override fun onError(error: String?) = adapter.updateItem(link)
        })
    }

    companion object {
        const val EXTRA_PORTFOLIO_ID = "extra_key_portfolio_id"
        const val EXTRA_PORTFOLIO_NAME = "extra_key_portfolio_name"
        /**
         * Side length, in pixels, of the QR matrix and the bitmap that showLink builds.
         */
        private const val QR_SIZE = 400
    }
}
