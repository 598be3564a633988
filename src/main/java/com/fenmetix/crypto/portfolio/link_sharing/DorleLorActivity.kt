package com.fenmetix.crypto.portfolio.link_sharing

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.fenmetix.crypto.R
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import net.api.ApiClient
import net.api.HttpMethod
import net.api.ResponseCallback
import org.json.JSONObject

/**
 * Link sharing of one portfolio: makes a public link (v3/portfolios/public/links), shows it with
 * its QR code and hands it to the share sheet.
 */
class DorleLorActivity : AppCompatActivity() {

    var qrBitmap: Bitmap? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_link_sharing)
        val portfolioId = intent.getStringExtra(EXTRA_PORTFOLIO_ID)
        findViewById<TextView>(R.id.link_portfolio_name).text = intent.getStringExtra(EXTRA_PORTFOLIO_NAME)
        val create = findViewById<Button>(R.id.link_create)
        create.setOnClickListener {
            create.isEnabled = false
            val body = JSONObject().put("connectionId", portfolioId).put("hideBalance", true).toString()
            ApiClient.delete(null, ApiClient.BASE_URL + "v3/portfolios/public/links", HttpMethod.POST, ApiClient.headers(), body, object : ResponseCallback() {
                override fun onResponse(response: String) = showLink(JSONObject(response).getString("url"))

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
        findViewById<ImageView>(R.id.link_qr).setImageBitmap(qrBitmap)
        findViewById<View>(R.id.link_share).visibility = View.VISIBLE
    }

    companion object {
        const val EXTRA_PORTFOLIO_ID = "extra_key_portfolio_id"
        const val EXTRA_PORTFOLIO_NAME = "extra_key_portfolio_name"
        private const val QR_SIZE = 400
    }
}
