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
import app.dorlelor.ItemListUpdater
import app.dorlelor.LinkItem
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

    var qrBitmap: Bitmap? = null
        private set
    private val adapter = LinksAdapter(this)

    fun getAdapter() = adapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_link_sharing)
        val portfolioId = intent.getStringExtra(EXTRA_PORTFOLIO_ID)
        findViewById<TextView>(R.id.link_portfolio_name).text = intent.getStringExtra(EXTRA_PORTFOLIO_NAME)
        findViewById<RecyclerView>(R.id.link_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@DorleLorActivity.adapter
        }
        ApiClient.instance.getWithAuthHeaders(ApiClient.BASE_URL + "v2/portfolios/public/links", object : ResponseCallback() {
            override fun onResponse(response: String) {
                Gson().fromJson(response, Links::class.java).links.filter { it.connectionId == portfolioId }
                    .forEach { ItemListUpdater(null, this@DorleLorActivity, 0).invoke(it) }
            }

            override fun onError(error: String?) {}
        })
        val create = findViewById<Button>(R.id.link_create)
        create.setOnClickListener {
            create.isEnabled = false
            val body = JSONObject().put("connectionId", portfolioId).put("hideBalance", true).toString()
            ApiClient.delete(null, ApiClient.BASE_URL + "v3/portfolios/public/links", HttpMethod.POST, ApiClient.headers(), body, object : ResponseCallback() {
                override fun onResponse(response: String) {
                    showLink(JSONObject(response).getString("url"))
                    ItemListUpdater(null, this@DorleLorActivity, 0).invoke(Gson().fromJson(response, LinkItem::class.java))
                }

                override fun onError(error: String?) {
                    create.isEnabled = true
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
        val matrix = QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE)
        val pixels = IntArray(matrix.width * matrix.height) { if (matrix[it % matrix.width, it / matrix.width]) Color.BLACK else Color.WHITE }
        qrBitmap = Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        findViewById<ImageView>(R.id.link_qr).apply { setImageBitmap(qrBitmap); visibility = View.VISIBLE }
        findViewById<View>(R.id.link_share).visibility = View.VISIBLE
    }

    /** Removes a link (DELETE v2/portfolios/public/links {token}); the stand-in gives a link's token as its id. */
    fun removeLink(item: LinkItem, button: Button) {
        button.isEnabled = false
        val body = JSONObject().put("token", item.id).toString()
        ApiClient.delete(null, ApiClient.BASE_URL + "v2/portfolios/public/links", HttpMethod.DELETE, ApiClient.headers(), body, object : ResponseCallback() {
            override fun onResponse(response: String) = ItemListUpdater(null, this@DorleLorActivity, 1).invoke(item)

            override fun onError(error: String?) {
                button.isEnabled = true
            }
        })
    }

    private class Links(val links: List<LinkItem>)

    /** A title row, then one row per link (url and Remove). */
    class LinksAdapter(private val activity: DorleLorActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val items = mutableListOf<LinkItem>()

        override fun getItemViewType(position: Int) = if (position == 0) 0 else 1

        override fun getItemCount() = items.size + 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                if (viewType == 0) TextView(parent.context).apply { setText(R.string.link_sharing_links) }
                else LayoutInflater.from(parent.context).inflate(R.layout.item_public_link, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (position == 0) return
            val item = items[position - 1]
            holder.itemView.findViewById<TextView>(R.id.link_item_url).text = item.url
            val remove = holder.itemView.findViewById<Button>(R.id.link_item_remove)
            remove.isEnabled = true
            remove.setOnClickListener { activity.removeLink(item, remove) }
        }
    }

    companion object {
        const val EXTRA_PORTFOLIO_ID = "extra_key_portfolio_id"
        const val EXTRA_PORTFOLIO_NAME = "extra_key_portfolio_name"
        private const val QR_SIZE = 400
    }
}
