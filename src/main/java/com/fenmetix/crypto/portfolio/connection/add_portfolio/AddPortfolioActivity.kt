package com.fenmetix.crypto.portfolio.connection.add_portfolio

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.connection.ConnectionLauncher
import com.fenmetix.crypto.R
import connection.dto.ConnectionFilterType

/**
 * TEMP portfolio_main: the add-portfolio screen the "connect" link and the plus menu open (the
 * first commit's portfolio.add_new.AddPortfolioActivity needs AddPortfolioFragment and its
 * com.walletconnect.* pieces, pending). Offers what the build can do: connect an exchange or a
 * wallet (ConnectionLauncher), passing on the EXTRA_KEY_SOURCE it was opened with.
 */
class AddPortfolioActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val source = intent.getStringExtra("EXTRA_KEY_SOURCE")
        val rows = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        for ((label, type) in listOf(R.string.add_portfolio_exchange to ConnectionFilterType.EXCHANGE,
                R.string.add_portfolio_wallet to ConnectionFilterType.WALLET)) {
            rows.addView(TextView(this).apply {
                setText(label)
                setPadding(48, 40, 48, 40)
                setOnClickListener { ConnectionLauncher.open(this@AddPortfolioActivity, null, type, source) }
            })
        }
        setContentView(rows)
    }
}
